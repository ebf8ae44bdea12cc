/*
 * Cleans and tokenizes search text, spots whole-query section references and builds prefix-match
 * full-text query strings.
 */
package com.brinelix.judgecall.search

object SearchQuerySanitizer {
    private val whitespace = Regex("\\s+")
    /**
     * Letter/digit runs joined by single '.', '_' or '-', so "4.2a" and "foul-play" stay whole.
     */
    private val tokenPattern = Regex("[\\p{L}\\p{N}]+(?:[._-][\\p{L}\\p{N}]+)*")
    /**
     * Whole query only: an optional prefix code, then a dotted number with an optional letter,
     * A.<digits> or Appendix; "TRP 12.3b" gives TRP and 12.3b.
     */
    private val sectionPattern = Regex(
        "^(?:(CR|TRP|PPG)\\s+)?((?:\\d+(?:\\.\\d+)*(?:[a-z])?)|(?:A\\.\\d+)|Appendix)$",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Control characters become spaces, then whitespace runs collapse to one.
     */
    fun normalize(raw: String?): String =
        raw.orEmpty()
            .map { character -> if (character.isISOControl()) ' ' else character }
            .joinToString("")
            .replace(whitespace, " ")
            .trim()

    fun tokenize(raw: String?): List<String> =
        tokenPattern.findAll(normalize(raw))
            .map { it.value }
            .filter { it.isNotBlank() }
            .toList()

    fun isBlankOrUnsafe(raw: String?): Boolean {
        return normalize(raw).isBlank() || (extractSectionQuery(raw) == null && tokenize(raw).isEmpty())
    }

    fun buildFtsQuery(raw: String?): String? {
        val tokens = tokenize(raw)
        if (tokens.isEmpty()) return null
        // "pass interference" becomes "pass"* "interference"*, each token quoted with a trailing
        // prefix wildcard.
        return tokens.joinToString(" ") { token -> "\"$token\"*" }
    }

    fun buildRecallFtsQuery(tokens: List<String>): String? {
        val safeTokens = tokens.flatMap(::tokenize).map { it.lowercase() }.distinct()
        if (safeTokens.isEmpty()) return null
        // [Foul, foul-play] becomes "foul"* OR "foul-play"* after lowercasing and removing
        // duplicates.
        return safeTokens.joinToString(" OR ") { token -> "\"$token\"*" }
    }

    fun extractSectionQuery(raw: String?): String? {
        val match = sectionPattern.matchEntire(normalize(raw)) ?: return null
        return match.groupValues[2].lowercase()
    }

    fun extractDocumentType(raw: String?): String? {
        val match = sectionPattern.matchEntire(normalize(raw)) ?: return null
        // No prefix typed gives null; "cr 4.2" gives CR.
        return match.groupValues[1].takeIf { it.isNotBlank() }?.uppercase()
    }
}
