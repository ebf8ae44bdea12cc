/*
 * Models the search screen as idle, loading, a list of hits, or an error message.
 */
package com.brinelix.judgecall.search

import com.brinelix.judgecall.data.SearchHit

sealed interface SearchUiState {
  data object Idle : SearchUiState
  data object Loading : SearchUiState
  data class Success(val results: List<SearchHit>) : SearchUiState
  data class Error(val message: String) : SearchUiState
}
