/*
 * Drives the search screen end to end. Each query is typed into the single text field, the looper
 * runs until the main view model's search state is Success, and the node ids of the hits are
 * compared. The order of the queries matters, because the recent list checked later is built from
 * them. A punctuation-only query then returns the state to Idle so the recents panel shows. The
 * test then replays a recent entry, searches again, checks the bold span in a result snippet and
 * opens the reader at the matching node.
 */
package com.brinelix.judgecall

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brinelix.judgecall.search.SearchUiState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class SearchTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val freshProcess = freshProcess(rule)

    @Test fun queriesShowHitsKeepRecentsAndOpenTheReader() {
        rule.startAtHome()
        val vm = rule.runOnUiThread { ViewModelProvider(rule.activity)[MainViewModel::class.java] }
        rule.onNodeWithText("Search rules").performClick()
        // Taps the optional filter chip before typing, then reads the hits from view model state
        // rather than from rendered text, so the expected ids do not depend on how results are
        // laid out.
        fun search(query: String, filter: String? = null): List<String> {
            filter?.let { rule.onNodeWithText(it).performClick() }
            rule.onNode(hasSetTextAction()).performTextReplacement(query)
            rule.runLooperUntil { vm.state.value.searchState is SearchUiState.Success }
            return (vm.state.value.searchState as SearchUiState.Success).results.map { it.chunk.nodeId }
        }
        assertEquals(listOf("ppg-4.2"), search("cheating"))
        assertEquals("ppg-3.3", search("slow play").first())
        assertEquals(listOf("cr-1.2"), search("CR 1.2"))
        assertEquals(listOf("cr-1.1a"), search("1.1A"))
        assertEquals(emptyList<String>(), search("zzzq"))
        assertEquals(listOf("ppg-4.2"), search("CHEATING"))
        assertEquals(listOf("cr-g-turn-player"), search("player", "Glossary"))
        // Spaces and punctuation alone count as a blank query, so the screen shows recent searches
        // instead of results.
        rule.onNode(hasSetTextAction()).performTextReplacement(" ?! ")
        rule.waitForText("Recent searches", substring = true)
        assertEquals(SearchUiState.Idle, vm.state.value.searchState)
        // Recents are newest first. "slow play" and the lowercase "cheating" are no longer kept,
        // and the blank query was never recorded.
        assertEquals(listOf("player", "CHEATING", "zzzq", "1.1A", "CR 1.2"), vm.state.value.recent)
        rule.onNodeWithText("slow play").assertDoesNotExist()
        // "All" clears the Glossary filter left from the last search. Tapping the recent entry
        // then reruns "1.1A", and the hit's citation must appear.
        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("1.1A").performClick()
        rule.waitForText("FAB CR 1.1a, Comprehensive Rules", substring = true)
        search("tiebreakers")
        rule.waitForText("FAB TRP 2.1", substring = true)
        // The snippet is found in the unmerged tree by its ellipsis, so the AnnotatedString itself
        // is read. Its one SemiBold span must cover exactly the query word.
        val snippet = rule.onNodeWithText("…", substring = true, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsProperties.Text].single()
        assertEquals("tiebreakers", snippet.spanStyles.single { it.item.fontWeight == FontWeight.SemiBold }.let { snippet.text.substring(it.start, it.end) })
        rule.onNodeWithText("Tournament Rules > 2 Standings > 2.1 Tiebreakers").performClick()
        rule.waitForText("Tiebreaker order", substring = true)
        // Opening a hit must point the reader at it: the reader view model's highlight id equals
        // the hit's node id.
        assertEquals("trp-2.1", ViewModelProvider(rule.activity)[DocumentReaderViewModel::class.java].content.value.highlightNodeId)
    }
}
