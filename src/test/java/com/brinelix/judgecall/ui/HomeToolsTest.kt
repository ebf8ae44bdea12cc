/*
 * Drives the home tools through MainActivity in Compose UI tests on a 400×1000 dp screen. It
 * covers the judge call timer's record, delete and clear flows, with persistence across activity
 * recreation. It also covers the life tracker's counters, presets, die and keep-screen-on flag.
 * Each test reaches its tool from Home through open(), and count() matches by substring so labels
 * inside longer texts are found.
 */
package com.brinelix.judgecall.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.MainActivity
import com.brinelix.judgecall.freshProcess
import com.brinelix.judgecall.startAtHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class HomeToolsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    /** Home, then one of its entries, as a user opens it. */
    private fun open(entry: String) {
        rule.startAtHome()
        rule.onNodeWithText(entry).performClick()
    }

    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /**
     * Takes the first child of the first view under the content frame, which is where the tracker
     * test reads keepScreenOn before and after leaving the tracker.
     */
    private fun composeView(): View =
        (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)

    @Test fun timerRecordsAlternateAndPersist() {
        open("Judge call timer")
        rule.onNodeWithText("No Judge Call times recorded yet.").assertExists()
        // Three quick clicks give TAKEN, SETTLED, TAKEN. The SETTLED record comes within a second,
        // so its elapsed text starts with "0:0".
        repeat(3) { rule.onNodeWithText("Record").performClick() }
        // Recreating the activity and reopening the timer shows that the records come from
        // storage, not from screen state.
        rule.activityRule.scenario.recreate()
        open("Judge call timer")
        assertEquals(listOf(2, 1, 1), listOf(count("TAKEN"), count("SETTLED"), count("Elapsed 0:0")))

        rule.onAllNodesWithContentDescription("Delete record").onFirst().performClick()
        rule.onNodeWithText("Delete record?").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        // Cancel leaves all three records.
        assertEquals(3, count("TAKEN") + count("SETTLED"))
        rule.onAllNodesWithContentDescription("Delete record").onFirst().performClick()
        // Deleting the first row removes a TAKEN record, leaving one of each type.
        rule.onNodeWithText("Delete").performClick()
        assertEquals(listOf(1, 1), listOf(count("TAKEN"), count("SETTLED")))

        rule.onNodeWithText("Clear All").performClick()
        rule.onNodeWithText("Clear all records?").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        assertEquals(2, count("TAKEN") + count("SETTLED"))
        rule.onNodeWithText("Clear All").performClick()
        // The confirm button shares the "Clear All" label, so it is picked out by having a dialog
        // ancestor.
        rule.onNode(hasText("Clear All") and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("No Judge Call times recorded yet.").assertExists()
        assertEquals(0, count("TAKEN") + count("SETTLED"))
    }

    @Test fun trackerCountsLifeRollsDieAndKeepsScreenOn() {
        open("Life tracker")
        rule.onNode(hasText("Player 1") and hasText("40")).assertExists()
        val view = composeView()
        assertTrue(view.keepScreenOn)
        rule.onNodeWithContentDescription("Player 1 plus").performClick()
        rule.onNodeWithContentDescription("Player 2 minus").performClick()
        rule.onNode(hasText("Player 1") and hasText("41")).assertExists()
        rule.onNode(hasText("Player 2") and hasText("39")).assertExists()
        rule.onNodeWithText("SA").performClick()
        // SA sets both players to 20 and CC back to 40. Counting the nodes with exact text checks
        // both counters at once.
        assertEquals(2, rule.onAllNodesWithText("20").fetchSemanticsNodes().size)
        rule.onNodeWithText("CC").performClick()
        assertEquals(2, rule.onAllNodesWithText("40").fetchSemanticsNodes().size)

        rule.onNodeWithText("Roll die").performClick()
        // Waits for the UI to settle before reading the die's text, which must be a single number
        // from 1 to 6.
        rule.waitForIdle()
        val die = rule.onNodeWithContentDescription("Die").fetchSemanticsNode().config[SemanticsProperties.Text]
        assertTrue(die.single().text.toInt() in 1..6)

        rule.onNodeWithContentDescription("Back to Home").performClick()
        rule.onNodeWithText("Check for updates").assertExists()
        // Leaving the tracker must turn the screen-on flag off again.
        assertFalse(view.keepScreenOn)
    }
}
