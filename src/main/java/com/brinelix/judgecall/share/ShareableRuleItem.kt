/*
 * Turns a reader's document node into the data a share card shows: a breadcrumb path, a rule
 * number, a heading, body text, content blocks and table blocks. The body comes from one of three
 * sources, chosen by the node's content format: markdown stripped to plain text, rich-text JSON
 * blocks, or plain text, with table JSON parsed separately. Nodes that count as atomic CR rules
 * have their heading moved into the body as a leading statement, and the separate title is then
 * dropped.
 */
package com.brinelix.judgecall.share

import com.brinelix.judgecall.data.DocumentNodeEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private val MARKDOWN_IMAGE = Regex("""!\[[^]]*]\([^)]*\)""")
private val MARKDOWN_LINK = Regex("""(?<!!)\[([^]]+)]\([^)]+\)""")
private val MARKDOWN_BOLD_ASTERISK = Regex("""\*\*([^*]+)\*\*""")
private val MARKDOWN_BOLD_UNDERSCORE = Regex("""__([^_]+)__""")
/**
 * The opening asterisk must be followed by a non-space, so a bullet marker such as "* item" is not
 * read as the start of italics and is left for the bullet pattern.
 */
private val MARKDOWN_ITALIC_ASTERISK = Regex("""\*(\S[^*\n]*)\*""")
/**
 * The underscore counts as a word character, so the leading \b blocks a match inside
 * "snake_case_words".
 */
private val MARKDOWN_ITALIC_UNDERSCORE = Regex("""\b_([^_\n]+)_\b""")
private val MARKDOWN_INLINE_CODE = Regex("`([^`]+)`")
private val MARKDOWN_HTML = Regex("</?[A-Za-z][^>]*>")
private val MARKDOWN_HEADING = Regex("""^\s*#{1,6}\s+""")
private val MARKDOWN_QUOTE = Regex("""^\s*>\s?""")
private val MARKDOWN_BULLET = Regex("""^\s*[-+*]\s+""")
private val MARKDOWN_EXCESS_BLANK_LINES = Regex("\n{3,}")
/**
 * Needs at least two ".digits" groups: "100.1.2a" matches, but "702.19b" does not.
 */
private val CR_ATOMIC_RULE_NUMBER = Regex("""\d+(\.\d+){2,}[a-z]?""", RegexOption.IGNORE_CASE)

/**
 * A reader node turned into what a share card shows; [id] is the node's id.
 */
data class ShareableRuleItem(
    val id: String,
    val sourceType: String,
    val ruleNumber: String?,
    val title: String?,
    val bodyText: String,
    val chapterPath: String?,
    val version: String?,
    val contentBlocks: List<ShareableRuleBlock>,
    val tableBlocks: List<ShareableTableBlock>,
)

/**
 * Builds the card fields from helpers below. Ancestors that are missing from visibleNodes are
 * skipped in the path.
 */
fun DocumentNodeEntity.toShareableRuleItem(
    readerTarget: DocumentNodeEntity?,
    visibleNodes: List<DocumentNodeEntity>,
): ShareableRuleItem {
    val byId = visibleNodes.associateBy { it.id }
    // Order is this node's title, then ancestors in ancestorIds order, then readerTarget. Labels
    // are trimmed, blanks are dropped, and distinct keeps the first of any repeat.
    val labels = buildList {
        add(title)
        ancestorIds.split('/')
            .filter { it.isNotBlank() }
            .mapNotNull { byId[it] }
            .forEach { add(it.referencePathLabel()) }
        // readerTarget is added only if it is neither an ancestor nor this node, so it never
        // appears twice.
        readerTarget
            ?.takeUnless { ancestorIds.split('/').any { ancestorId -> ancestorId == it.id } || it.id == id }
            ?.let { add(it.referencePathLabel()) }
    }
        .map(String::trim)
        .filter(String::isNotBlank)
        .distinct()

    val ruleNumber = ruleNumber()
    val title = shareHeadingText(ruleNumber)
    val body = shareBodyText()
    val atomicRule = isAtomicCrRule()
    // For atomic rules the heading becomes the first text block, which is why the title below is
    // suppressed for them.
    val shareBlocks = shareContentBlocks(body).let { blocks ->
        if (atomicRule) blocks.withAtomicRuleStatement(title, ruleNumber) else blocks
    }
    val visibleBody = shareBlocks.joinToString("\n\n") { it.text }

    return ShareableRuleItem(
        id = id,
        sourceType = sourceTypeLabel(docType),
        ruleNumber = ruleNumber,
        title = title.takeUnless {
            // The title is omitted when it would repeat what the card already shows: the rule
            // number, or the whole visible body.
            atomicRule ||
                it.isBlank() ||
                it.equals(ruleNumber, ignoreCase = true) ||
                it.equals(visibleBody, ignoreCase = true)
        },
        bodyText = visibleBody,
        chapterPath = labels.joinToString(" > ").takeIf(String::isNotBlank),
        version = version.trim().takeIf(String::isNotBlank),
        contentBlocks = shareBlocks,
        tableBlocks = shareTableBlocks(),
    )
}

/**
 * Any malformed JSON, including a non-object block or a non-primitive cell, makes the whole result
 * empty, not just the bad block.
 */
private fun DocumentNodeEntity.shareTableBlocks(): List<ShareableTableBlock> {
    if (contentFormat != "table") return emptyList()
    return try {
        val root = Json.parseToJsonElement(content).jsonObject
        root["blocks"]?.jsonArray.orEmpty().mapNotNull { element ->
            val block = element.jsonObject
            val type = block["type"]?.jsonPrimitive?.contentOrNull.orEmpty()
            // Blocks of any other type are skipped.
            if (type !in setOf("paragraph", "table", "mono", "formula")) {
                return@mapNotNull null
            }
            ShareableTableBlock(
                type = type,
                caption = block["caption"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                text = block["text"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                columns = block["columns"]?.jsonArray?.mapNotNull { it.jsonPrimitive.contentOrNull } ?: emptyList(),
                rows = block["rows"]?.jsonArray.orEmpty().map { row ->
                    row.jsonArray.map { cell -> cell.jsonPrimitive.contentOrNull.orEmpty() }
                },
            )
        }
    } catch (e: Exception) {
        emptyList()
    }
}

// Prepends the rule statement unless the first text/rule block already starts with it.
private fun List<ShareableRuleBlock>.withAtomicRuleStatement(
    statement: String,
    ruleNumber: String?,
): List<ShareableRuleBlock> {
    if (statement.isBlank()) return this
    // Text and rule blocks lose a leading rule number, and any block left blank is removed
    // entirely.
    val withoutDuplicateStatement = mapNotNull { block ->
        val visibleText = when {
            block.type.equals("text", ignoreCase = true) ||
                block.type.equals("rule", ignoreCase = true) -> withoutLeadingRuleNumber(block.text, ruleNumber)
            else -> block.text.trim()
        }.takeIf(String::isNotBlank) ?: return@mapNotNull null
        block.copy(text = visibleText)
    }
    // Example: rule "100.1a", block "100.1a Foo\nBar", statement "Foo" gives "Foo\nBar". That
    // starts with "Foo\n", so nothing is prepended.
    val firstRuleTextAlreadyStartsWithStatement = withoutDuplicateStatement
        .firstOrNull {
            it.type.equals("text", ignoreCase = true) ||
                it.type.equals("rule", ignoreCase = true)
        }
        ?.let { block ->
            block.text.equals(statement, ignoreCase = true) ||
                block.text.startsWith("$statement\n", ignoreCase = true)
        } == true
    return if (firstRuleTextAlreadyStartsWithStatement) {
        withoutDuplicateStatement
    } else {
        listOf(ShareableRuleBlock(type = "text", text = statement)) + withoutDuplicateStatement
    }
}

/**
 * The escaped number is anchored at the start, so it is removed only as a prefix. A blank or null
 * number just trims the text.
 */
private fun withoutLeadingRuleNumber(text: String, ruleNumber: String?): String {
    ruleNumber
        ?.takeIf(String::isNotBlank)
        ?.let { Regex("^" + Regex.escape(it)).replaceFirst(text.trim(), "").trim() }
        ?.let { return it }
    return text.trim()
}

fun DocumentNodeEntity.shareBodyText(): String {
    val bodyText = when (contentFormat) {
        "markdown" -> content.markdownShareTextWithoutImages()
        else -> plainTextContent.ifBlank { content }.trim()
    }
    if (bodyText.isBlank()) return ""
    val firstLine = bodyText.lineSequence().firstOrNull()?.trim().orEmpty()
    // Drops the first line when it repeats the heading, ignoring case, so the heading is not shown
    // twice.
    val withoutLeadingTitle = if (heading.isNotBlank() && firstLine.equals(heading.trim(), ignoreCase = true)) {
        bodyText.lineSequence().drop(1).joinToString("\n").trim()
    } else {
        bodyText
    }
    // An atomic rule whose body was only its heading falls back to the heading without its number,
    // so the card still has a body.
    return withoutLeadingTitle.ifBlank {
        if (isAtomicCrRule()) {
            shareHeadingText(ruleNumber())
        } else {
            ""
        }
    }
}

/**
 * Non-richtext nodes yield one text block from fallbackBody, or none if that is blank.
 */
private fun DocumentNodeEntity.shareContentBlocks(fallbackBody: String): List<ShareableRuleBlock> {
    val fallback = fallbackBody.takeIf(String::isNotBlank)
        ?.let { ShareableRuleBlock(type = "text", text = it) }
    if (contentFormat != "richtext") {
        return listOfNotNull(fallback)
    }
    val blocks = try {
        val root = Json.parseToJsonElement(content).jsonObject
        root["blocks"]?.jsonArray.orEmpty().mapNotNull { element ->
            val block = element.jsonObject
            val type = block["type"]?.jsonPrimitive?.contentOrNull.orEmpty()
            val text = block["text"]?.jsonPrimitive?.contentOrNull.orEmpty().trim()
            text.takeIf(String::isNotBlank)?.let {
                // A missing or blank type defaults to "text", so these blocks still take part in
                // the text/rule checks in withAtomicRuleStatement.
                ShareableRuleBlock(type = type.ifBlank { "text" }, text = it)
            }
        }
    } catch (e: Exception) {
        emptyList()
    }
    // A parse failure or an all-blank block list falls back to the plain body.
    return blocks.ifEmpty { listOfNotNull(fallback) }
}

private fun String.markdownShareTextWithoutImages(): String {
    // Images are removed first, so the link pattern cannot turn an image's alt text into visible
    // text.
    var text = MARKDOWN_IMAGE.replace(this, "")
    text = MARKDOWN_LINK.replace(text) { it.groupValues[1] }
    // Example: "**Bold** [see](x) `code`" becomes "Bold see code".
    text = text
        .replace(MARKDOWN_BOLD_ASTERISK) { it.groupValues[1] }
        .replace(MARKDOWN_BOLD_UNDERSCORE) { it.groupValues[1] }
        .replace(MARKDOWN_ITALIC_ASTERISK) { it.groupValues[1] }
        .replace(MARKDOWN_ITALIC_UNDERSCORE) { it.groupValues[1] }
        .replace(MARKDOWN_INLINE_CODE) { it.groupValues[1] }
    text = text.replace(MARKDOWN_HTML, "")
    // Each line loses at most one heading, one quote and one bullet prefix, applied in that order,
    // so "> - item" becomes "item". Runs of three or more newlines then collapse into a single
    // blank line.
    return text.lineSequence()
        .map { line ->
            line
                .replaceFirst(MARKDOWN_HEADING, "")
                .replaceFirst(MARKDOWN_QUOTE, "")
                .replaceFirst(MARKDOWN_BULLET, "")
                .trimEnd()
        }
        .joinToString("\n")
        .replace(MARKDOWN_EXCESS_BLANK_LINES, "\n\n")
        .trim()
}

fun DocumentNodeEntity.isAtomicCrRule(): Boolean =
    docType == "CR" &&
        CR_ATOMIC_RULE_NUMBER.matches(ruleNumber().orEmpty())

/**
 * rawSectionId is preferred and sectionId is the fallback. The result is null when both are blank.
 */
private fun DocumentNodeEntity.ruleNumber(): String? = rawSectionId.ifBlank { sectionId }.trim().takeIf(String::isNotBlank)

private fun DocumentNodeEntity.referencePathLabel(): String {
    val compactLabel = heading.ifBlank { sectionId }.ifBlank { title }.trim()
    // Nodes at level 3 or deeper appear in breadcrumbs by rule number when they have one.
    // Shallower nodes use heading, then sectionId, then title.
    return if (level >= 3) ruleNumber() ?: compactLabel else compactLabel
}

private fun DocumentNodeEntity.shareHeadingText(ruleNumber: String?): String {
    var text = heading.trim()
    if (text.isNotBlank() && !ruleNumber.isNullOrBlank()) {
        // Escaping is needed because rule numbers contain dots. Example: heading "100.1 Foo" with
        // number "100.1" gives "Foo", while heading "100.1" alone stays "100.1" through ifBlank.
        text = Regex("^" + Regex.escape(ruleNumber)).replaceFirst(text, "").trim().ifBlank { text }
    }
    return text
}

/**
 * Unknown types pass through unchanged, and a blank type becomes "Rules".
 */
fun sourceTypeLabel(docType: String): String = when (docType) {
    "ErrataBulletin" -> "Errata"
    "RulesUpdate" -> "Rules Update"
    "ReleaseNote" -> "Release Notes"
    else -> docType.ifBlank { "Rules" }
}
