/*
 * Answers library statistics, search, chunk and node lookups and reader pages from either a
 * ContentStore or a fixed JudgeDao. Each query goes through read, which hands the block to the
 * store's read when a store exists and otherwise runs it on the IO dispatcher against the fixed
 * DAO. Search parses the term, gathers candidates by section prefix or by exact phrase plus
 * full-text queries, then ranks, deduplicates, limits and adds snippets.
 */
package com.brinelix.judgecall.data

import android.content.Context
import android.util.Log
import com.brinelix.judgecall.search.SearchQueryParser
import com.brinelix.judgecall.search.SearchQuerySanitizer
import com.brinelix.judgecall.search.SearchRanker
import com.brinelix.judgecall.search.SearchUiState
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The public constructors set exactly one of store and fixedDao, and neither uses its context
 * argument.
 */
class JudgeRepository private constructor(
    private val store: ContentStore?,
    private val fixedDao: JudgeDao?,
) {
    constructor(context: Context, store: ContentStore) : this(store, null)
    constructor(context: Context, db: JudgeDatabase) : this(null, db.dao())

    suspend fun initialize() {
        store?.initialize()
    }

    /**
     * A store takes precedence. The checkNotNull only holds because every constructor path leaves
     * fixedDao set whenever store is null.
     */
    private suspend fun <T> read(block: suspend (JudgeDao) -> T): T {
        store?.let { contentStore ->
            return contentStore.read(block)
        }
        return withContext(Dispatchers.IO) { block(checkNotNull(fixedDao)) }
    }

    /**
     * Document types missing from the counts give 0. lastImport is the store status's publishedAt
     * parsed as an ISO-8601 instant in epoch millis, or 0 when there is no store or status, or the
     * text does not parse.
     */
    suspend fun stats(): LibraryStats = read { dao ->
        val counts = dao.counts().associate { it.docType to it.total }
        val publishedAt = store
            ?.status
            ?.value
            ?.publishedAt
            ?.let { raw -> runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull() }
            ?: 0L
        LibraryStats(
            cr = counts["CR"] ?: 0,
            trp = counts["TRP"] ?: 0,
            ppg = counts["PPG"] ?: 0,
            releaseNotes = counts["ReleaseNote"] ?: 0,
            errataBulletins = counts["ErrataBulletin"] ?: 0,
            lastImport = publishedAt,
        )
    }

    /**
     * An unparsable term yields Idle before any query runs, so the catch below never sees it.
     */
    suspend fun search(term: String, filter: String = "All"): SearchUiState = read { dao ->
        val query = SearchQueryParser.parse(term) ?: return@read SearchUiState.Idle
        try {
        val isGlossary = filter == "Glossary"
        // For example, filter All with a query typed TRP scopes to TRP, and Glossary scopes to CR.
        // A result of All becomes null, meaning no type scope.
        val scopedType = when {
            // With the All filter the query's own document type, if any, scopes the search.
            filter == "All" -> query.documentType
            isGlossary -> "CR"
            else -> filter
        }?.takeUnless { it == "All" }
        // Glossary searches use dedicated DAO queries that take no type. Both branches stay
        // unranked here, so the ranker works without BM25 order.
        suspend fun ftsSearch(ranked: Boolean, matchQuery: String, limit: Int): List<ChunkEntity> = if (isGlossary) {
            if (ranked) dao.searchGlossaryRanked(matchQuery, limit) else dao.searchGlossaryUnranked(matchQuery, limit)
        } else {
            if (ranked) dao.searchRanked(matchQuery, scopedType, limit) else dao.searchUnranked(matchQuery, scopedType, limit)
        }

        val sectionId = query.sectionId
        val retrieved = if (sectionId != null) {
            // Section queries match the id itself or anything starting with it.
            dao.searchSection(sectionId, "$sectionId%", scopedType, Int.MAX_VALUE)
                .filter { !isGlossary || SearchRanker.isCrGlossary(it) }
        } else {
            val phrase = query.tokens.joinToString(" ")
            val exact = dao.searchExactPhrase(phrase, scopedType, Int.MAX_VALUE)
                .filter { !isGlossary || SearchRanker.isCrGlossary(it) }
            val strict = SearchQuerySanitizer.buildFtsQuery(phrase)
            val fts = strict?.let { ftsSearch(false, it, Int.MAX_VALUE) }.orEmpty()
            val candidates = (exact + fts).distinctBy { it.id }
            // The looser recall query runs only for multi-token queries with under 100 candidates.
            // Two tokens with 40 candidates trigger it, while a single token never does.
            val recall = if (query.tokens.size > 1 && candidates.size < 100) {
                SearchQuerySanitizer.buildRecallFtsQuery(query.tokens)?.let { ftsSearch(false, it, Int.MAX_VALUE) }.orEmpty()
            } else {
                emptyList()
            }
            (candidates + recall).distinctBy { it.id }
        }

        // Duplicates are dropped first per node (the chunk id stands in when nodeId is blank),
        // then by semantic key, before the display limit is applied. Highlight terms are the
        // phrase plus tokens, with blanks and repeats removed.
        SearchRanker.rank(retrieved, query, hasBm25Order = false)
            .distinctBy { it.chunk.nodeId.ifBlank { it.chunk.id } }
            .distinctBy { semanticSearchKey(it.chunk) }
            .let { SearchRanker.limitForDisplay(it) }
            .map { scored ->
                SearchHit(
                    scored.chunk,
                    snippet(scored.chunk.plainTextContent, query.phrase, query.tokens),
                    scored.score,
                    (listOf(query.phrase) + query.tokens).filter(String::isNotBlank).distinct(),
                )
            }
            .let { SearchUiState.Success(it) }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a failed
            // search.
            throw error
        } catch (error: Exception) {
            Log.e("JudgeSearch", "Search failed for '${query.normalized}'", error)
            // Any other failure is logged and shown to the user as an Error state instead of being
            // thrown.
            SearchUiState.Error("搜索失败，请尝试更简单的关键词。")
        }
    }

    /**
     * A null type or All returns every chunk.
     */
    suspend fun all(type: String? = null): List<ChunkEntity> = read { dao ->
        if (type == null || type == "All") dao.all() else dao.byType(type)
    }

    suspend fun byId(id: String): ChunkEntity? = read { dao -> dao.byId(id) }

    suspend fun libraryRoots(): List<DocumentNodeEntity> = read { dao -> dao.rootNodes() }

    suspend fun node(id: String): DocumentNodeEntity? = read { dao -> dao.nodeById(id) }

    suspend fun children(parentId: String): List<DocumentNodeEntity> = read { dao -> dao.childNodes(parentId) }

    suspend fun nodesBySection(sectionId: String, docType: String? = null): List<DocumentNodeEntity> = read { dao ->
        dao.nodesBySection(sectionId, docType)
    }

    suspend fun reader(
        nodeId: String,
        scrollToNodeId: String? = null,
        highlightNodeId: String? = null,
    ): ReaderContent = read { dao ->
        val root = dao.nodeById(nodeId) ?: return@read ReaderContent(scrollToNodeId = scrollToNodeId, highlightNodeId = highlightNodeId)
        val document = dao.nodesForDocument(root.documentId)
        ReaderContent(
            target = root,
            nodes = document.filter { it.id == root.id || root.id in it.ancestorIds.split('/') },
            toc = document.filter { it.parentId == root.id },
            scrollToNodeId = scrollToNodeId,
            highlightNodeId = highlightNodeId,
        )
    }

    // Key under which results with the same type, source, path, heading and text
    // (after trimming and lowercasing) count as one.
    private fun semanticSearchKey(chunk: ChunkEntity): String = listOf(
        chunk.docType,
        chunk.sourceFile,
        chunk.pathText,
        chunk.heading,
        chunk.plainTextContent,
    ).joinToString("\u0001") { it.trim().lowercase(Locale.ROOT) }

    private fun snippet(source: String, phrase: String, tokens: List<String>): String {
        // Runs of spaces and tabs become one space, and three or more newlines shrink to two.
        val text = source.replace(Regex("[ \\t]+"), " ").replace(Regex("\n{3,}"), "\n\n").trim()
        if (text.isBlank()) return "No snippet"
        val phraseIndex = if (phrase.isBlank()) -1 else text.indexOf(phrase, ignoreCase = true)
        val tokenIndex = tokens.map { text.indexOf(it, ignoreCase = true) }.filter { it >= 0 }.minOrNull() ?: -1
        // The anchor is a phrase match, else the earliest token match, else 0.
        val anchor = phraseIndex.takeIf { it >= 0 } ?: tokenIndex.takeIf { it >= 0 } ?: 0
        // The window runs from 80 characters before the anchor to 260 after it. An anchor at 200
        // in 1000 characters gives 120 to 460, with an ellipsis on both ends.
        val start = (anchor - 80).coerceAtLeast(0)
        val end = (anchor + 260).coerceAtMost(text.length)
        return (if (start > 0) "…" else "") + text.substring(start, end) + (if (end < text.length) "…" else "")
    }
}
