/*
 * Holds one shareable block as plain strings, with unused fields defaulting to empty.
 */
package com.brinelix.judgecall.share

data class ShareableTableBlock(
    val type: String,
    val caption: String = "",
    val text: String = "",
    val columns: List<String> = emptyList(),
    val rows: List<List<String>> = emptyList(),
)
