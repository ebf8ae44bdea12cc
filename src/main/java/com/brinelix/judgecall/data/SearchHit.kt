/*
 * Pairs a matched chunk with its snippet, score and matched terms, reading navigation ids from the
 * chunk.
 */
package com.brinelix.judgecall.data

data class SearchHit(
    val chunk: ChunkEntity,
    val snippet: String,
    val score: Int = 0,
    val matchedTerms: List<String> = emptyList()
) {
    val displayTargetNodeId: String get() = chunk.displayTargetNodeId
    /**
     * Highlight and scroll both use nodeId, which can differ from displayTargetNodeId.
     */
    val highlightNodeId: String get() = chunk.nodeId
    val scrollToNodeId: String get() = chunk.nodeId
}
