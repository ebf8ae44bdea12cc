/*
 * Renders markdown text as Compose UI. MarkdownDocument turns the string into blocks through
 * MarkdownParser and draws each one, sending headings, paragraphs, list items and quotes through
 * MarkdownInlineText. That function caches an AnnotatedString built by appendMarkdownInline, which
 * styles the earliest markup match and recurses into link, bold and italic bodies so their styles
 * stack. Block images are read from the application's content store off the main thread and are
 * read again whenever the store's revision changes.
 */
package com.brinelix.judgecall.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.brinelix.judgecall.JudgeCallApplication
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Parsing is remembered per markdown string, so a recomposition with the same text reuses the
 * block list, and blocks are drawn in list order 10dp apart.
 */
@Composable
fun MarkdownDocument(markdown: String, modifier: Modifier = Modifier) {
    val blocks = remember(markdown) { MarkdownParser.parse(markdown) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        blocks.forEach { block ->
            when (block) {
                is MarkdownBlock.Heading -> MarkdownInlineText(block.text, style = when (block.level) {
                    // Level 1 gets the largest style and level 2 the next; every other level
                    // shares titleMedium.
                    1 -> MaterialTheme.typography.headlineSmall
                    2 -> MaterialTheme.typography.titleLarge
                    else -> MaterialTheme.typography.titleMedium
                }, fontWeight = FontWeight.Bold)
                is MarkdownBlock.Paragraph -> MarkdownInlineText(block.text, style = MaterialTheme.typography.bodyLarge)
                is MarkdownBlock.Bullet -> Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // A numbered item shows its number with a dot, so 3 becomes "3.", and a null
                    // number falls back to a bullet glyph; the fixed 28dp column keeps the item
                    // text aligned.
                    Text(block.number?.let { "$it." } ?: "•", modifier = Modifier.width(28.dp), fontWeight = FontWeight.Bold)
                    MarkdownInlineText(block.text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                }
                is MarkdownBlock.Quote -> Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The bar is at least 28dp tall, so a one-line quote still shows a visible
                    // stripe.
                    Box(Modifier.width(4.dp).heightIn(min = 28.dp).fillMaxHeight().background(MaterialTheme.colorScheme.primary))
                    Spacer(Modifier.width(12.dp))
                    MarkdownInlineText(block.text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, fontStyle = FontStyle.Italic, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                is MarkdownBlock.Code -> Surface(modifier = Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surfaceVariant) {
                    SelectionContainer {
                        // Code stays unwrapped inside a horizontal scroll, and the selection
                        // container lets the user copy it.
                        Text(block.text, modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(12.dp), fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                is MarkdownBlock.Image -> OfflineAssetImage(block.src, block.alt)
            }
        }
    }
}

/**
 * The cast below requires the application to be JudgeCallApplication; with any other application
 * class it throws.
 */
@Composable private fun OfflineAssetImage(src: String, alt: String) {
    val source = LocalContext.current.applicationContext as JudgeCallApplication
    // Reading the revision ties this composable to the store's status, so a new revision restarts
    // the loader below.
    val revision = source.contentStore.status.collectAsState().value.revision
    // Null means still loading; when src or revision changes, the running load is cancelled and a
    // new one starts.
    val state by produceState<Result<ImageBitmap>?>(initialValue = null, src, revision) {
        value = withContext(Dispatchers.IO) {
            // runCatching turns an open or decode failure into a failed Result instead of an
            // exception leaving the producer.
            runCatching {
                source.contentStore.openAsset(src).use {
                    val bitmap = BitmapFactory.decodeStream(it)
                    // decodeStream returns null for data it cannot decode, and require turns that
                    // into a failed Result as well.
                    require(bitmap != null) { "Unsupported image" }
                    bitmap.asImageBitmap()
                }
            }
        }
    }
    // Copying the delegated state into a local lets the branches below smart-cast it after the
    // null check.
    val loadResult = state
    when {
        loadResult == null -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The aspect ratio is width over height, with height clamped to 1 so a zero height cannot
        // divide by zero; a 400 by 200 bitmap gets a ratio of 2.
        loadResult.isSuccess -> Image(
            bitmap = loadResult.getOrThrow(),
            contentDescription = alt,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(loadResult.getOrThrow().width.toFloat() / loadResult.getOrThrow().height.coerceAtLeast(1))
                .padding(vertical = 6.dp),
            contentScale = ContentScale.Fit,
        )
        else -> Surface(modifier = Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.errorContainer) {
            Text("Image unavailable: $alt", modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onErrorContainer)
        }
    }
}

/**
 * The styled string is rebuilt only when the text or the theme's primary color changes. Icon
 * placeholders are drawn from the map returned by documentInlineContent and matched by their id.
 */
@Composable
private fun MarkdownInlineText(text: String, modifier: Modifier = Modifier, style: TextStyle = LocalTextStyle.current, fontWeight: FontWeight? = null, fontStyle: FontStyle? = null, color: Color = Color.Unspecified) {
    val linkColor = MaterialTheme.colorScheme.primary
    val annotated = remember(text, linkColor) { buildMarkdownInline(text, linkColor) }
    Text(annotated, modifier = modifier, style = style, fontWeight = fontWeight, fontStyle = fontStyle, color = color, inlineContent = documentInlineContent())
}

fun buildMarkdownInline(text: String, linkColor: Color): AnnotatedString = buildAnnotatedString {
    appendMarkdownInline(text, linkColor)
}

// Repeatedly styles the earliest inline markup match, appending plain text in between.
private fun AnnotatedString.Builder.appendMarkdownInline(text: String, linkColor: Color) {
    var index = 0
    while (index < text.length) {
        // Every pattern is searched from index, and the match that starts earliest wins. On a tie,
        // minByOrNull keeps the earlier entry in inlinePatterns. When nothing matches, the loop
        // ends.
        val next = inlinePatterns.mapNotNull { (kind, pattern) -> pattern.find(text, index)?.let { InlineMatch(kind, it) } }.minByOrNull { it.match.range.first } ?: break
        // Text between the previous match and this one is appended unstyled.
        append(text.substring(index, next.match.range.first))
        val match = next.match
        when (next.kind) {
            // An inline image is not loaded; it becomes gray italic "Image: " followed by its alt
            // text.
            InlineKind.IMAGE -> withStyle(SpanStyle(color = Color.Gray, fontStyle = FontStyle.Italic)) { append("Image: ${match.groupValues[1]}") }
            InlineKind.LINK -> {
                // The URL annotation covers everything appended until pop. Because the label is
                // parsed again, "[**a**](u)" gives a bold, underlined link.
                pushLink(LinkAnnotation.Url(match.groupValues[2]))
                withStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)) { appendMarkdownInline(match.groupValues[1], linkColor) }
                pop()
            }
            // Each alternative has its own group, and the unmatched group reads as empty. The
            // first non-empty group is therefore the body, so "__b__" yields "b" from group 2.
            InlineKind.BOLD -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { appendMarkdownInline(match.groupValues.drop(1).first { it.isNotEmpty() }, linkColor) }
            InlineKind.ITALIC -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { appendMarkdownInline(match.groupValues.drop(1).first { it.isNotEmpty() }, linkColor) }
            // Code spans are appended as written, so markup inside backticks is never styled.
            InlineKind.CODE -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = Color(0x22000000))) { append(match.groupValues[1]) }
            // The placeholder id is the lowercased letter, so {P} and {p} share one id; the full
            // match is the alternate text.
            InlineKind.ICON -> appendInlineContent(match.groupValues[1].lowercase(Locale.ROOT), match.value)
        }
        // Every pattern needs at least one character, so index always advances. In "a **b** c",
        // the bold match covers 2 to 6 and scanning resumes at 7.
        index = match.range.last + 1
    }
    // After the last match, or when none was found, the rest of the text is appended plain.
    append(text.substring(index))
}

/**
 * The link pattern refuses a bracket preceded by "!", so image syntax is never read as a link. The
 * italic pattern rejects a star or underscore next to a second one and never spans a newline, so
 * it does not take the edges of bold markup. An icon is one letter from the listed set in braces,
 * matched in either case.
 */
private val inlinePatterns: List<Pair<InlineKind, Regex>> = listOf(
    InlineKind.IMAGE to Regex("!\\[([^]]*)]\\(([^)]+)\\)"),
    InlineKind.LINK to Regex("(?<!!)\\[([^]]+)]\\(([^)]+)\\)"),
    InlineKind.BOLD to Regex("\\*\\*([^*]+)\\*\\*|__([^_]+)__"),
    InlineKind.ITALIC to Regex("(?<!\\*)\\*([^*\\n]+)\\*(?!\\*)|(?<!_)_([^_\\n]+)_(?!_)"),
    InlineKind.CODE to Regex("`([^`]+)`"),
    InlineKind.ICON to Regex("[{]([pdhirctu])[}]", RegexOption.IGNORE_CASE),
)
