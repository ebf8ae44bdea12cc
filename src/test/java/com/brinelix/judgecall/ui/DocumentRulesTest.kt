/*
 * Checks pure document helpers against fixed inputs: chapter previews, citations, reference paths,
 * reader indexes, render-kind mapping, the JSON table and rich-rule parsers, and the Markdown
 * parser. Each test compares whole results, so a change in ordering, trimming or fallback shows up
 * as a mismatch.
 */
package com.brinelix.judgecall.ui

import com.brinelix.judgecall.data.DocumentNodeEntity
import com.brinelix.judgecall.data.buildChapterPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DocumentRulesTest {
    /**
     * Only the fields the tests vary are parameters, and rawSectionId defaults to sectionId, so a
     * test passes "" to check how a section id carrying a document prefix is shown.
     */
    private fun node(id: String, sectionId: String, heading: String, level: Int = 2, sortOrder: Int = 0, parentId: String = "c", docType: String = "CR", title: String = "Comprehensive Rules", rawSectionId: String = sectionId) =
        DocumentNodeEntity(id, docType, "d", title, sectionId, level, parentId, "", sortOrder, heading, "", "", "text", "f", "1", "", rawSectionId)

    @Test fun chapterPreviewListsNumberedChildrenInOrder() {
        // The expected preview keeps level-2 children ordered by sortOrder and drops the level-3
        // node, the blank heading and the heading that is only its number. "CR 1.1" loses its
        // prefix, "1.2 Cards" is not numbered twice, and Glossary, with no section id, shows its
        // heading alone.
        val children = listOf(
            node("b", "1.2", "1.2 Cards", sortOrder = 2), node("a", "CR 1.1", "Players", sortOrder = 1, rawSectionId = ""),
            node("blank", "1.4", " "), node("digits", "1.3", "1.3"), node("deep", "1.1a", "Deep", level = 3), node("g", "", "Glossary", sortOrder = 3),
        )
        assertEquals("1.1 Players, 1.2 Cards, Glossary", buildChapterPreview(node("c", "1", "Game", level = 1, parentId = ""), children))
    }

    @Test fun nodeCitationAndReferencePathAndReaderIndex() {
        assertEquals("FAB TRP 2.1", node("t", "TRP 2.1", "x", docType = "TRP").citation())
        assertEquals("Release Notes", node("r", "", "x", docType = "ReleaseNote", title = "Release Notes").citation())
        assertEquals("4", node("u", "4", "x", docType = "Other", title = "").citation())
        // Segments are trimmed and joined with " > ". The last segment is cut to its leading
        // number, while earlier segments keep their text.
        assertEquals("CR > 1.2 Cards > 1.2.3a", formatReferencePathForDisplay("CR>1.2 Cards >  1.2.3a Deep rule"))
        assertEquals(mapOf("a" to 1, "b" to 2), buildReaderItemIndex(listOf("a", "b"), false))
        // The flag shifts every position by one, so "a" maps to 2.
        assertEquals(mapOf("a" to 2), buildReaderItemIndex(listOf("a"), true))
    }

    @Test fun renderKindAndStructuredParsersFallBack() {
        // Matching is case-sensitive, so "Markdown" and "" both fall back to TEXT.
        assertEquals(listOf(DocumentRenderKind.RICH_RULE, DocumentRenderKind.TABLE, DocumentRenderKind.MARKDOWN, DocumentRenderKind.TEXT, DocumentRenderKind.TEXT), listOf("richtext", "table", "markdown", "Markdown", "").map(::documentRenderKind))
        val table = """{"blocks":[{"type":"table","caption":"T","columns":["a"],"rows":[["1","2"]]},{"type":"formula","text":"f","asset":"x.svg"},{"type":"chart"}]}"""
        assertEquals(listOf(DocumentTableBlock.Table("T", listOf("a"), listOf(listOf("1", "2"))), DocumentTableBlock.Mono("", "f", true, "x.svg")), parseTableDocument(table))
        // One malformed row empties the whole table result, as does text that is not JSON.
        assertTrue(parseTableDocument("""{"blocks":[{"type":"table","rows":["x"]}]}""").isEmpty() && parseTableDocument("not json").isEmpty())
        assertEquals(listOf(RichRuleBlock("", "a"), RichRuleBlock("example", "b")), parseRichRuleDocument("""{"blocks":[{"text":"a"},{"type":"example","text":"b"},{"type":"x","text":" "}]}"""))
        assertTrue(parseRichRuleDocument("""{"blocks":[{"type":"x","text":{}}]}""").isEmpty())
    }

    @Test fun markdownParsesBlocksAndKeepsOnlyLocalImages() {
        // Lines run together into one paragraph until a blank line. An image becomes an Image
        // block only when it is alone on its line with an errata_images path; otherwise it stays
        // raw text in the paragraph. An unclosed fence takes the rest as code.
        val blocks = MarkdownParser.parse("# Title\ntext\nmore\n\n- item\n2) two\n> quote\n![a](errata_images/x.png)\n![b](http://e/x.png)\nsee ![c](errata_images/y.png)\n```\ncode")
        assertEquals(listOf(
            MarkdownBlock.Heading(1, "Title"), MarkdownBlock.Paragraph("text more"), MarkdownBlock.Bullet("item"), MarkdownBlock.Bullet("two", "2"), MarkdownBlock.Quote("quote"),
            MarkdownBlock.Image("errata_images/x.png", "a"), MarkdownBlock.Paragraph("![b](http://e/x.png) see ![c](errata_images/y.png)"), MarkdownBlock.Code("code"),
        ), blocks)
    }
}
