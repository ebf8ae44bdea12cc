/*
 * Serializable record of a document's identity, title and node id list.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding accept input lacking any field.
 */
@Serializable
data class CorpusDocumentTree(
    val documentId: String = "",
    val rootNodeId: String = "",
    val docType: String = "",
    val title: String = "",
    val nodeIds: List<String> = emptyList(),
)
