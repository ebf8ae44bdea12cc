/*
 * Fixtures shared by the share tests. node fills a DocumentNodeEntity, varying only id, type,
 * section, heading, content, format, ancestors, level and version. The vals cover a CR chapter,
 * section and atomic rule, a markdown errata, a richtext PPG entry and a table TRP entry. share
 * converts any node with crSection as its parent and the three CR nodes as its lineage.
 */
package com.brinelix.judgecall.share

import com.brinelix.judgecall.data.DocumentNodeEntity

/** Reader nodes of each content format, as the content database holds them. */
internal fun node(
    id: String, docType: String, rawSectionId: String, heading: String, content: String,
    format: String = "text", ancestors: String = "", level: Int = 3, version: String = "",
) = DocumentNodeEntity(
    id, docType, "doc", "$docType Rules", rawSectionId, level, "", ancestors, 0, heading, content, "", format, "", version, "",
)

internal val crChapter = node("cr-1", "CR", "1", "1 Game Concepts", "", level = 1)
internal val crSection = node("cr-1.2", "CR", "1.2", "1.2 Players", "", ancestors = "cr-1", level = 2)
/**
 * Ancestors are given as slash-separated node ids, from the chapter down.
 */
internal val crRule = node(
    "cr-1.2.3", "CR", "1.2.3", "1.2.3 A player may pass.", "1.2.3 A player may pass.\nThey may not pass twice.",
    ancestors = "cr-1/cr-1.2", version = "v7",
)
/**
 * Image, bold, italic, inline code, link, HTML break, blank lines, a quote and two bullet styles
 * all appear, so one body shows how each is stripped.
 */
internal val errata = node(
    "errata-1", "ErrataBulletin", "", "Errata",
    "# Errata\n![Card](errata_images/a.png)\n**Card** now reads *tap* and __gain__ _one_ `{r}`. See [rules](http://x) <br/>snake_case\n\n\n" +
        "> quoted\n- bullet one\n* bullet *two*",
    format = "markdown",
)
internal val ppg = node(
    "ppg-3.1", "PPG", "3.1", "3.1 Missed Trigger",
    """{"blocks":[{"type":"text","text":"A trigger was missed."},{"type":"example","text":"Example: A player forgets."},""" +
        """{"type":"procedure","text":"Procedure and Penalty\nWarning"}]}""",
    format = "richtext",
)
/**
 * The second row has three cells against two columns. ShareableRuleItemTest expects the extra cell
 * to be kept as is.
 */
internal val table = node(
    "trp-1", "TRP", "", "Tiebreakers",
    """{"blocks":[{"type":"table","caption":"Points","columns":["Result","Points"],"rows":[["Win","3"],["Draw","1","x"]]},{"type":"svg"}]}""",
    format = "table",
)

internal fun DocumentNodeEntity.share() = toShareableRuleItem(crSection, listOf(crChapter, crSection, this))
