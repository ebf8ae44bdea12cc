/*
 * Holds one corpus chunk as a flat serializable record of string fields covering its identity,
 * source, text forms, link and tree position.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when keys are missing; absent keys
 * become empty strings or placeholders such as "Unknown", "Untitled" and "text".
 */
@Serializable
data class CorpusChunk(
    val id: String = "",
    val docType: String = "Unknown",
    val title: String = "Untitled",
    val setCode: String = "",
    val version: String = "",
    val sourceFile: String = "Unknown source",
    val sectionId: String = "",
    val rawSectionId: String = "",
    val heading: String = "",
    val content: String = "",
    val contentFormat: String = "text",
    val plainTextContent: String = "",
    val searchableText: String = "",
    val officialUrl: String = "",
    val nodeId: String = "",
    val parentSectionId: String = "",
    val sectionNodeId: String = "",
    val chapterId: String = "",
    val chapterNodeId: String = "",
    val pathText: String = "",
    val displayTargetNodeId: String = ""
)
