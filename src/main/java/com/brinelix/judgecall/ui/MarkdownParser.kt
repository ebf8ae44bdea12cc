/*
 * Turns markdown text into a flat list of blocks by scanning it line by line. A fence line toggles
 * a mode that collects raw lines as code. Outside that mode, each line is tried against the image,
 * heading, bullet, numbered and quote patterns in that order. Any other text line is added to a
 * pending paragraph, which is flushed by the next block line or blank line.
 */
package com.brinelix.judgecall.ui

internal object MarkdownParser {
    private val heading = Regex("^\\s{0,3}(#{1,6})\\s+(.+)$")
    private val bullet = Regex("^\\s*[-+*]\\s+(.+)$")
    private val ordered = Regex("^\\s*(\\d+)[.)]\\s+(.+)$")
    private val quote = Regex("^\\s*>\\s?(.*)$")
    /**
     * Only images under errata_images with a plain file name match, and any other image stays as
     * paragraph text.
     */
    private val localImage = Regex("!\\[([^]]*)]\\((errata_images/[A-Za-z0-9_.-]+)\\)")

    fun parse(markdown: String): List<MarkdownBlock> {
        val blocks = mutableListOf<MarkdownBlock>()
        val paragraph = mutableListOf<String>()
        val code = mutableListOf<String>()
        var inCode = false

        fun flushParagraph() {
            if (paragraph.isNotEmpty()) {
                blocks += MarkdownBlock.Paragraph(paragraph.joinToString(" ").trim())
                paragraph.clear()
            }
        }

        markdown.lines().forEach { line ->
            if (line.trimStart().startsWith("```")) {
                flushParagraph()
                if (inCode) {
                    blocks += MarkdownBlock.Code(code.joinToString("\n"))
                    code.clear()
                }
                // A fence line is never kept itself: an opening fence starts collecting, and a
                // closing one emits the collected lines.
                inCode = !inCode
                return@forEach
            }
            if (inCode) {
                code += line
                return@forEach
            }
            val imageMatches = localImage.findAll(line).toList()
            // The line becomes images only if nothing but blank space remains once the matched
            // images are removed, so an image inside prose stays paragraph text.
            if (imageMatches.isNotEmpty() && localImage.replace(line, "").isBlank()) {
                flushParagraph()
                imageMatches.forEach { imageMatch ->
                    blocks += MarkdownBlock.Image(
                        src = imageMatch.groupValues[2],
                        alt = imageMatch.groupValues[1].ifBlank { "Errata image" },
                    )
                }
                return@forEach
            }
            heading.matchEntire(line)?.let {
                flushParagraph()
                blocks += MarkdownBlock.Heading(it.groupValues[1].length, it.groupValues[2])
                return@forEach
            }
            bullet.matchEntire(line)?.let {
                flushParagraph()
                blocks += MarkdownBlock.Bullet(it.groupValues[1])
                return@forEach
            }
            // A numbered item becomes a bullet that keeps its digits, so "3) x" gives the text "x"
            // and the number "3".
            ordered.matchEntire(line)?.let {
                flushParagraph()
                blocks += MarkdownBlock.Bullet(it.groupValues[2], number = it.groupValues[1])
                return@forEach
            }
            quote.matchEntire(line)?.let {
                flushParagraph()
                blocks += MarkdownBlock.Quote(it.groupValues[1])
                return@forEach
            }
            if (line.isBlank()) {
                flushParagraph()
            } else {
                paragraph += line.trim()
            }
        }
        // An unclosed fence still emits its lines, but it emits nothing if it collected none.
        if (inCode && code.isNotEmpty()) blocks += MarkdownBlock.Code(code.joinToString("\n"))
        flushParagraph()
        return blocks
    }
}
