/*
 * Exposes reader content as a state flow, loaded from the repository for the document last passed
 * to open. Each open call records its target and starts a new load. A collector started at
 * construction reloads that same target whenever the content store's revision changes to a
 * non-blank value, and it does nothing before open is first called.
 */
package com.brinelix.judgecall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brinelix.judgecall.data.JudgeRepository
import com.brinelix.judgecall.data.ReaderContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DocumentReaderViewModel(app: Application) : AndroidViewModel(app) {
    private val repository: JudgeRepository = (app as JudgeCallApplication).repository

    /**
     * Starts as a default ReaderContent, so collectors have a value before any load finishes.
     */
    private val _content = MutableStateFlow(ReaderContent())
    val content: StateFlow<ReaderContent> = _content.asStateFlow()
    /**
     * Holds the document, scroll and highlight node ids from the latest open call, so the revision
     * collector can reload the same view; it stays null until open runs.
     */
    private var target: Triple<String, String?, String?>? = null
    private var loadJob: Job? = null

    init {
        // Reload the opened document whenever the content revision changes.
        viewModelScope.launch {
            (app as JudgeCallApplication).contentStore.status
                .map { it.revision }
                .distinctUntilChanged()
                .collect {
                    if (it.isNotBlank()) {
                        val opened = target
                        if (opened != null) _content.value = repository.reader(opened.first, opened.second, opened.third)
                    }
                }
        }
    }

    fun open(documentNodeId: String, scrollToNodeId: String? = null, highlightNodeId: String? = null) {
        target = Triple(documentNodeId, scrollToNodeId, highlightNodeId)
        // Cancels the previous load, so a slower earlier document cannot overwrite this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { _content.value = repository.reader(documentNodeId, scrollToNodeId, highlightNodeId) }
    }
}
