package com.brinelix.judgecall

import androidx.lifecycle.ViewModelProvider
import com.brinelix.judgecall.data.JudgeDatabase
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule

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
    waitUntil(timeoutMillis) { waitForIdle(); onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
