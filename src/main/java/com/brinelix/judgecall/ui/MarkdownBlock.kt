/*
 * Defines the closed set of block kinds that the markdown parser emits, each an immutable value
 * class.
 */
package com.brinelix.judgecall.ui

import androidx.compose.runtime.Immutable

internal sealed interface MarkdownBlock {
    /**
     * level is the count of leading hash signs, from 1 to 6.
     */
    @Immutable
    data class Heading(val level: Int, val text: String) : MarkdownBlock

    @Immutable
    data class Paragraph(val text: String) : MarkdownBlock

    /**
     * number holds the digits of a numbered item and stays null for plain bullets.
     */
    @Immutable
    data class Bullet(val text: String, val number: String? = null) : MarkdownBlock

    @Immutable
    data class Quote(val text: String) : MarkdownBlock

    @Immutable
    data class Code(val text: String) : MarkdownBlock

    @Immutable
    data class Image(val src: String, val alt: String) : MarkdownBlock
}
