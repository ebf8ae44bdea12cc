/*
 * Bundles target node, node list, table of contents and optional scroll and highlight ids; empty
 * by default.
 */
package com.brinelix.judgecall.data

data class ReaderContent(
    val target: DocumentNodeEntity? = null,
    val nodes: List<DocumentNodeEntity> = emptyList(),
    val toc: List<DocumentNodeEntity> = emptyList(),
    val scrollToNodeId: String? = null,
    val highlightNodeId: String? = null
)
