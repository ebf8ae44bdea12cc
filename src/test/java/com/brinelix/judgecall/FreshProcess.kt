package com.brinelix.judgecall

import androidx.lifecycle.ViewModelProvider
import com.brinelix.judgecall.data.JudgeDatabase
import java.util.concurrent.TimeUnit
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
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
 * Waits until check() holds. Robolectric's main looper is paused, so each check first lets it run
 * what background work posted to it, moving the clock 16 ms (debounces and delays elapse).
 */
fun ComposeTestRule.runLooperUntil(check: () -> Boolean) =
    waitUntil(60_000) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); check() }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, present: Boolean = true) =
    runLooperUntil { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == present }

/** Home as a user first sees it: MainActivity's own composition once the content has loaded. */
fun ComposeTestRule.startAtHome() = waitForText("Check for updates")

/** Clicks each label in turn, as a user taps through screens, once it shows. */
fun ComposeTestRule.clickThrough(vararg labels: String) = labels.forEach { label ->
    waitForText(label)
    onAllNodesWithText(label).onFirst().performClick()
}
