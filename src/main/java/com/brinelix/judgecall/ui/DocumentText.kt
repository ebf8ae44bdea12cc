/*
 * Renders rule or card text with small icons and highlighted search terms. Each brace token such
 * as "{p}" is swapped for an inline image. The text between tokens gets a bold, tinted background
 * wherever a search term appears. buildDocumentText produces the AnnotatedString, and its inline
 * ids are the lowercase letters that key documentInlineContent. DocumentText joins the two and
 * remembers the result. Because terms are matched only inside the segments between tokens, a
 * highlight never spans an icon.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.brinelix.judgecall.R
import java.util.Locale

// Matches icon tokens such as "{p}" or "{T}" in document text.
private val iconToken = Regex("\\{([pdhirctu])\\}", RegexOption.IGNORE_CASE)

/**
 * Keys are lowercase, matching the letter that buildDocumentText lowercases from a token, so "{T}"
 * and "{t}" both resolve to "t".
 */
private val documentIcons = mapOf(
    "p" to DocumentIcon(R.drawable.fab_power, "Power"),
    "d" to DocumentIcon(R.drawable.fab_defense, "Defense"),
    "h" to DocumentIcon(R.drawable.fab_health, "Health"),
    "i" to DocumentIcon(R.drawable.fab_intellect, "Intellect"),
    "r" to DocumentIcon(R.drawable.fab_resource, "Resource"),
    "c" to DocumentIcon(R.drawable.fab_chi, "Chi"),
    "t" to DocumentIcon(R.drawable.fab_tap, "Tap"),
    "u" to DocumentIcon(R.drawable.fab_untap, "Untap")
)

@Composable
fun DocumentText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    highlightTerms: List<String> = emptyList()
) {
    // Read outside remember and used as a key, so a theme change rebuilds the highlighted string.
    val highlightColor = MaterialTheme.colorScheme.secondaryContainer
    val annotatedText = remember(text, highlightTerms, highlightColor) {
        buildDocumentText(text, highlightTerms, highlightColor)
    }
    // The inline content map supplies an image for each id that buildDocumentText appends.
    Text(
        text = annotatedText,
        modifier = modifier,
        style = style,
        maxLines = maxLines,
        overflow = overflow,
        inlineContent = documentInlineContent()
    )
}

@Composable
fun documentInlineContent(): Map<String, InlineTextContent> {
    // Each icon sits in a square 1.15em placeholder, so it scales with the font: 16sp text gives a
    // box of about 18.4sp.
    return documentIcons.mapValues { (_, icon) ->
        InlineTextContent(
            Placeholder(
                width = 1.15.em,
                height = 1.15.em,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            Image(
                painter = painterResource(icon.resource),
                contentDescription = icon.description,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(1.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}

fun buildDocumentText(
    text: String,
    terms: List<String>,
    highlightColor: Color
): AnnotatedString {
    // Returns plain text interleaved with inline icon ids, and search-term highlights inside the
    // plain runs.
    return buildAnnotatedString {
        // Longest terms first so that overlapping terms prefer the longer match.
        val normalizedTerms = terms
            .filter { it.isNotBlank() }
            .distinctBy { it.lowercase(Locale.ROOT) }
            .sortedByDescending { it.length }
            .takeIf { it.isNotEmpty() }
        // Regex alternation tries options left to right, so with the length sort, "fire storm"
        // wins over "fire" at the same position. Duplicates are dropped case-insensitively because
        // IGNORE_CASE would make them redundant. With no usable terms, the result is null and
        // nothing is highlighted.
        val pattern = normalizedTerms?.joinToString("|") { Regex.escape(it) }
        val termRegex = pattern?.let { Regex(it, RegexOption.IGNORE_CASE) }
        var index = 0
        // index marks the end of the last token. For "Gain {p} now", this appends "Gain ", then
        // inline id "p", then " now".
        for (match in iconToken.findAll(text)) {
            appendSegment(termRegex, highlightColor, text.substring(index, match.range.first))
            // The raw token is kept as the alternate text for this placeholder.
            appendInlineContent(match.groupValues[1].lowercase(Locale.ROOT), match.value)
            index = match.range.last + 1
        }
        // Appends the text after the last token, or the whole text when there are no tokens.
        appendSegment(termRegex, highlightColor, text.substring(index))
    }
}

private fun AnnotatedString.Builder.appendSegment(
    termRegex: Regex?,
    highlightColor: Color,
    segment: String
) {
    if (termRegex == null) {
        append(segment)
        return
    }

    var index = 0
    // Terms are nonblank literals, so no match is empty. Matches do not overlap.
    for (match in termRegex.findAll(segment)) {
        append(segment.substring(index, match.range.first))
        withStyle(
            SpanStyle(
                background = highlightColor,
                fontWeight = FontWeight.SemiBold
            )
        ) {
            // Appends the matched text as it appears in the document, not the term's casing.
            append(match.value)
        }
        index = match.range.last + 1
    }
    append(segment.substring(index))
}
