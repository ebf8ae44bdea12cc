/*
 * Renders rule documents in Compose according to their content format. documentRenderKind maps a
 * format string to a render kind. Rich-text content is JSON with a "blocks" array, which is parsed
 * into typed blocks. Each block is drawn as a plain paragraph, an example or philosophy callout,
 * or a procedure-and-penalty section, and both callout kinds share one framed layout with an
 * accent bar. When parsing yields no blocks, the raw content is shown as plain text instead.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Matches leading whitespace, the word "Example" or "Examples", an optional colon and the spaces
 * after it, ignoring case; for example "  examples: Player A serves" leaves "Player A serves".
 */
private val examplePrefix = Regex("^\\s*(Examples?)\\b\\s*:?\\s*", RegexOption.IGNORE_CASE)

/**
 * Matching is exact and case-sensitive, so "RichText" or an empty string falls back to TEXT.
 */
internal fun documentRenderKind(contentFormat: String): DocumentRenderKind = when (contentFormat) {
    "richtext" -> DocumentRenderKind.RICH_RULE
    "table" -> DocumentRenderKind.TABLE
    "markdown" -> DocumentRenderKind.MARKDOWN
    else -> DocumentRenderKind.TEXT
}

/**
 * A parse failure anywhere discards every block, not just the bad one. This includes invalid JSON,
 * a top-level value that is not an object, "blocks" not being an array, or an element that is not
 * an object. A missing "blocks" key gives an empty list.
 */
internal fun parseRichRuleDocument(content: String): List<RichRuleBlock> = try {
    Json.parseToJsonElement(content).jsonObject["blocks"]?.jsonArray.orEmpty().mapNotNull { element ->
        val block = element.jsonObject
        // A missing or null type becomes an empty string, which later renders as plain text.
        val type = block["type"]?.jsonPrimitive?.contentOrNull.orEmpty()
        // Blocks whose text is missing, null or blank are dropped; a non-primitive text value
        // throws and empties the whole result.
        val text = block["text"]?.jsonPrimitive?.contentOrNull.orEmpty().takeIf(String::isNotBlank) ?: return@mapNotNull null
        RichRuleBlock(type = type, text = text)
    }
} catch (e: Exception) {
    emptyList()
}

@Composable
internal fun RichRuleDocument(content: String, modifier: Modifier = Modifier) {
    // Keyed on content, so parsing reruns only when the string changes.
    val blocks = remember(content) { parseRichRuleDocument(content) }
    // An empty list covers both malformed input and JSON with no usable blocks, so the raw string,
    // JSON included, is shown verbatim.
    if (blocks.isEmpty()) {
        DocumentText(content, modifier, MaterialTheme.typography.bodyLarge)
        return
    }

    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        blocks.forEach { block ->
            when (block.type) {
                "example" -> ExampleCallout(block.text)
                "procedure" -> ProcedureAndPenaltyBlock(block.text)
                "philosophy" -> PhilosophyCallout(block.text)
                else -> DocumentText(block.text, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

@Composable
private fun ExampleCallout(source: String) {
    val lines = source.lines()
    val firstLine = lines.firstOrNull().orEmpty()
    // "Examples:" gives the plural title, while "Example 1" gives the singular, since only the
    // plural prefix is tested.
    val title = if (firstLine.trimStart().startsWith("Examples", ignoreCase = true)) "Examples" else "Example"
    // Only the first line loses its prefix, so "Example: A serves\nB returns" becomes "A serves\nB
    // returns". A first line without the prefix is kept whole.
    val body = (listOf(firstLine.replaceFirst(examplePrefix, "")) + lines.drop(1))
        .joinToString("\n")
        .trim()
    Callout(
        title = title,
        body = body,
        container = MaterialTheme.colorScheme.secondaryContainer,
        content = MaterialTheme.colorScheme.onSecondaryContainer,
        accent = MaterialTheme.colorScheme.secondary,
        testTag = "example-callout",
    )
}

@Composable
private fun ProcedureAndPenaltyBlock(source: String) {
    val lines = source.lines()
    val first = lines.firstOrNull()
    // A heading line is matched after trimming and ignoring case, then dropped so the fixed
    // heading below is not shown twice.
    val body = if (first?.trim()?.equals("Procedure and Penalty", ignoreCase = true) == true) lines.drop(1) else lines
    Column(
        Modifier.fillMaxWidth().testTag("procedure-and-penalty"),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        Text(
            "Procedure and Penalty",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
        )
        // If every line is blank, only the heading is shown.
        if (body.any(String::isNotBlank)) {
            DocumentText(body.joinToString("\n").trim(), style = MaterialTheme.typography.bodyLarge)
        }
    }
}

@Composable
private fun PhilosophyCallout(source: String) {
    val lines = source.lines()
    val first = lines.firstOrNull()
    // Only a leading "Philosophy" heading line is stripped; otherwise the source is shown as is.
    val body = if (first?.trim()?.equals("Philosophy", ignoreCase = true) == true) lines.drop(1).joinToString("\n").trim() else source
    Callout(
        title = "Philosophy",
        body = body,
        container = MaterialTheme.colorScheme.tertiaryContainer,
        content = MaterialTheme.colorScheme.onTertiaryContainer,
        accent = MaterialTheme.colorScheme.tertiary,
        testTag = "philosophy-callout",
    )
}

@Composable
private fun Callout(
    title: String,
    body: String,
    container: Color,
    content: Color,
    accent: Color,
    testTag: String,
) {
    Surface(
        Modifier.fillMaxWidth().testTag(testTag),
        shape = MaterialTheme.shapes.medium,
        color = container,
        contentColor = content,
        tonalElevation = 2.dp,
        border = BorderStroke(1.dp, accent.copy(alpha = 0.9f)),
    ) {
        // Sizing the row to its minimum intrinsic height lets the accent bar's fillMaxHeight
        // stretch exactly to the text column's height.
        Row(Modifier.height(IntrinsicSize.Min)) {
            Box(Modifier.width(6.dp).fillMaxHeight().background(accent))
            Column(
                Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                Text(title, color = content, fontWeight = FontWeight.Bold)
                // A blank body leaves just the bold title inside the frame.
                if (body.isNotBlank()) {
                    DocumentText(body, style = MaterialTheme.typography.bodyLarge.copy(color = content))
                }
            }
        }
    }
}
