/*
 * Turns raw input into a ParsedSearchQuery, or null when nothing searchable remains, using
 * SearchQuerySanitizer for cleaning, section detection and tokenizing.
 */
package com.brinelix.judgecall.search

object SearchQueryParser {
    private val booleanOperators = setOf("and", "or", "not")

    fun parse(raw: String?): ParsedSearchQuery? {
        val normalized = SearchQuerySanitizer.normalize(raw)
        if (SearchQuerySanitizer.isBlankOrUnsafe(normalized)) return null

        val sectionId = SearchQuerySanitizer.extractSectionQuery(normalized)
        val documentType = SearchQuerySanitizer.extractDocumentType(normalized)
        // "CR 4.2a" gives the phrase "4.2a"; other input loses its surrounding straight and curly
        // quotes.
        val phrase = sectionId ?: normalized.trim('"', '\u201c', '\u201d')
        val tokens = SearchQuerySanitizer.tokenize(phrase)
            .map { it.lowercase() }
            .let { values -> if (values.size > 1) values.filterNot { it in booleanOperators } else values }

        // Operator-only input like "and or" filters to no tokens.
        if (sectionId == null && tokens.isEmpty()) return null

        return ParsedSearchQuery(
            raw = raw.orEmpty(),
            normalized = normalized,
            phrase = phrase.lowercase(),
            tokens = tokens,
            sectionId = sectionId,
            documentType = documentType,
        )
    }
}
