/*
 * Sealed set of three block shapes: a paragraph, a captioned table of rows, or captioned text with
 * an optional formula flag and asset. A when over them can cover every case without an else
 * branch.
 */
package com.brinelix.judgecall.ui

sealed interface DocumentTableBlock {
    data class Paragraph(val text: String) : DocumentTableBlock
    data class Table(
        val caption: String,
        val columns: List<String>,
        val rows: List<List<String>>,
    ) : DocumentTableBlock
    data class Mono(
        val caption: String,
        val text: String,
        val formula: Boolean = false,
        val asset: String = "",
    ) : DocumentTableBlock
}
