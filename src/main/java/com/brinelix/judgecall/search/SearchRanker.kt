/*
 * Scores search chunks against a parsed query and orders them for display. rank adds score() to
 * the optional BM25 position bonus, then sorts CR glossary chunks after all others, breaking ties
 * by descending score, lowercase title and section id. limitForDisplay reuses isCrGlossary to
 * split that list and cap the glossary share. score sums fixed weights for section, phrase and
 * token matches on lowercased, whitespace-collapsed text.
 */
package com.brinelix.judgecall.search

import com.brinelix.judgecall.data.ChunkEntity
import java.util.Locale

internal object SearchRanker {

  // Earlier BM25 positions get a bonus that fades out after 400 places.
  fun rank(candidates: List<ChunkEntity>, query: ParsedSearchQuery, hasBm25Order: Boolean): List<RankedChunk> =
    candidates.mapIndexed { index, chunk -> RankedChunk(chunk, score(chunk, query) + if (hasBm25Order) (400 - index).coerceAtLeast(0) else 0) }
      .sortedWith(
        compareBy<RankedChunk> { isCrGlossary(it.chunk) }
          .thenByDescending { it.score }
          .thenBy { it.chunk.title.lowercase(Locale.ROOT) }
          .thenBy { it.chunk.sectionId.lowercase(Locale.ROOT) },
      )

  /**
   * A CR chunk is glossary when its chapter is Glossary, its section id starts with the given
   * prefix, or any '>'-separated path segment trims to Glossary.
   */
  internal fun isCrGlossary(chunk: ChunkEntity): Boolean =
    chunk.docType.equals("CR", ignoreCase = true) && (
      chunk.chapterId.equals("Glossary", ignoreCase = true) ||
        chunk.sectionId.startsWith("1.-1.", ignoreCase = true) ||
        chunk.pathText.split(">").any { it.trim().equals("Glossary", ignoreCase = true) }
    )

  // While other results exist, glossary entries get at most a fifth of the slots.
  fun limitForDisplay(ranked: List<RankedChunk>, limit: Int = 100): List<RankedChunk> {
    if (limit <= 0) return emptyList()
    val (glossary, other) = ranked.partition { isCrGlossary(it.chunk) }
    if (glossary.isEmpty()) return other.take(limit)
    if (other.isEmpty()) return glossary.take(limit)
    // With limit 100 and 30 glossary hits, glossary gets 20 and others 80; if only 50 others
    // exist, the final take hands glossary the 50 unused slots. maxOf keeps one glossary slot when
    // limit is under 5.
    val glossaryLimit = minOf(glossary.size, maxOf(1, limit / 5))
    val regularLimit = (limit - glossaryLimit).coerceAtLeast(0)
    val limitedOther = other.take(regularLimit)
    return limitedOther + glossary.take(limit - limitedOther.size)
  }

  fun score(chunk: ChunkEntity, query: ParsedSearchQuery): Int {
    var score = 0
    val section = chunk.rawSectionId.ifBlank { chunk.sectionId }.lowercase(Locale.ROOT)
    val title = normalized(chunk.title)
    val heading = normalized(chunk.heading)
    val body = normalized(chunk.searchableText)
    val phrase = normalized(query.phrase)
    val tokens = query.tokens
    query.sectionId?.lowercase(Locale.ROOT)?.let { normalizedSection ->
      val expectedDocType = query.documentType
      // An exact section match with the expected doc type stacks with the 10_000 and 1000 bonuses
      // below, totalling 23_000.
      if (expectedDocType != null && chunk.docType.equals(expectedDocType, ignoreCase = true) && section == normalizedSection) score += 12000
      score += when {
        section == normalizedSection -> 10_000
        section.startsWith(normalizedSection) -> 8_000
        else -> 0
      }
      val preferredDocType = expectedDocType ?: "CR"
      if (chunk.docType.equals(preferredDocType, ignoreCase = true)) score += 1000
    }

    if (phrase.isNotBlank()) {
      score += if (title == phrase) 3600 else if (title.contains(phrase)) 3000 else 0
      score += if (heading == phrase) 3200 else if (heading.contains(phrase)) 2500 else 0
    }

    if (tokens.isNotEmpty()) {
      if (tokens.all(title::contains)) score += 1800
      val headingMatch = tokens.all(heading::contains)
      val titleMatch = tokens.all(title::contains)
      if (headingMatch) score += 1500
      if (chunk.docType.equals("ReleaseNote", ignoreCase = true) && (titleMatch || headingMatch)) score += 600
      if (phrase.isNotBlank() && body.contains(phrase)) {
        score += if (chunk.contentFormat == "table") 1500 else 800
      }

      val bodyHits = tokens.count(body::contains)
      // Partial body hits earn 100 each, capped at 400, so only all tokens reach 500; 3 of 5
      // tokens give 300.
      score += if (bodyHits == tokens.size) 500 else minOf(bodyHits * 100, 400)
    }

    return score
  }

  /**
   * Collapsing whitespace lets phrase checks match across line breaks and repeated spaces.
   */
  private fun normalized(value: String): String =
    value.lowercase(Locale.ROOT).replace(Regex("\\s+"), " ").trim()
}
