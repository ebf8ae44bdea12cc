/*
 * Turns a JSON document of typed blocks into DocumentTableBlock values and draws them in a Compose
 * column. Paragraphs become text, tables become grids of fixed-width cells that scroll sideways,
 * and mono blocks become either monospace panels or formula images. If parsing yields nothing, the
 * raw content is shown as plain text instead. Formula images are read from the application's
 * content store off the main thread and base64-encoded into an inline SVG data URI. They are shown
 * in a WebView with scripts, file access and network loads turned off, and are reloaded whenever
 * the store's revision changes.
 */
package com.brinelix.judgecall.ui

import android.graphics.Color
import android.util.Base64
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brinelix.judgecall.JudgeCallApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Any structural mismatch, such as a root that is not an object, a "blocks" value that is not an
 * array, a block that is not an object or a row that is not an array, throws. The catch then
 * discards the whole document rather than keeping the blocks parsed so far.
 */
internal fun parseTableDocument(content: String): List<DocumentTableBlock> =
    try {
        val root = Json.parseToJsonElement(content).jsonObject
        // A missing "blocks" key gives an empty list instead of an error.
        val blocks = root["blocks"]?.jsonArray.orEmpty()
        blocks.mapNotNull { element ->
            val block = element.jsonObject
            // Blocks with a missing or unknown type are dropped by mapNotNull. "formula" reuses
            // the Mono shape with formula set and an asset name. Null column headers are skipped,
            // while null cells become empty strings and keep their position in the row.
            when (block["type"]?.jsonPrimitive?.contentOrNull) {
                "paragraph" -> DocumentTableBlock.Paragraph(block["text"]?.jsonPrimitive?.contentOrNull.orEmpty())
                "table" -> DocumentTableBlock.Table(
                    caption = block["caption"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    columns = block["columns"]?.jsonArray.orEmpty().mapNotNull { it.jsonPrimitive.contentOrNull },
                    rows = block["rows"]?.jsonArray.orEmpty().map { row -> row.jsonArray.map { it.jsonPrimitive.contentOrNull.orEmpty() } },
                )
                "mono" -> DocumentTableBlock.Mono(
                    caption = block["caption"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    text = block["text"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                )
                "formula" -> DocumentTableBlock.Mono(
                    caption = block["caption"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    text = block["text"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    formula = true,
                    asset = block["asset"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                )
                else -> null
            }
        }
    } catch (e: Exception) {
        // An empty list is the caller's signal to fall back to showing the raw content.
        emptyList()
    }

@Composable
fun TableDocument(
    content: String,
    modifier: Modifier = Modifier,
) {
    // Keyed on content, so recomposition reparses only when the text itself changes.
    val blocks = remember(content) { parseTableDocument(content) }
    // Reached both for unparseable input and for a valid document whose blocks are all
    // unrecognised or absent.
    if (blocks.isEmpty()) {
        DocumentText(content, modifier, style = MaterialTheme.typography.bodyLarge)
        return
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (block in blocks) when (block) {
            is DocumentTableBlock.Paragraph -> DocumentText(block.text, style = MaterialTheme.typography.bodyLarge)
            is DocumentTableBlock.Table -> StructuredTable(block)
            is DocumentTableBlock.Mono -> MonoBlock(block)
        }
    }
}

@Composable
private fun StructuredTable(table: DocumentTableBlock.Table) {
    // The width is the larger of the header count and the longest row. For example, 2 headers with
    // rows of 3 and 1 cells give 3 columns, and every shorter list is padded with empty strings
    // below.
    val columnCount = maxOf(table.columns.size, table.rows.maxOfOrNull { it.size } ?: 0)
    if (table.caption.isNotBlank()) {
        Text(table.caption, fontWeight = FontWeight.Bold)
    }
    // True only when there are no headers and every row is empty; the caption, if any, has already
    // been drawn.
    if (columnCount == 0) {
        Text("No table data", style = MaterialTheme.typography.bodySmall)
        return
    }
    // Cells are a fixed 176dp wide, so the header and all rows scroll sideways together as one
    // grid.
    Column(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        if (table.columns.isNotEmpty()) {
            // The header row is drawn only when headers exist, padded to columnCount like the body
            // rows.
            TableRow((0 until columnCount).map { table.columns.getOrElse(it) { "" } }, header = true)
        }
        // The row index drives the alternating background in TableRow.
        table.rows.forEachIndexed { index, row ->
            TableRow((0 until columnCount).map { row.getOrElse(it) { "" } }, header = false, index = index)
        }
    }
}

@Composable
private fun TableRow(
    cells: List<String>,
    header: Boolean,
    index: Int = 0,
) {
    // The header always gets surfaceVariant. Body rows 0, 2, 4… use surface and rows 1, 3… use
    // surfaceContainerLow.
    val background = when {
        header -> MaterialTheme.colorScheme.surfaceVariant
        index % 2 == 0 -> MaterialTheme.colorScheme.surface
        else -> MaterialTheme.colorScheme.surfaceContainerLow
    }
    // Top alignment keeps cells of different heights lined up at their first line.
    Row(Modifier.background(background), verticalAlignment = Alignment.Top) {
        cells.forEach { cell ->
            Box(
                Modifier
                    .width(176.dp)
                    .padding(horizontal = 10.dp, vertical = 9.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                DocumentText(
                    cell,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontWeight = if (header) FontWeight.Bold else FontWeight.Normal
                    ),
                )
            }
        }
    }
    // A divider follows every row, the header included.
    HorizontalDivider()
}

@Composable
private fun MonoBlock(block: DocumentTableBlock.Mono) {
    if (block.caption.isNotBlank()) {
        Text(block.caption, fontWeight = FontWeight.Bold)
    }
    // A formula shows its text and then its image, each only if present. A non-formula block with
    // blank text shows nothing beyond its caption.
    if (block.formula) {
        if (block.text.isNotBlank()) DocumentText(block.text, style = MaterialTheme.typography.bodyLarge)
        if (block.asset.isNotBlank()) FormulaSvg(block.asset)
    } else if (block.text.isNotBlank()) {
        Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surfaceVariant) {
            // Inside the horizontal scroll the text gets unbounded width, so long monospace lines
            // stay unwrapped and scroll instead.
            Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(12.dp), contentAlignment = Alignment.TopStart) {
                Text(
                    block.text,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun FormulaSvg(asset: String) {
    // Only plain file names are accepted as asset references.
    val safeAsset = remember(asset) { asset.takeIf { it.matches(Regex("[A-Za-z0-9_.-]+")) }.orEmpty() }
    // Any name with a slash, a space or another character outside the allowed set becomes empty
    // and renders nothing.
    if (safeAsset.isBlank()) return
    val context = LocalContext.current
    // The cast requires the application object to be JudgeCallApplication.
    val store = (context.applicationContext as JudgeCallApplication).contentStore
    // Reading the status here recomposes on each revision change, which restarts the loader below
    // with the new key.
    val revision = store.status.collectAsState().value.revision
    // Reloads the asset whenever the content revision changes.
    val encoded by produceState<String?>(initialValue = null, safeAsset, revision) {
        // The read runs on the IO dispatcher. Any failure yields null, so the progress bar stays
        // in place of the image.
        value = withContext(Dispatchers.IO) {
            runCatching { store.openAsset(safeAsset).use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } }.getOrNull()
        }
    }
    // Names containing "cmp" in any case get a 4.01:1 box, and all others get 1.94:1. At 401dp
    // wide that gives heights of 100dp and about 207dp.
    val aspectRatio = if (safeAsset.contains("cmp", ignoreCase = true)) 401f / 100f else 194f / 100f
    // Holds the WebView created by the factory so it can be destroyed when this leaves
    // composition.
    val view = remember { mutableStateOf<WebView?>(null) }
    // Keyed on Unit, so it runs only once on entry and disposes only on exit, not on reloads.
    DisposableEffect(Unit) { onDispose { view.value?.destroy(); view.value = null } }
    val source = encoded
    if (source == null) {
        LinearProgressIndicator(Modifier.fillMaxWidth())
    } else {
        // The page is rebuilt only when the encoded data changes.
        val html = remember(source) {
            "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>" +
                "<body style=\"margin:0;padding:8px;background:white;display:flex;align-items:center;justify-content:center\">" +
                "<img src=\"data:image/svg+xml;base64,$source\" alt=\"Tournament tiebreaker formula\" style=\"display:block;max-width:100%;height:auto\">" +
                "</body></html>"
        }
        Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surface, tonalElevation = 1.dp) {
            // The update step stores the HTML in the view's tag and loads it only when it differs
            // from the tag, so ordinary recompositions do not reload the page.
            AndroidView(
                factory = { WebView(it).apply {
                    view.value = this
                    setBackgroundColor(Color.WHITE)
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    // Scripts, file access and network loads are all turned off; the image comes
                    // from the inline data URI alone.
                    settings.javaScriptEnabled = false
                    settings.allowFileAccess = false
                    settings.blockNetworkLoads = true
                } },
                update = { if (it.tag != html) { it.tag = html; it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null) } },
                modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
            )
        }
    }
}
