/*
 * Keeps the app's screen state in one state flow, which every public method updates by copying. On
 * creation it imports the library, loads the root nodes, stats and recent searches, and then
 * watches the content store for new revisions. A new revision cancels any running search, resets
 * the library and search results, and reruns the stored query if one exists. Searches wait briefly
 * before querying, and saving a recent search keeps a short list in shared preferences.
 */
package com.brinelix.judgecall

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brinelix.judgecall.data.buildChapterPreview
import com.brinelix.judgecall.search.SearchQuerySanitizer
import com.brinelix.judgecall.search.SearchUiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Both casts throw ClassCastException unless the application object is a JudgeCallApplication.
     */
    private val repo = (app as JudgeCallApplication).repository
    private val contentStore = (app as JudgeCallApplication).contentStore
    private val _state = MutableStateFlow(AppState())
    val state = _state.asStateFlow()
    private var searchJob: Job? = null

    init {
        // If the import fails, the state is still marked ready so the UI can leave loading, and
        // the error falls back to the exception's class name when it has no message.
        viewModelScope.launch { runCatching { repo.initialize(); val roots = repo.libraryRoots(); val stats = repo.stats(); _state.value = _state.value.copy(ready = true, stats = stats, recent = loadRecent(), libraryNodes = roots, libraryRoots = roots) }.onFailure { Log.e("JudgeImport", "Library import failed", it); _state.value = _state.value.copy(ready = true, error = it.message ?: it.javaClass.simpleName) } }
        viewModelScope.launch {
            // Reload the library and rerun the current search when a new content revision arrives
            contentStore.status.collect { contentStatus ->
                val changed = contentStatus.revision.isNotEmpty() && contentStatus.revision != _state.value.contentStatus.revision
                // The status is stored before the reload, so the next emission is compared against
                // this revision.
                _state.value = _state.value.copy(contentStatus = contentStatus)
                if (changed) {
                    // This stops an earlier search from writing old results over the reset state
                    // below.
                    searchJob?.cancel()
                    val roots = repo.libraryRoots()
                    val stats = repo.stats()
                    _state.value = _state.value.copy(stats = stats, searchState = SearchUiState.Idle, documents = emptyList(), libraryNodes = roots, libraryRoots = roots, libraryParent = null, chapterPreviews = emptyMap(), selected = null)
                    // With no arguments, search() reuses the stored query and filter.
                    if (_state.value.query.isNotBlank()) search()
                }
            }
        }
    }
    fun updateContent() { contentStore.startUpdate() }
    fun search(q: String = _state.value.query, filter: String = _state.value.filter) {
        searchJob?.cancel()
        val normalizedQuery = SearchQuerySanitizer.normalize(q)
        // The raw text is kept so the input field still shows it, but no search runs; any earlier
        // job was already cancelled above.
        if (SearchQuerySanitizer.isBlankOrUnsafe(normalizedQuery)) { _state.value = _state.value.copy(query = q, filter = filter, searchState = SearchUiState.Idle); return }
        _state.value = _state.value.copy(query = q, filter = filter, searchState = SearchUiState.Loading)
        searchJob = viewModelScope.launch {
            try {
                // This works as a debounce: a new call within 300 ms cancels this job before the
                // repository is queried.
                delay(300)
                val searchResult = repo.search(normalizedQuery, filter)
                _state.value = _state.value.copy(searchState = searchResult)
                // Only successful searches are recorded, and they are stored in their normalized
                // form.
                if (searchResult is SearchUiState.Success) saveRecent(normalizedQuery)
            } catch (error: CancellationException) {
                // This is rethrown so that cancellation is not reported as an error below.
                throw error
            } catch (error: Throwable) {
                Log.e("JudgeSearch", "Unexpected search failure", error)
                _state.value = _state.value.copy(searchState = SearchUiState.Error("搜索失败，请尝试更简单的关键词。"))
            }
        }
    }
    fun browse(type: String) { viewModelScope.launch { _state.value = _state.value.copy(documents = repo.all(type)) } }
    fun detail(id: String) { viewModelScope.launch { _state.value = _state.value.copy(selected = repo.byId(id)) } }
    fun loadLibrary(parentId: String? = null) { viewModelScope.launch {
        if (parentId == null) { val roots = repo.libraryRoots(); _state.value = _state.value.copy(libraryRoots = roots, libraryNodes = roots, libraryParent = null, chapterPreviews = emptyMap()) }
        else { val parent = repo.node(parentId); val children = repo.children(parentId); val previews = children.associate { it.id to buildChapterPreview(it, repo.children(it.id)) }; _state.value = _state.value.copy(libraryParent = parent, libraryNodes = children, chapterPreviews = previews) }
    } }
    // Stored as one line per query, since a string set does not keep the order.
    private fun loadRecent(): List<String> = getApplication<Application>().getSharedPreferences("library", Context.MODE_PRIVATE).getString("recent_searches", "")!!.lines().filter(String::isNotBlank).take(5)
    /**
     * The new query goes first and case-insensitive duplicates are dropped, so saving "b" over [a,
     * B, c] gives [b, a, c], capped at five.
     */
    private fun saveRecent(q: String) { val items=(listOf(q)+loadRecent().filterNot{it.equals(q,true)}).take(5); getApplication<Application>().getSharedPreferences("library",Context.MODE_PRIVATE).edit().putString("recent_searches",items.joinToString("\n")).apply(); _state.value=_state.value.copy(recent=items) }
}
