/*
 * Checks toShareableRuleItem on each fixture. It covers how a CR rule's number and body are taken
 * from its heading and content, and how the chapter path is built from ancestors. It also covers
 * how markdown is flattened to plain text and how richtext and table blocks are carried over.
 */
package com.brinelix.judgecall.share

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShareableRuleItemTest {
    @Test
    fun atomicCrRuleLeadsWithItsStatementAndKeepsTheAncestorPath() {
        val item = crRule.share()
        assertEquals("1.2.3", item.ruleNumber)
        assertNull(item.title)
        // The leading rule number is cut from the body, and source lines are joined by a blank
        // line.
        assertEquals("A player may pass.\n\nThey may not pass twice.", item.bodyText)
        // The path starts with the document title, followed by each ancestor heading.
        assertEquals("CR Rules > 1 Game Concepts > 1.2 Players", item.chapterPath)
        assertEquals("v7", item.version)
        // A body that is only the heading falls back to the statement, not to nothing.
        assertEquals("A player may pass.", node("x", "CR", "1.2.3", "1.2.3 A player may pass.", "1.2.3 A player may pass.").share().bodyText)
    }

    @Test
    fun atomicRuleNeedsCrAndThreeNumberedLevels() {
        // An atomic rule needs CR and at least three dotted numbers, and a trailing letter is
        // allowed.
        assertTrue(node("a", "CR", "1.2.3a", "", "").isAtomicCrRule())
        assertFalse(node("b", "CR", "1.2", "", "").isAtomicCrRule())
        assertFalse(node("c", "PPG", "1.2.3", "", "").isAtomicCrRule())
        // A non-atomic node's title is its heading without the number.
        assertEquals("Players", crSection.share().title)
    }

    @Test
    fun markdownIsStrippedToPlainText() {
        val item = errata.share()
        assertEquals("Errata", item.sourceType)
        // The image and the HTML break vanish and the link keeps only its text. The run of blank
        // lines collapses to one, and quote and bullet markers are removed.
        assertEquals(
            "Card now reads tap and gain one {r}. See rules snake_case\n\nquoted\nbullet one\nbullet two",
            item.bodyText,
        )
    }

    @Test
    fun richtextKeepsItsBlocksAndTablesTheirCells() {
        val item = ppg.share()
        assertEquals("Missed Trigger", item.title)
        assertEquals(listOf("text", "example", "procedure"), item.contentBlocks.map { it.type })
        val blocks = table.share().tableBlocks
        assertEquals(listOf(ShareableTableBlock("table", "Points", "", listOf("Result", "Points"), listOf(listOf("Win", "3"), listOf("Draw", "1", "x")))), blocks)
    }
}
