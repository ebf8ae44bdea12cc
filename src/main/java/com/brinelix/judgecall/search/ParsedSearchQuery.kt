/*
 * One parsed search: original text, cleaned phrase, lowercase tokens and optional section filters.
 */
package com.brinelix.judgecall.search

data class ParsedSearchQuery(
    val raw: String,
    val normalized: String,
    val phrase: String,
    val tokens: List<String>,
    val sectionId: String?,
    val documentType: String?,
)
