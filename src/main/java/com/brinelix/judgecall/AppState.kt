/*
 * Holds one immutable snapshot of app state: readiness, error, library stats, search input and
 * state, documents and selection, library tree nodes, chapter previews and content status.
 */
package com.brinelix.judgecall

import com.brinelix.judgecall.data.ChunkEntity
import com.brinelix.judgecall.data.ContentStatus
import com.brinelix.judgecall.data.DocumentNodeEntity
import com.brinelix.judgecall.data.LibraryStats
import com.brinelix.judgecall.search.SearchUiState

/**
 * Every field has a default, so AppState() gives the starting state: not ready, no error, search
 * Idle, filter "All", and every list and map empty.
 */
data class AppState(
    val ready: Boolean = false,
    val error: String? = null,
    val stats: LibraryStats = LibraryStats(),
    val searchState: SearchUiState = SearchUiState.Idle,
    val query: String = "",
    val filter: String = "All",
    val recent: List<String> = emptyList(),
    val documents: List<ChunkEntity> = emptyList(),
    val selected: ChunkEntity? = null,
    val libraryRoots: List<DocumentNodeEntity> = emptyList(),
    val libraryParent: DocumentNodeEntity? = null,
    val libraryNodes: List<DocumentNodeEntity> = emptyList(),
    val chapterPreviews: Map<String, String> = emptyMap(),
    val contentStatus: ContentStatus = ContentStatus()
)
