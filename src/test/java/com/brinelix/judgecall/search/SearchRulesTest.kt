/*
 * Unit tests of the search pieces, run without an activity. SearchQueryParser turns raw text into
 * a section reference, a phrase and tokens. SearchQuerySanitizer tokenizes text and builds FTS
 * match expressions. SearchRanker orders ChunkEntity rows and trims them for display, and citation
 * formats a chunk's source line. The chunk helper varies only the fields these tests depend on.
 */
package com.brinelix.judgecall.search

import com.brinelix.judgecall.data.ChunkEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchRulesTest {
    private fun chunk(id: String, docType: String = "CR", sectionId: String = "", heading: String = "", content: String = "", chapterId: String = "", format: String = "text", version: String = "1") =
        ChunkEntity(id, docType, "Comprehensive Rules", "", version, "f", sectionId, heading, content, "", contentFormat = format, chapterId = chapterId)

    @Test fun parsesWordsAndSectionReferences() {
        // A reference with a document prefix yields both the section and the type, and the phrase
        // keeps the reference text.
        SearchQueryParser.parse("CR 1.2")!!.run { assertEquals("1.2" to "CR", sectionId to documentType); assertEquals("1.2", phrase) }
        SearchQueryParser.parse("3.1B")!!.run { assertEquals("3.1b", sectionId); assertNull(documentType) }
        // Curly quotes, tabs and outer spaces are dropped and the text is lowercased. The phrase
        // keeps a single space between the words.
        SearchQueryParser.parse(" \u201cSlow\t Play\u201d ")!!.run { assertNull(sectionId); assertEquals("slow play", phrase); assertEquals(listOf("slow", "play"), tokens) }
        // "AND" between words is dropped, but "or" on its own stays as a token.
        assertEquals(listOf("slow", "play"), SearchQueryParser.parse("slow AND play")!!.tokens)
        assertEquals(listOf("or"), SearchQueryParser.parse("or")!!.tokens)
        // Extra words after a reference make it a word search with no section id.
        assertNull(SearchQueryParser.parse("CR 1.2 cards")!!.sectionId)
    }

    @Test fun sanitizerRefusesBlankAndPunctuationAndQuotesTokens() {
        listOf("", "  \n ", "?!*\"()", "\u0000-").forEach { assertTrue(it, SearchQuerySanitizer.isBlankOrUnsafe(it)); assertNull(SearchQueryParser.parse(it)) }
        assertEquals(listOf("4.2a", "x-y"), SearchQuerySanitizer.tokenize("4.2a, x-y!"))
        // Each token is wrapped in quotes with a trailing star for prefix matching. The embedded
        // quote and parenthesis are removed, so NEAR becomes a quoted literal, not an FTS
        // operator.
        assertEquals("\"turn\"* \"NEAR\"*", SearchQuerySanitizer.buildFtsQuery("turn\" NEAR("))
        assertNull(SearchQuerySanitizer.buildFtsQuery("\"*"))
        // The recall query lowercases and deduplicates the tokens, then joins them with OR.
        assertEquals("\"slow\"* OR \"play\"*", SearchQuerySanitizer.buildRecallFtsQuery(listOf("Slow", "play", "slow")))
    }

    @Test fun ranksSectionsThenScoreWithGlossaryLast() {
        val section = SearchRanker.rank(listOf(chunk("trp", "TRP", "1.2"), chunk("sub", sectionId = "1.2a"), chunk("cr", sectionId = "1.2")), SearchQueryParser.parse("CR 1.2")!!, false)
        // Worked scores: an exact CR 1.2 match gets 23,000, the same section in another document
        // 10,000, and the sub-rule 1.2a 9,000.
        assertEquals(listOf("cr" to 23_000, "trp" to 10_000, "sub" to 9_000), section.map { it.chunk.id to it.score })
        val words = SearchQueryParser.parse("turn player")!!
        val glossary = chunk("g", heading = "Turn Player", chapterId = "Glossary")
        // A glossary entry ranks after body text even though its heading matches both words.
        assertEquals(listOf("text", "g"), SearchRanker.rank(listOf(glossary, chunk("text", content = "the turn player untaps")), words, false).map { it.chunk.id })
        val table = SearchRanker.rank(listOf(chunk("a", content = "slow play"), chunk("b", content = "slow play", format = "table")), SearchQueryParser.parse("slow play")!!, false)
        // The table chunk outranks the text chunk with the same content.
        assertEquals(listOf("b", "a"), table.map { it.chunk.id })
        // With the third argument true, a chunk with no matching text still appears, scoring 400
        // against the 1699 of the matching one.
        assertEquals(listOf("a" to 1699, "b" to 400), SearchRanker.rank(listOf(chunk("b"), chunk("a", content = "slow play")), SearchQueryParser.parse("slow play")!!, true).map { it.chunk.id to it.score })
    }

    @Test fun glossaryGetsAFifthOfTheSlotsWhileOthersRemain() {
        val others = (1..30).map { RankedChunk(chunk("o$it"), 0) }
        val glossary = (1..80).map { RankedChunk(chunk("g$it", chapterId = "Glossary"), 0) }
        // The default limit keeps all 30 others and fills the remaining 70 slots with glossary.
        // With a limit of 10, glossary gets a fifth, 2 slots, and others get 8.
        assertEquals(30 to 70, SearchRanker.limitForDisplay(others + glossary).partition { it.chunk.id[0] == 'o' }.let { it.first.size to it.second.size })
        assertEquals(8 to 2, SearchRanker.limitForDisplay(others + glossary, 10).partition { it.chunk.id[0] == 'o' }.let { it.first.size to it.second.size })
        // Others take the first slots even when glossary rows come first in the input.
        assertEquals(listOf("o1", "o2", "g1"), SearchRanker.limitForDisplay(glossary + others, 3).map { it.chunk.id })
        assertEquals(3, SearchRanker.limitForDisplay(glossary, 3).size)
        // A TRP chunk in a Glossary chapter does not count, while a CR chunk with section id
        // "1.-1.3" and no chapter does.
        assertTrue(!SearchRanker.isCrGlossary(chunk("t", "TRP", chapterId = "Glossary")) && SearchRanker.isCrGlossary(chunk("p", sectionId = "1.-1.3")))
    }

    @Test fun chunkCitationJoinsPrefixSectionTitleAndVersion() {
        // The section id, with its prefix, follows "FAB" and the version gets a "v". With no
        // section or version, type and title are joined by a space with no commas.
        assertEquals("FAB CR 1.2, Comprehensive Rules, v2026.1", chunk("a", sectionId = "CR 1.2", version = "2026.1").citation())
        assertEquals("FAB PPG Comprehensive Rules", chunk("b", "PPG", version = "").citation())
    }
}
