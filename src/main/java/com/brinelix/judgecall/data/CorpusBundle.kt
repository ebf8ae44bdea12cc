/*
 * Serializable holder for corpus chunks, document nodes and trees; every list defaults empty.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

@Serializable
data class CorpusBundle(
    val chunks: List<CorpusChunk> = emptyList(),
    val documentNodes: List<CorpusDocumentNode> = emptyList(),
    val documentTrees: List<CorpusDocumentTree> = emptyList(),
)
