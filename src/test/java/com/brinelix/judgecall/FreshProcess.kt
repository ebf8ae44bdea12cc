package com.brinelix.judgecall

import androidx.lifecycle.ViewModelProvider
import com.brinelix.judgecall.data.JudgeDatabase
import com.brinelix.judgecall.ui.JudgeCallApp
import com.brinelix.judgecall.ui.JudgeCallTheme
import java.util.concurrent.TimeUnit
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.shadows.ShadowLooper

/**
 * Robolectric gives each test a new Application but keeps static singletons: before the activity
 * starts, forget the record database and the view-model factory that hold the previous test's one.
 */
fun freshProcess(rule: TestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        resetJudgeDatabase()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
    }
}).around(rule)

/** Closes and forgets the process-wide database, as a restart does. */
fun resetJudgeDatabase() = JudgeDatabase::class.java.getDeclaredField("instance").run {
    isAccessible = true
    (get(null) as JudgeDatabase?)?.close()
    set(null, null)
}

/**
 * Waits until text shows. Robolectric's main looper is paused, so each check first lets it run
 * what background work posted to it.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 60_000) =
    waitUntil(timeoutMillis) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * Home as the app shows it once the library has loaded: waits on the view model, then composes the
 * app afresh, since a composition started during the load does not always see it end here.
 */
fun AndroidComposeTestRule<*, MainActivity>.startAtHome() {
    val vm = runOnUiThread { ViewModelProvider(activity)[MainViewModel::class.java] }
    waitUntil(30_000) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); vm.state.value.ready }
    runOnUiThread { activity.setContent { JudgeCallTheme { JudgeCallApp(vm) } } }
    waitForText("Check for updates")
}
