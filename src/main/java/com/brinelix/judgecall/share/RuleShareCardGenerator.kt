/*
 * Turns a list of rule items into one or more PNG share images, written to a folder in the app's
 * cache directory. Each item is laid out as StaticLayouts: an optional number, title and path,
 * plus a styled body. paginate packs these into Slices on Pages no taller than MAX_IMAGE_HEIGHT,
 * splitting a body between pages at line boundaries. renderPage then draws the header, the card
 * slices and the footer onto one bitmap per page. Body text is a SpannableStringBuilder whose
 * spans draw callouts, table rows and inline icons. The two brand bitmaps are decoded once per
 * generate call, shared by every page, and recycled at the end. The height sums in ItemLayout must
 * match the drawing offsets in drawSlice.
 */
package com.brinelix.judgecall.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.brinelix.judgecall.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RuleShareCardGenerator {
    /**
     * Pixel width of every page. Text widths come from it: 1080 minus two CARD_MARGINs (128) and
     * two CARD_PADDINGs (72) gives the 880 used for body, header and table layouts.
     */
    const val IMAGE_WIDTH = 1080
    const val HEADER_HEIGHT = 180
    /**
     * Upper bound on a page's height. paginate keeps card bottoms above this value minus
     * FOOTER_HEIGHT, which is 3946.
     */
    const val MAX_IMAGE_HEIGHT = 4096

    /**
     * Runs on the IO dispatcher, and runCatching turns any thrown exception into a failed Result.
     * An empty list fails with the require message. On success the files come back in page order.
     */
    suspend fun generate(
        context: Context,
        items: List<ShareableRuleItem>,
        dataUpdatedAt: Long,
    ): Result<List<File>> = withContext(Dispatchers.IO) { runCatching {
            require(items.isNotEmpty()) { "Select at least one rule." }
            // Branding is loaded before the try block, so a decode failure leaves nothing for the
            // finally block to recycle.
            val branding = loadBranding(context)
            try {
                val laidOut = items.map { layoutItem(context, it) }
                val pages = paginate(laidOut)
                val dir = File(context.cacheDir, "rule_share").apply { mkdirs() }
                // Locale.US keeps the digits in the file name ASCII whatever the device locale is.
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                // A single page gets no index suffix; three pages are named with the suffixes _1,
                // _2 and _3 after the shared stamp.
                pages.mapIndexed { index, page ->
                    File(dir, "JudgeCall_Rules_${stamp}${if (pages.size == 1) "" else "_${index + 1}"}.png")
                        .also { renderPage(page, index, pages.size, dataUpdatedAt, items, branding, it) }
                }
            }
            finally {
                // Runs whether rendering succeeds or fails. It must come after every page is
                // drawn, because each renderPage call draws from these bitmaps.
                branding.recycle()
            }
        } }

    /**
     * number, title and path are null when the item has no such field and are then skipped. For
     * example, a number 40 px tall and a title 55 px tall with no path give a firstHeaderHeight of
     * (51 + 66) + 36 + 68 + 10 = 231.
     */
    private data class ItemLayout(
        val item: ShareableRuleItem,
        val number: StaticLayout?,
        val title: StaticLayout?,
        val path: StaticLayout?,
        val body: StaticLayout,
    ) {
        /**
         * Must stay in step with drawSlice's offsets: the card's top padding, 68 for the pill row,
         * each layout's height plus 11, then 10 before the body. If only one side changes, the body
         * lands in the wrong place or is clipped.
         */
        val firstHeaderHeight: Int
            get() = listOfNotNull(number, title, path).sumOf { it.height + 11 } + CARD_PADDING + 68 + 10
        /**
         * Matches drawSlice's continued header: the card's top padding plus 60 for the continuation
         * label.
         */
        val continuedHeaderHeight: Int = CARD_PADDING + 60
    }

    /**
     * A card showing lines startLine (inclusive) to endLine (exclusive) of the item's body layout,
     * drawn at page coordinate y with the given total height. continued is true for every slice of
     * an item except the first.
     */
    private data class Slice(
        val layout: ItemLayout,
        val startLine: Int,
        val endLine: Int,
        val continued: Boolean,
        val y: Int,
        val height: Int,
    )

    /**
     * height is the bitmap height, already clamped between MIN_PAGE_HEIGHT and MAX_IMAGE_HEIGHT by
     * flush.
     */
    private data class Page(val slices: List<Slice>, val height: Int)

    /**
     * contentBounds is the source rectangle drawBitmapFit copies from, so transparent margins
     * around the logo are not scaled into the target.
     */
    private data class BrandBitmap(val bitmap: Bitmap, val contentBounds: Rect)

    private data class Branding(val judgeCall: BrandBitmap, val ibis: BrandBitmap) {
        /**
         * After this call the bitmaps cannot be drawn, so it runs only once all pages are encoded.
         */
        fun recycle() {
            judgeCall.bitmap.recycle()
            ibis.bitmap.recycle()
        }
    }

    /**
     * These paints are shared by every generate call. bodyPaint's size also sets the body icon
     * size: 34 × 1.12 = 38.08, truncated to 38 px.
     */
    private val bodyPaint = textPaint(34f, Color.rgb(31, 42, 55))
    private val numberPaint = textPaint(32f, Color.rgb(38, 83, 135), Typeface.BOLD)
    private val titlePaint = textPaint(42f, Color.rgb(17, 35, 55), Typeface.BOLD)
    private val pathPaint = textPaint(26f, Color.rgb(92, 105, 119))
    private val continuationPaint = textPaint(27f, Color.rgb(38, 83, 135), Typeface.BOLD)
    /**
     * Strips a leading "Example" or "Examples" label, with an optional colon and any spaces, so
     * the callout's own bold label is not repeated.
     */
    private val EXAMPLE_PREFIX = Regex("""^\s*Examples?\b\s*:?\s*""", RegexOption.IGNORE_CASE)
    private val PHILOSOPHY_PREFIX = Regex("""^\s*Philosophy\b\s*:?\s*""", RegexOption.IGNORE_CASE)
    /**
     * Matches a single letter in braces from the same set as ICON_RESOURCES' keys, in any case;
     * the captured letter is lower-cased before lookup.
     */
    private val ICON_TOKEN = Regex("""\{([pdhirctu])\}""", RegexOption.IGNORE_CASE)
    /**
     * Short pages are padded up to this height, so a page with one small card still shows the
     * whole footer.
     */
    private const val MIN_PAGE_HEIGHT = 760

    /**
     * Every layout is 880 px wide, the space inside a card.
     */
    private fun layoutItem(context: Context, item: ShareableRuleItem): ItemLayout {
        val number = item.ruleNumber?.let { staticLayout(iconText(context, it), numberPaint, 880) }
        val title = item.title?.let { staticLayout(iconText(context, it), titlePaint, 880) }
        val path = item.chapterPath?.let { staticLayout(iconText(context, it), pathPaint, 880) }
        val body = staticLayout(
            styledBody(context, item),
            bodyPaint,
            width = 880,
            spacingExtra = if (item.tableBlocks.isEmpty()) 9f else 0f,
        )
        return ItemLayout(item, number, title, path, body)
    }

    /**
     * Builds the body for items that have tableBlocks. Blocks are separated by a blank line, but
     * only after something has been appended. Block types other than the four handled here add
     * nothing.
     */
    private fun styledTableBody(context: Context, item: ShareableRuleItem): CharSequence = SpannableStringBuilder().apply {
        item.tableBlocks.forEach { block ->
            if (isNotEmpty()) append("\n\n")
            when (block.type) {
                "formula", "mono" -> {
                    appendStyledText(block.caption, bold = true)
                    // The newline is added only when both the caption and the text are present, so
                    // a block with only one of them has no blank line.
                    if (block.caption.isNotBlank() && block.text.isNotBlank()) append("\n")
                    appendStyledText(block.text)
                }
                "table" -> {
                    // The caption is skipped when it matches the item's title, ignoring case,
                    // because drawSlice already shows the title in the card header.
                    if (block.caption.isNotBlank() && !block.caption.equals(item.title, ignoreCase = true)) {
                        appendStyledText(block.caption, bold = true)
                        append("\n")
                    }
                    // Uses the widest of the header and all rows. With 2 header cells and a 3-cell
                    // row, columnCount is 3 and the header gets an empty third cell.
                    val columnCount = maxOf(block.columns.size, block.rows.maxOfOrNull { it.size } ?: 0)
                    if (columnCount > 0) {
                        // IMAGE_WIDTH - 200 = 880, the same width as the body layout, so a row
                        // fills the card's content width.
                        val columnWidths = adaptiveTableColumnWidths(block.columns, block.rows, IMAGE_WIDTH - 200)
                        // Each entry holds the padded cells, a header flag and the row's index
                        // among data rows; the header's index is unused for striping.
                        val tableRows = buildList {
                            if (block.columns.isNotEmpty()) {
                                add(Triple((0 until columnCount).map { block.columns.getOrElse(it) { "" } }, true, 0))
                            }
                            block.rows.forEachIndexed { index, row ->
                                add(Triple((0 until columnCount).map { row.getOrElse(it) { "" } }, false, index))
                            }
                        }
                        tableRows.forEachIndexed { index, (cells, header, rowIndex) ->
                            // Each row is drawn by a replacement span on a single object character.
                            val start = length
                            // The object replacement character gives the span exactly one
                            // character to replace.
                            append("\uFFFC")
                            setSpan(
                                createTableRowSpan(context, cells, columnWidths, header, rowIndex),
                                start,
                                start + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            // Rows are joined by single newlines with none after the last row, so
                            // the following block separator adds only one blank line.
                            if (index < tableRows.lastIndex) append("\n")
                        }
                    }
                }
                "paragraph" -> appendStyledText(block.text)
            }
        }
        // Icon tokens in captions and paragraphs become icon spans here. Tokens inside table cells
        // are not in this builder's text; createTableRowSpan handles them through iconText.
        applyIconSpans(context, this, (bodyPaint.textSize * 1.12f).toInt())
    }

    /**
     * Blank text appends nothing. Other text is trimmed, and the bold span covers only the text
     * just appended.
     */
    private fun SpannableStringBuilder.appendStyledText(text: String, bold: Boolean = false) {
        if (text.isBlank()) return
        val start = length
        append(text.trim())
        if (bold) setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The returned widths always sum to totalWidth, because the last column takes whatever the
     * others leave. The result is empty when there are no columns or the width is not positive.
     */
    internal fun adaptiveTableColumnWidths(
        columns: List<String>,
        rows: List<List<String>>,
        totalWidth: Int,
    ): List<Int> {
        val columnCount = maxOf(columns.size, rows.maxOfOrNull { it.size } ?: 0)
        if (columnCount == 0 || totalWidth <= 0) return emptyList()
        val equalWidth = totalWidth / columnCount
        // Clamps the equal share to 48..116. For 880 px and 4 columns: equalWidth 220,
        // minimumWidth 116, minimumTotal 464, leaving 416 to share out by weight.
        val minimumWidth = equalWidth.coerceAtLeast(48).coerceAtMost(116)
        val minimumTotal = minimumWidth * columnCount
        // Used when the minimums already fill the width. For 880 px and 20 columns, equalWidth is
        // 44 and the minimum becomes 48, so 960 ≥ 880; every column then gets 44, and the last
        // gets 880 - 19 × 44 = 44.
        if (minimumTotal >= totalWidth) {
            return List(columnCount) { index ->
                if (index == columnCount - 1) totalWidth - (columnCount - 1) * equalWidth
                else equalWidth
            }
        }
        // Columns with longer content get a larger share of the remaining width.
        val weights = (0 until columnCount).map { column ->
            sequence {
                yield(columns.getOrElse(column) { "" })
                rows.forEach { row -> yield(row.getOrElse(column) { "" }) }
            }.maxOf { cell -> cell.length.coerceAtLeast(4) }
                .let { sqrt(it.toDouble()).toFloat() }
        }
        val extraTotal = totalWidth - minimumTotal
        // Each weight is at least 2, so the floor of 1 only guards the division.
        val weightTotal = weights.sum().coerceAtLeast(1f)
        var consumed = 0
        // Example: 880 px, 2 columns with longest cells of 16 and 64. Minimum 116 each leaves 648
        // extra; weights 4 and 8 give the first column 116 + 648 × 4 / 12 = 332, and the last gets
        // 880 - 332 = 548.
        return List(columnCount) { index ->
            if (index == columnCount - 1) totalWidth - consumed
            else {
                // Truncating each share to Int leaves a few pixels over, which go to the last
                // column through totalWidth - consumed.
                val extra = (extraTotal * weights[index] / weightTotal).toInt()
                (minimumWidth + extra).also { consumed += it }
            }
        }
    }

    /**
     * Each cell is laid out at its column width minus 28 (14 px of padding on each side), but no
     * narrower than 20. Header rows use bold cell text.
     */
    private fun createTableRowSpan(
        context: Context,
        cells: List<String>,
        columnWidths: List<Int>,
        header: Boolean,
        rowIndex: Int,
    ): ReplacementSpan {
        val cellPaint = textPaint(
            size = 25f,
            color = Color.rgb(31, 42, 55),
            style = if (header) Typeface.BOLD else Typeface.NORMAL,
        )
        val layouts = columnWidths.mapIndexed { index, width ->
            staticLayout(
                text = iconText(context, cells.getOrElse(index) { "" }),
                paint = cellPaint,
                width = (width - 28).coerceAtLeast(20),
                spacingExtra = 2f,
            )
        }
        return ShareTableRowSpan(
            layouts = layouts,
            widths = columnWidths,
            header = header,
            alternate = !header && rowIndex % 2 == 1,
            horizontalPadding = 14,
            verticalPadding = 12,
        )
    }

    /**
     * Items with tableBlocks always use the table path. Without content blocks, bodyText is
     * treated as one plain block. Block types are compared in lower case.
     */
    private fun styledBody(context: Context, item: ShareableRuleItem): CharSequence {
        if (item.tableBlocks.isNotEmpty()) return styledTableBody(context, item)
        val blocks = item.contentBlocks.ifEmpty {
            listOf(ShareableRuleBlock(type = "text", text = item.bodyText))
        }
        return SpannableStringBuilder().apply {
            blocks.forEachIndexed { index, block ->
                if (index > 0) append("\n\n")
                when (block.type.lowercase()) {
                    "example" -> {
                        // The label is "Examples" only when the text already starts with that
                        // word, in any case; otherwise it is "Example". The prefix is then removed
                        // from the body.
                        val label = if (block.text.trimStart().startsWith("Examples", true)) "Examples" else "Example"
                        appendCallout(
                            label = label,
                            body = block.text.replaceFirst(EXAMPLE_PREFIX, "").trim(),
                            background = Color.rgb(228, 240, 250),
                            accent = Color.rgb(62, 108, 153),
                        )
                    }
                    "philosophy" -> appendCallout(
                        label = "Philosophy",
                        body = block.text.replaceFirst(PHILOSOPHY_PREFIX, "").trim(),
                        background = Color.rgb(244, 231, 238),
                        accent = Color.rgb(138, 82, 108),
                    )
                    "procedure" -> {
                        val start = length
                        val lines = block.text.lines()
                        // If the first line is already the heading, that line is dropped. The bold
                        // heading below is always written, so it appears exactly once.
                        val procedureBody = if (lines.firstOrNull()?.trim()?.equals(
                                "Procedure and Penalty",
                                ignoreCase = true,
                            ) == true
                        ) {
                            lines.drop(1).joinToString("\n").trim()
                        } else {
                            block.text
                        }
                        append("Procedure and Penalty")
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (procedureBody.isNotBlank()) {
                            append("\n")
                            append(procedureBody)
                        }
                    }
                    else -> append(block.text)
                }
            }
            applyIconSpans(context, this, (bodyPaint.textSize * 1.12f).toInt())
        }
    }

    /**
     * Gives code outside this object direct access to the spans styledBody builds.
     */
    internal fun styledBodyForTesting(context: Context, item: ShareableRuleItem): CharSequence =
        styledBody(context, item)

    /**
     * The callout span covers the label, the body and a trailing newline, so CalloutLineSpan's
     * background and margin apply to every line from the label to the end of the body.
     */
    private fun SpannableStringBuilder.appendCallout(
        label: String,
        body: String,
        background: Int,
        accent: Int,
    ) {
        val start = length
        append(label)
        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (body.isNotBlank()) {
            append("\n")
            append(body)
        }
        append("\n")
        setSpan(CalloutLineSpan(background, accent), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Headers and table cells use a fixed 36 px icon size, unlike the body's 38 px.
     */
    private fun iconText(context: Context, text: String): CharSequence =
        SpannableStringBuilder(text).apply { applyIconSpans(context, this, 36) }

    /**
     * A token is left as plain text when its letter has no entry or the drawable cannot be loaded.
     */
    private fun applyIconSpans(context: Context, builder: SpannableStringBuilder, size: Int) {
        val source = builder.toString()
        // Replace from the end so earlier match ranges stay valid.
        ICON_TOKEN.findAll(source).toList().asReversed().forEach { match ->
            val resource = ICON_RESOURCES[match.groupValues[1].lowercase()] ?: return@forEach
            // mutate() gives this span its own drawable state.
            val drawable = ContextCompat.getDrawable(context, resource)?.mutate() ?: return@forEach
            drawable.setBounds(0, 0, size, size)
            val start = match.range.first
            // The three-character token becomes one character. Working from the last match back
            // means earlier match offsets in the unchanged source string still point at the right
            // text.
            builder.replace(start, match.range.last + 1, "\uFFFC")
            builder.setSpan(BaselineCenteredIconSpan(drawable), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Places item cards on pages, splitting a body at line boundaries when it doesn't fit.
    private fun paginate(items: List<ItemLayout>): List<Page> {
        val pages = mutableListOf<Page>()
        var slices = mutableListOf<Slice>()
        // The first card starts 34 px below the 180 px header, at y = 214.
        var y = HEADER_HEIGHT + 34
        // Cards must end by 3946 so the footer fits inside MAX_IMAGE_HEIGHT.
        val bottomLimit = MAX_IMAGE_HEIGHT - FOOTER_HEIGHT

        // Page height is the lowest card bottom plus FOOTER_HEIGHT. A card ending at 500 gives
        // 650, which is raised to 760.
        fun flush() {
            if (slices.isEmpty()) return
            val contentBottom = slices.maxOf { it.y + it.height } + FOOTER_HEIGHT
            pages += Page(slices.toList(), contentBottom.coerceIn(MIN_PAGE_HEIGHT, MAX_IMAGE_HEIGHT))
            slices = mutableListOf()
            y = HEADER_HEIGHT + 34
        }

        items.forEach { item ->
            var startLine = 0
            var continued = false
            while (true) {
                val header = if (continued) item.continuedHeaderHeight else item.firstHeaderHeight
                val firstLineHeight = if (item.body.lineCount > 0) {
                    item.body.getLineBottom(startLine) - item.body.getLineTop(startLine)
                } else 0
                // The smallest useful slice is the header, one body line and the bottom padding.
                // It starts a new page only when the current page already has slices, so a slice
                // is always placed on an empty page even if it overflows.
                val minimumSlice = header + firstLineHeight + CARD_BOTTOM_PADDING
                if (slices.isNotEmpty() && y + minimumSlice > bottomLimit) flush()

                // Example: y 214, first header 231 and padding 36 give 3946 - 214 - 231 - 36 =
                // 3465 px for body lines. The floor of one line's height keeps the value from
                // going negative.
                val maxContentHeight = (bottomLimit - y - header - CARD_BOTTOM_PADDING)
                    .coerceAtLeast(firstLineHeight)
                var endLine = startLine
                // Adds lines greedily while the height from the top of startLine to the bottom of
                // the next line still fits.
                while (endLine < item.body.lineCount &&
                    item.body.getLineBottom(endLine) - item.body.getLineTop(startLine) <= maxContentHeight
                ) {
                    endLine++
                }
                // Forces at least one line into each slice, so a line taller than the free space
                // cannot make the loop stall.
                if (endLine == startLine && startLine < item.body.lineCount) endLine++

                val contentHeight = if (endLine > startLine) {
                    item.body.getLineBottom(endLine - 1) - item.body.getLineTop(startLine)
                } else 0
                val cardHeight = header + contentHeight + CARD_BOTTOM_PADDING
                slices += Slice(item, startLine, endLine, continued, y, cardHeight)
                y += cardHeight + CARD_GAP
                // When body lines remain, the page is closed straight away, and the rest of this
                // item continues at the top of a new page with the shorter continued header.
                if (endLine < item.body.lineCount) {
                    flush()
                    continued = true
                }
                if (endLine >= item.body.lineCount) break
                startLine = endLine
            }
        }
        flush()
        return pages
    }

    /**
     * Draws in a fixed order: background, header, card slices, then footer over the bottom area. A
     * false return from compress becomes an IllegalStateException, which generate's runCatching
     * captures.
     */
    private fun renderPage(
        page: Page,
        pageIndex: Int,
        pageCount: Int,
        dataUpdatedAt: Long,
        items: List<ShareableRuleItem>,
        branding: Branding,
        file: File,
    ) {
        // ARGB_8888 at 1080 × page.height.
        val bitmap = Bitmap.createBitmap(IMAGE_WIDTH, page.height, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.rgb(244, 247, 250))
            drawHeader(canvas, branding.judgeCall)
            page.slices.forEach { drawSlice(canvas, it) }
            drawFooter(canvas, page.height, pageIndex, pageCount, dataUpdatedAt, items, branding.ibis)
            // PNG is lossless, so the quality argument of 100 does not change the output.
            file.outputStream().buffered().use { output ->
                check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    "Unable to encode the sharing image."
                }
            }
        } finally { bitmap.recycle() }
    }

    /**
     * A dark band spans the full width and HEADER_HEIGHT. The logo sits in a light rounded panel
     * from x 52 to HEADER_LOGO_PANEL_RIGHT, inset 20 px on each side. The text starts at
     * HEADER_TEXT_X (620) with a width of 400, so it ends at 1020.
     */
    private fun drawHeader(canvas: Canvas, judgeCall: BrandBitmap) {
        val plate = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(16, 35, 57) }
        canvas.drawRect(0f, 0f, IMAGE_WIDTH.toFloat(), HEADER_HEIGHT.toFloat(), plate)
        val inner = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(247, 250, 252) }
        canvas.drawRoundRect(RectF(52f, 30f, HEADER_LOGO_PANEL_RIGHT, 148f), 22f, 22f, inner)
        drawBitmapFit(canvas, judgeCall, RectF(72f, 45f, HEADER_LOGO_PANEL_RIGHT - 20f, 133f))
        // drawText's y is the top of the text layout, not a baseline.
        drawText(
            canvas,
            "Rules Reference",
            HEADER_TEXT_X,
            48f,
            textPaint(35f, Color.rgb(208, 225, 241), Typeface.BOLD),
            400,
        )
        drawText(
            canvas,
            "For Judges, By Judges.",
            HEADER_TEXT_X,
            106f,
            textPaint(27f, Color.rgb(174, 197, 219)),
            400,
        )
    }

    /**
     * The card runs from CARD_MARGIN to IMAGE_WIDTH - CARD_MARGIN (64 to 1016). The stroke is
     * drawn after the fill so the border stays visible.
     */
    private fun drawSlice(canvas: Canvas, slice: Slice) {
        val top = slice.y.toFloat()
        val bottom = (slice.y + slice.height).toFloat()
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(215, 223, 231)
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        val bounds = RectF(CARD_MARGIN.toFloat(), top, (IMAGE_WIDTH - CARD_MARGIN).toFloat(), bottom)
        canvas.drawRoundRect(bounds, 22f, 22f, fill)
        canvas.drawRoundRect(bounds, 22f, 22f, stroke)

        val left = CARD_MARGIN + CARD_PADDING
        var lineY = slice.y + CARD_PADDING
        if (slice.continued) {
            drawText(
                canvas,
                "${slice.layout.item.sourceType} · continued",
                left.toFloat(), lineY.toFloat(), continuationPaint, 720,
            )
            // 60 matches continuedHeaderHeight; changing one without the other shifts the body.
            lineY += 60
        } else {
            val pill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(222, 235, 248) }
            val pillText = textPaint(25f, Color.rgb(30, 74, 123), Typeface.BOLD)
            // The pill is as wide as the text plus 18 px on each side, and the text baseline sits
            // 33 px into the 48 px pill.
            val pillWidth = pillText.measureText(slice.layout.item.sourceType) + 36f
            canvas.drawRoundRect(
                RectF(left.toFloat(), lineY.toFloat(), left + pillWidth, (lineY + 48).toFloat()),
                24f, 24f, pill,
            )
            canvas.drawText(slice.layout.item.sourceType, left + 18f, lineY + 33f, pillText)
            // 68 is the 48 px pill plus a 20 px gap, the same 68 used in firstHeaderHeight.
            lineY += 68
            listOfNotNull(slice.layout.number, slice.layout.title, slice.layout.path).forEach {
                drawLayout(canvas, it, left, lineY)
                lineY += it.height + 11
            }
            lineY += 10
        }
        val body = slice.layout.body
        if (slice.endLine > slice.startLine) {
            // Draw only this slice's lines of the shared body layout.
            val startTop = body.getLineTop(slice.startLine)
            val endBottom = body.getLineBottom(slice.endLine - 1)
            canvas.save()
            // The translation puts the top of startLine at lineY. The clip, given in layout
            // coordinates, hides lines that belong to other slices. Example: a startLine top of
            // 1200 and lineY 250 translate by -950 and clip to 1200..endBottom.
            canvas.translate(left.toFloat(), (lineY - startTop).toFloat())
            canvas.clipRect(0f, startTop.toFloat(), body.width.toFloat(), endBottom.toFloat())
            body.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Footer baselines are measured from the page bottom: height - 120, height - 82 and height -
     * 44.
     */
    private fun drawFooter(
        canvas: Canvas,
        height: Int,
        pageIndex: Int,
        pageCount: Int,
        dataUpdatedAt: Long,
        items: List<ShareableRuleItem>,
        ibis: BrandBitmap,
    ) {
        val top = height - FOOTER_HEIGHT + 30
        // Distinct versions are listed in first-seen order.
        val versions = items.mapNotNull { it.version }.distinct().joinToString(", ")
        val versionText = when {
            versions.isNotBlank() -> "Rules version: $versions"
            // Used only when no item has a version. It reads dataUpdatedAt as epoch milliseconds
            // and formats it in the device's default time zone.
            dataUpdatedAt > 0L -> "Data updated: ${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(dataUpdatedAt))}"
            else -> "Offline rules library"
        }
        val line1 = textPaint(25f, Color.rgb(49, 65, 82), Typeface.BOLD)
        val line2 = textPaint(22f, Color.rgb(92, 105, 119))
        canvas.drawText("Powered by IBIS Search Engine", CARD_MARGIN.toFloat(), top.toFloat(), line1)
        canvas.drawText(
            "Content sourced from official Flesh and Blood rules materials",
            CARD_MARGIN.toFloat(),
            (height - 82).toFloat(),
            line2,
        )
        // The page suffix appears only when there is more than one page.
        val suffix = if (pageCount > 1) "  •  Page ${pageIndex + 1} of $pageCount" else ""
        canvas.drawText(versionText + suffix, CARD_MARGIN.toFloat(), (height - 44).toFloat(), line2)
        drawBitmapFit(canvas, ibis, footerLogoBounds(height - 44))
    }

    /**
     * A box 112 px wide and 96 px tall whose right edge is at 1024 and whose bottom is 6 px below
     * the status baseline. A baseline of 716 gives a box from 626 to 722.
     */
    internal fun footerLogoBounds(statusBaseline: Int): RectF = RectF(
        912f,
        (statusBaseline - 90).toFloat(),
        1024f,
        (statusBaseline + 6).toFloat(),
    )

    /**
     * The header logo is decoded at half resolution (sample size 2); the footer logo is decoded at
     * full size.
     */
    private fun loadBranding(context: Context): Branding = Branding(
        judgeCall = decodeBrandBitmap(context, R.drawable.share_judgecall_logo, sampleSize = 2),
        ibis = decodeBrandBitmap(context, R.drawable.share_ibis_logo, sampleSize = 1),
    )

    private fun decodeBrandBitmap(context: Context, resourceId: Int, sampleSize: Int): BrandBitmap {
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            resourceId,
            BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                // inScaled = false keeps the bitmap's pixel size independent of screen density. A
                // null decode throws, and generate turns that into a failed Result.
                inScaled = false
            },
        ) ?: throw IllegalArgumentException("Unable to decode sharing brand asset.")
        return BrandBitmap(bitmap, findContentBounds(bitmap))
    }

    // Bounds of the non-transparent pixels, or the whole bitmap if there are none.
    private fun findContentBounds(bitmap: Bitmap): Rect {
        var minX = bitmap.width
        var minY = bitmap.height
        var maxX = -1
        var maxY = -1
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                // Pixels with alpha of 16 or below count as transparent. Every pixel is read, so
                // the cost grows with width × height.
                if (Color.alpha(bitmap.getPixel(x, y)) > 16) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }
        // The right and bottom edges are exclusive, hence the + 1.
        return if (maxX < minX || maxY < minY) Rect(0, 0, bitmap.width, bitmap.height)
        else Rect(minX, minY, maxX + 1, maxY + 1)
    }

    /**
     * Scales the logo's content bounds to fit inside the destination, keeping aspect ratio, and
     * centres it on the axis that has slack. Example: the header target is 480 × 88; content with
     * ratio 4 is narrower, so its width becomes 88 × 4 = 352 and it is inset (480 - 352) / 2 = 64
     * px.
     */
    private fun drawBitmapFit(canvas: Canvas, asset: BrandBitmap, destination: RectF) {
        val sourceRatio = asset.contentBounds.width().toFloat() / asset.contentBounds.height().coerceAtLeast(1)
        val destinationRatio = destination.width() / destination.height().coerceAtLeast(1f)
        val target = RectF(destination)
        if (sourceRatio > destinationRatio) {
            val height = destination.width() / sourceRatio
            target.top += (destination.height() - height) / 2f
            target.bottom = target.top + height
        } else {
            val width = destination.height() * sourceRatio
            target.left += (destination.width() - width) / 2f
            target.right = target.left + width
        }
        canvas.drawBitmap(asset.bitmap, asset.contentBounds, target, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
    }

    /**
     * save and restore keep the translation from affecting later drawing.
     */
    private fun drawLayout(canvas: Canvas, layout: StaticLayout, x: Int, y: Int) {
        canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * Builds a new layout for each call and wraps text at the given width.
     */
    private fun drawText(
        canvas: Canvas,
        text: String,
        x: Float,
        y: Float,
        paint: TextPaint,
        width: Int,
    ) = drawLayout(canvas, staticLayout(text, paint, width), x.toInt(), y.toInt())

    /**
     * With includePad off, the layout height is just the line heights plus spacingExtra, which
     * defaults to 4 px per line. paginate's height arithmetic depends on this.
     */
    private fun staticLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        spacingExtra: Float = 4f,
    ): StaticLayout = StaticLayout.Builder
        .obtain(text, 0, text.length, paint, width)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setIncludePad(false)
        .setLineSpacing(spacingExtra, 1f)
        .build()

    /**
     * The sans-serif family with the given style.
     */
    private fun textPaint(
        size: Float,
        color: Int,
        style: Int = Typeface.NORMAL,
    ) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size
        this.color = color
        typeface = Typeface.create(Typeface.SANS_SERIF, style)
    }

    /**
     * Draws a whole table row in place of one character: one bordered cell per column, with its
     * own cell layout inside.
     */
    private class ShareTableRowSpan(
        private val layouts: List<StaticLayout>,
        private val widths: List<Int>,
        private val header: Boolean,
        private val alternate: Boolean,
        private val horizontalPadding: Int,
        private val verticalPadding: Int,
    ) : ReplacementSpan() {
        /**
         * The tallest cell plus padding above and below; a 60 px cell gives 84.
         */
        private val rowHeight = (layouts.maxOfOrNull { it.height } ?: 0) + verticalPadding * 2

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fontMetrics: Paint.FontMetricsInt?,
        ): Int {
            // All of the row's height is placed above the baseline, so the line holding this
            // character is exactly rowHeight tall and draw can use y - rowHeight as the row's top.
            fontMetrics?.let {
                it.ascent = -rowHeight
                it.top = -rowHeight
                it.descent = 0
                it.bottom = 0
            }
            // The row's width is the sum of the column widths, 880 in a card body.
            return widths.sum()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint,
        ) {
            val rowTop = (y - rowHeight).toFloat()
            val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = when {
                    header -> Color.rgb(222, 235, 248)
                    alternate -> Color.rgb(247, 249, 252)
                    else -> Color.WHITE
                }
            }
            val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.rgb(196, 207, 218)
                style = Paint.Style.STROKE
                strokeWidth = 1.5f
            }
            var left = x
            layouts.forEachIndexed { index, layout ->
                val cellRight = left + widths[index]
                val cell = RectF(left, rowTop, cellRight, rowTop + rowHeight)
                // Each cell gets its fill and then its border; neighbouring cells share an edge.
                canvas.drawRect(cell, fill)
                canvas.drawRect(cell, border)
                canvas.save()
                canvas.translate(left + horizontalPadding, rowTop + verticalPadding)
                layout.draw(canvas)
                canvas.restore()
                left = cellRight
            }
        }
    }

    /**
     * On every line the span covers, it paints a full-width background with a 7 px accent bar at
     * the left. The 24 px leading margin moves text clear of the bar. drawLeadingMargin draws
     * nothing, because the bar is drawn with the background.
     */
    private class CalloutLineSpan(
        private val background: Int,
        private val accent: Int,
    ) : LineBackgroundSpan, LeadingMarginSpan {
        override fun drawBackground(
            canvas: Canvas,
            paint: Paint,
            left: Int,
            right: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            lineNumber: Int,
        ) {
            // The paint is also used to draw the text, so its colour and style are put back
            // afterwards.
            val originalColor = paint.color
            val originalStyle = paint.style
            paint.style = Paint.Style.FILL
            paint.color = background
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            paint.color = accent
            canvas.drawRect(left.toFloat(), top.toFloat(), left + 7f, bottom.toFloat(), paint)
            paint.color = originalColor
            paint.style = originalStyle
        }

        override fun getLeadingMargin(first: Boolean): Int = 24

        override fun drawLeadingMargin(
            canvas: Canvas,
            paint: Paint,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout,
        ) = Unit
    }

    /**
     * Centres the icon on the midpoint between the text's ascent and descent. getSize enlarges the
     * line metrics only when the icon extends past them.
     */
    private class BaselineCenteredIconSpan(private val drawable: Drawable) : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fontMetrics: Paint.FontMetricsInt?,
        ): Int {
            val height = drawable.bounds.height()
            fontMetrics?.let {
                // Example: ascent -32 and descent 8 give a centre of -12. A 38 px icon then spans
                // -31 to 7, which fits inside, so the metrics stay as they are.
                val ascent = ((it.ascent + it.descent) / 2) - (height / 2)
                val descent = ascent + height
                it.ascent = minOf(it.ascent, ascent)
                it.top = minOf(it.top, ascent)
                it.descent = maxOf(it.descent, descent)
                it.bottom = maxOf(it.bottom, descent)
            }
            return drawable.bounds.width()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint,
        ) {
            val fontMetrics = paint.fontMetricsInt
            // Repeats getSize's centring with the paint's metrics at draw time, giving the icon's
            // top edge relative to the baseline y.
            val drawableTop = y + (fontMetrics.ascent + fontMetrics.descent - drawable.bounds.height()) / 2
            canvas.save()
            canvas.translate(x, drawableTop.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Vertical space between cards on a page.
     */
    private const val CARD_GAP = 28
    private const val CARD_MARGIN = 64
    private const val CARD_PADDING = 36
    private const val CARD_BOTTOM_PADDING = 36
    /**
     * Height reserved at the bottom of every page for the footer text and logo.
     */
    const val FOOTER_HEIGHT = 150
    const val HEADER_TEXT_X = 620f
    const val HEADER_LOGO_PANEL_RIGHT = 572f
    /**
     * The keys are exactly the letters in ICON_TOKEN's character class.
     */
    private val ICON_RESOURCES = mapOf(
        "p" to R.drawable.fab_power,
        "d" to R.drawable.fab_defense,
        "h" to R.drawable.fab_health,
        "i" to R.drawable.fab_intellect,
        "r" to R.drawable.fab_resource,
        "c" to R.drawable.fab_chi,
        "t" to R.drawable.fab_tap,
        "u" to R.drawable.fab_untap,
    )

    /**
     * Lower-cases the token, so "P" and "p" both resolve; returns null for letters without an
     * entry.
     */
    internal fun iconResourceForToken(token: String): Int? = ICON_RESOURCES[token.lowercase()]
}
