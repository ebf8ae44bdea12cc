/*
 * Serializable record for one node of a corpus document, with its place in a hierarchy (level,
 * parent, ancestors, sort order) and its text in raw and plain forms.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a field gives that default rather
 * than a missing-field error.
 */
@Serializable
data class CorpusDocumentNode(
    val id: String = "",
    val docType: String = "Unknown",
    val documentId: String = "",
    val title: String = "Untitled",
    val sectionId: String = "",
    val rawSectionId: String = "",
    val level: Int = 0,
    val parentId: String = "",
    val ancestorIds: String = "",
    val sortOrder: Int = 0,
    val heading: String = "",
    val content: String = "",
    val plainTextContent: String = "",
    val contentFormat: String = "text",
    val sourceFile: String = "Unknown source",
    val version: String = "",
    val officialUrl: String = "",
)
