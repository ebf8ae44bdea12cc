/*
 * Drives the judge call record screens by keeping one JudgeCallRecordUiState in a StateFlow and
 * rewriting it with copy from coroutines in viewModelScope. On creation it starts a collector over
 * all records, which also refreshes the selected record, and another that reloads infraction
 * options whenever the content revision changes. Detail, edit and new-record actions set
 * selectedId, selected and form, and save validates the form before handing it to the repository.
 * retryRecordList and loadDetail cancel their previous job, so at most one list collector and one
 * detail collector run at a time.
 */
package com.brinelix.judgecall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brinelix.judgecall.data.JudgeCallInfractionOption
import com.brinelix.judgecall.data.JudgeCallRecordEntity
import com.brinelix.judgecall.data.JudgeCallRecordInput
import com.brinelix.judgecall.data.asInput
import com.brinelix.judgecall.data.buildJudgeCallCsv
import com.brinelix.judgecall.data.buildJudgeCallOneLineSummary
import com.brinelix.judgecall.data.validateJudgeCallRecordInput
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 根据记录集合推导列表状态：空集合为 Empty，否则为 Success。
 */
fun judgeCallRecordListStateFor(
    records: List<JudgeCallRecordEntity>
): JudgeCallRecordListState = if (records.isEmpty()) {
    // An empty list maps to Empty, not Success with no rows, so the screen can show its empty
    // message instead of a blank list.
    JudgeCallRecordListState.Empty
} else {
    JudgeCallRecordListState.Success(records)
}

class JudgeCallRecordViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast requires the process Application to be JudgeCallApplication; any other Application
     * class throws ClassCastException when the view model is created.
     */
    private val repository =
        (app as JudgeCallApplication).recordRepository

    private val _state = MutableStateFlow(JudgeCallRecordUiState())
    val state: StateFlow<JudgeCallRecordUiState> = _state.asStateFlow()

    private var detailJob: Job? = null
    private var recordsJob: Job? = null

    init {
        // The list load starts before the options collector is launched, so the first state the UI
        // sees is Loading.
        retryRecordList()
        // Reload the infraction options whenever the content revision changes.
        viewModelScope.launch {
            (app as JudgeCallApplication).contentStore.status
                .map { it.revision }
                .distinctUntilChanged()
                .collect { revision ->
                    if (revision.isNotBlank()) {
                        // A blank revision is skipped, and a failed load is dropped, so the
                        // previous options stay in place until a later revision loads
                        // successfully.
                        runCatching { repository.infractionOptions() }
                            .onSuccess { options ->
                                _state.value = _state.value.copy(infractionOptions = options)
                            }
                    }
                }
        }
    }

    fun retryRecordList() {
        // Cancelling first keeps a retry from leaving two collectors writing records into the same
        // state.
        recordsJob?.cancel()
        _state.value = _state.value.copy(listState = JudgeCallRecordListState.Loading)

        recordsJob = viewModelScope.launch {
            runCatching {
                repository.observeAllRecords().collect { records ->
                    val current = _state.value
                    // The selection is re-resolved by id on every emission, so an edited record
                    // shows its new values. If the id is no longer in the list, the previously
                    // held record is kept.
                    val selected =
                        current.selectedId
                            ?.let { id ->
                                records.firstOrNull { it.id == id }
                            }
                            ?: current.selected

                    _state.value =
                        current.copy(
                            records = records,
                            listState = judgeCallRecordListStateFor(records),
                            selected = selected,
                        )
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // Only listState changes here; records and selection from earlier emissions stay
                // as they were.
                _state.value =
                    _state.value.copy(
                        listState = JudgeCallRecordListState.Error("Failed to load records."),
                    )
            }
        }
    }

    /** Records matching the list screen's search field, newest first. */
    fun searchRecords(query: String): Flow<List<JudgeCallRecordEntity>> = repository.searchRecords(query)

    fun clearMessage() {
        // The message is one-shot: the UI clears it after showing it, so the same text is not
        // shown again on recomposition.
        _state.value = _state.value.copy(message = null)
    }

    fun startNew() {
        viewModelScope.launch {
            // The event name is seeded from the first record in list order that has a non-blank
            // name. Only when none exists does it ask the repository for an initial name.
            val eventSeed =
                _state.value.records
                    .firstOrNull { it.eventName.isNotBlank() }
                    ?.eventName ?: repository.initialEventName()

            // selectedId is cleared so that later list emissions in retryRecordList cannot pull an
            // old record back into selected while a new one is being drafted.
            _state.value =
                _state.value.copy(
                    selected = null,
                    selectedId = null,
                    detailLoaded = false,
                    form = JudgeCallRecordInput(eventName = eventSeed, extensionMinutes = "0"),
                    validationErrors = emptyMap(),
                    message = null,
                )
        }
    }

    fun loadForEdit(id: String) {
        viewModelScope.launch {
            // The in-memory list is tried first to avoid a repository read. For an unknown id the
            // form is a blank input, while selectedId still holds the id.
            val record = _state.value.records.firstOrNull { it.id == id } ?: repository.getRecordById(id)

            _state.value =
                _state.value.copy(
                    selected = record,
                    selectedId = id,
                    detailLoaded = true,
                    form = record?.asInput() ?: JudgeCallRecordInput(),
                    validationErrors = emptyMap(),
                    message = null,
                )
        }
    }

    fun loadDetail(id: String) {
        val cached = _state.value.records.firstOrNull { it.id == id }
        // detailLoaded is true only when the record is already in the list. The collector below
        // sets it to true on its first emission either way.
        _state.value =
            _state.value.copy(
                selected = cached,
                selectedId = id,
                detailLoaded = cached != null,
                message = null,
            )

        // The previous detail collector is cancelled so that an earlier id cannot overwrite
        // selected after the user opens another record.
        detailJob?.cancel()
        detailJob =
            viewModelScope.launch {
                runCatching {
                    repository.observeRecordById(id).collect { record ->
                        val current = _state.value
                        // A null emission, such as a record that is missing or removed, falls back
                        // to the list copy. That copy is null too once the list has dropped the
                        // record.
                        _state.value =
                            current.copy(
                                selected = record ?: _state.value.records.firstOrNull { it.id == id },
                                selectedId = id,
                                detailLoaded = true,
                                message = null,
                            )
                    }
                }.onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // detailLoaded is set to true on failure as well, so the detail screen stops
                    // waiting and can show the message.
                    _state.value =
                        _state.value.copy(
                            detailLoaded = true,
                            message = "Failed to load record.",
                        )
                }
            }
    }

    fun updateForm(transform: (JudgeCallRecordInput) -> JudgeCallRecordInput) {
        // Any edit clears all field errors, so errors from a failed save disappear as soon as the
        // user types.
        _state.value = _state.value.copy(form = transform(_state.value.form), validationErrors = emptyMap())
    }

    fun chooseInfraction(option: JudgeCallInfractionOption) {
        // Choosing an infraction also overwrites the penalty with the option's recommendation.
        // Missing PPG ids become empty strings, so the form fields stay non-null.
        updateForm {
            it.copy(
                infractionName = option.name,
                penalty = option.recommendedPenalty,
                ppgSectionId = option.ppgSectionId ?: "",
                ppgSourceNodeId = option.ppgSourceNodeId ?: "",
            )
        }
    }

    fun choosePenalty(penalty: String) {
        updateForm { it.copy(penalty = penalty) }
    }

    fun save(onSaved: (String) -> Unit) {
        viewModelScope.launch {
            val form = _state.value.form
            // Validation runs on the form as it is at this moment. Invalid input only publishes
            // the errors and never reaches the repository.
            val validation = validateJudgeCallRecordInput(form)

            if (!validation.valid) {
                _state.value = _state.value.copy(validationErrors = validation.errors)
                return@launch
            }

            // repository.save returns a Result. On success the form is replaced with the saved
            // record's input, so fields such as the id reflect what was stored.
            repository
                .save(form)
                .onSuccess { saved ->
                    _state.value =
                        _state.value.copy(
                            selected = saved,
                            selectedId = saved.id,
                            detailLoaded = true,
                            form = saved.asInput(),
                            validationErrors = emptyMap(),
                            message = "Record saved.",
                        )
                    // onSaved runs after the new state is published, so a screen it navigates to
                    // already sees the saved record as selected.
                    onSaved(saved.id)
                }.onFailure { throwable ->
                    _state.value =
                        _state.value.copy(
                            message = throwable.message ?: "Unable to save record.",
                        )
                }
        }
    }

    fun delete(
        id: String,
        onDeleted: () -> Unit,
    ) {
        viewModelScope.launch {
            repository.delete(id)
            // This runs after repository.delete returns. detailLoaded is set to true so a detail
            // screen shows no loading state for the removed record.
            _state.value = _state.value.copy(selected = null, selectedId = null, detailLoaded = true, message = "Record deleted.")
            onDeleted()
        }
    }

    fun summary(record: JudgeCallRecordEntity): String = buildJudgeCallOneLineSummary(record)

    fun exportCsv(
        onReady: (fileName: String, content: String) -> Unit,
        onEmpty: () -> Unit,
    ) {
        viewModelScope.launch {
            val exportRecords = repository.getAllRecordsForExport()
            if (exportRecords.isEmpty()) {
                onEmpty()
            } else {
                // The timestamp uses the device time zone at minute precision, so two exports in
                // the same minute get the same file name. Locale.US keeps the digits ASCII.
                val stamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())
                onReady("judge_call_records_$stamp.csv", buildJudgeCallCsv(exportRecords))
            }
        }
    }
}
