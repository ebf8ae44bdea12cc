/*
 * Walks through the rules library and document reader from Home: drilling down to a rule and
 * copying its citation, reading a whole document with tables and callouts, and filtering release
 * notes and errata as the user types. Native graphics mode is on for these tests. Waits go through
 * the shared looper-driven helpers because content loads in the background.
 */
package com.brinelix.judgecall

import android.content.ClipboardManager
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    private fun waitFor(text: String) = rule.waitForText(text, substring = true)
    /**
     * Like waitFor, but matches content descriptions, which images and icons carry instead of
     * text.
     */
    private fun waitForDescription(text: String) = rule.runLooperUntil { rule.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the lazy list, the node exposing scroll-to-index, until an item containing the text
     * is composed; on-screen text alone cannot find items that are not composed yet.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))

    @Test fun libraryDrillsDownToALeafAndCopiesItsCitation() {
        rule.startAtHome()
        rule.clickThrough("Library", "Comprehensive Rules")
        waitFor("1.1 Players, 1.2 Resources")
        // The Comprehensive Rules overview has exactly three nodes whose text is "Chapter".
        assertEquals(3, rule.onAllNodesWithText("Chapter").fetchSemanticsNodes().size)
        rule.clickThrough("1 Game Concepts", "1.2 Resources")
        waitFor("Players pay costs")
        waitForDescription("Resource")
        rule.onNodeWithContentDescription("Copy citation").performClick()
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)!!
        // The citation combines the document's short name with the section number, so section 1.2
        // gives "FAB CR 1.2".
        assertEquals("FAB CR 1.2", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Citation copied", ShadowToast.getTextOfLatestToast())
    }

    @Test fun readerRendersTablesAndRichRules() {
        rule.startAtHome()
        rule.clickThrough("Library", "Tournament Rules", "Read complete document")
        waitFor("Contents")
        // Fetches the view model scoped to the activity; the check relies on the reader screen
        // using that same scope.
        val reader = ViewModelProvider(rule.activity)[DocumentReaderViewModel::class.java]
        // The nodes are in reading order, with each parent before its children.
        assertEquals(listOf("trp", "trp-1", "trp-1.1", "trp-1.2", "trp-2", "trp-2.1"), reader.content.value.nodes.map { it.id })
        scrollTo("Tiebreaker order")
        scrollTo("OMW")
        // Back to top returns the list to its start, where the Contents heading shows again.
        rule.onNodeWithContentDescription("Back to top").performClick()
        waitFor("Contents")
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("Read complete document")
        rule.onNodeWithContentDescription("Back").performClick()
        // This opens a penalty guideline section, which is expected to carry both a philosophy and
        // an example callout.
        rule.clickThrough("Penalty Guidelines", "2 Gameplay Infractions", "2.1 Game Rules Violation")
        waitFor("Procedure and Penalty")
        // Searched in the unmerged tree, since a tagged callout may be merged into a parent node
        // that has no tag.
        rule.onNodeWithTag("philosophy-callout", useUnmergedTree = true).assertExists()
        rule.onNodeWithTag("example-callout", useUnmergedTree = true).assertExists()
    }

    @Test fun releaseNotesAndErrataFilterAsYouTypeAndOpen() {
        rule.startAtHome()
        rule.clickThrough("Release notes")
        waitFor("Stone Warden")
        // Filtering applies as the text is replaced, so Lantern Keeper is gone without any submit
        // step.
        rule.onNode(hasSetTextAction()).performTextReplacement("defense")
        rule.onNodeWithText("Lantern Keeper").assertDoesNotExist()
        rule.clickThrough("Stone Warden")
        waitFor("adds 2 defense")
        rule.onNodeWithContentDescription("Back").performClick()
        // Two backs: from the release note to the list, then from the list to Home.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.clickThrough("Errata")
        waitFor("Search errata keyword or section")
        rule.onNode(hasSetTextAction()).performTextReplacement("guardian")
        rule.clickThrough("Lantern Keeper Correction")
        waitFor("Sample Set Errata")
        // The errata entry is expected to render exactly two bullet markers, counted in the
        // unmerged tree so merged list items do not hide them.
        assertEquals(2, rule.onAllNodesWithText("•", useUnmergedTree = true).fetchSemanticsNodes().size)
        waitFor("rules update")
        waitForDescription("Corrected Lantern Keeper text")
    }
}
