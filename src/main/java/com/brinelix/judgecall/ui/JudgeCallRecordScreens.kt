/*
 * Screens for listing, viewing and editing judge call records, each built on a
 * JudgeCallRecordViewModel from viewModel(). viewModel() returns one instance per
 * ViewModelStoreOwner, so screens under the same owner share its state. The list screen reads
 * listState and, while a query is typed, a search flow. The detail screen loads one id and shows
 * state.selected only once that id matches. The edit screen starts or loads a form and writes each
 * field change back through updateForm. Every screen passes the view model's message to
 * RecordMessage, and navigation goes through the navigate and onBack callbacks from the caller.
 */
package com.brinelix.judgecall.ui

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brinelix.judgecall.JudgeCallRecordListState
import com.brinelix.judgecall.JudgeCallRecordViewModel
import com.brinelix.judgecall.data.JudgeCallRecordEntity
import com.brinelix.judgecall.data.judgeCallPenaltyOptions
import com.brinelix.judgecall.ui.ComposableSingletonsJudgeCallRecordScreens as S
import kotlinx.coroutines.flow.flowOf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordListScreen(navigate: (AppScreen) -> Unit, onBack: () -> Unit) {
    val vm = viewModel<JudgeCallRecordViewModel>()
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    var query by rememberSaveable { mutableStateOf("") }
    // A blank query maps to a flow of null, so the full list shows. Otherwise remember(query)
    // builds a new search flow for each query, and until that flow emits, the value is null and
    // the unfiltered list stays on screen.
    val found by remember(query) { if (query.isBlank()) flowOf(null) else vm.searchRecords(query) }.collectAsState(null)
    // The launcher's result carries only the chosen uri, so the CSV text is held here from the
    // moment export hands it over until the user picks a place to save it.
    var pendingCsv by remember { mutableStateOf("") }
    // A cancelled picker gives a null uri and nothing is written; otherwise the text is written as
    // UTF-8 bytes.
    val saveCsv = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        uri?.let { context.contentResolver.openOutputStream(it)?.use { out -> out.write(pendingCsv.toByteArray()) } }
    }
    val newRecord = { navigate(AppScreen("recordEdit")) }
    RecordMessage(vm, state.message)
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Judge Call Records") },
            navigationIcon = { IconButton(onClick = onBack, content = S.backIcon) },
            actions = {
                IconButton(onClick = {
                    vm.exportCsv({ name, content -> pendingCsv = content; saveCsv.launch(name) }) {
                        Toast.makeText(context, "No records to export.", Toast.LENGTH_SHORT).show()
                    }
                }, content = S.exportCsvIcon)
                IconButton(onClick = newRecord, content = S.newRecordIcon)
            },
        )
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                OutlinedTextField(
                    query, { query = it }, Modifier.fillMaxWidth(), singleLine = true,
                    label = S.searchLabel, placeholder = S.searchPlaceholder, leadingIcon = S.searchLeadingIcon,
                    trailingIcon = if (query.isEmpty()) null else { { IconButton(onClick = { query = "" }, content = S.clearSearchIcon) } },
                )
            }
            // Each list state yields its own items. Error offers a retry through the view model,
            // and Empty offers to create the first record.
            when (val listState = state.listState) {
                JudgeCallRecordListState.Loading -> item(content = S.loadingItem)
                is JudgeCallRecordListState.Error -> item {
                    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(listState.message, color = MaterialTheme.colorScheme.error)
                        Button(onClick = vm::retryRecordList, content = S.retryButtonContent)
                    }
                }
                JudgeCallRecordListState.Empty -> item {
                    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("No judge call records yet.")
                        Button(onClick = newRecord, content = S.newRecordButtonContent)
                    }
                }
                is JudgeCallRecordListState.Success -> {
                    // Search results replace the full list. An empty result adds the no-matches
                    // item, and a count of zero adds no rows.
                    val records = found ?: listState.records
                    if (records.isEmpty()) item(content = S.noMatchesItem)
                    // The key lookup is given each record's id, so rows keep their identity when
                    // the list changes. Tapping a row pushes the record route with that id.
                    items(
                        records.size,
                        key = JudgeCallItemsKeyLookup({ it.id }, records),
                        contentType = JudgeCallItemsContentTypeLookup(JudgeCallItemsDefaultContentType, records),
                    ) { index -> JudgeCallRecordItem(index, records, { navigate(AppScreen("record", id = it)) }, clipboard, vm, context) }
                }
            }
            item(content = S.bottomSpacerItem)
        }
    }
}

/**
 * For round 3 and table 12 the first line reads "R3 T12 · A vs B", and the event line is skipped
 * when it is blank. Infraction, penalty and summary are joined with " · " after nulls are dropped,
 * and the result is cut to two lines.
 */
@Composable
internal fun RecordCard(rec: JudgeCallRecordEntity, onOpen: () -> Unit, onCopy: () -> Unit) {
    Card(onClick = onOpen, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("R${rec.round} T${rec.tableNumber} · ${rec.playerA} vs ${rec.playerB}", fontWeight = FontWeight.Bold)
                if (rec.eventName.isNotBlank()) Text(rec.eventName, style = MaterialTheme.typography.bodySmall)
                Text(listOfNotNull(rec.infractionName, rec.penalty, rec.issueSummary).joinToString(" · "), maxLines = 2)
            }
            IconButton(onClick = onCopy, content = S.copySummaryIcon)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordDetailScreen(id: String, navigate: (AppScreen) -> Unit, onBack: () -> Unit) {
    val vm = viewModel<JudgeCallRecordViewModel>()
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    var confirmDelete by remember { mutableStateOf(false) }
    RecordMessage(vm, state.message)
    LaunchedEffect(id) { vm.loadDetail(id) }
    // state.selected may still hold an earlier record from the shared view model, so it counts
    // only when its id equals the requested one. Until then the edit and delete actions are
    // hidden.
    val record = state.selected?.takeIf { it.id == id }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Judge Call Record") },
            navigationIcon = { IconButton(onClick = onBack, content = S.backIcon) },
            actions = if (record == null) S.emptyRowContent else {
                {
                    IconButton(onClick = { navigate(AppScreen("recordEdit", id = id)) }, content = S.editIcon)
                    IconButton(onClick = { confirmDelete = true }, content = S.deleteIcon)
                }
            },
        )
    }) { padding ->
        if (record == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // detailLoaded separates a finished lookup that found nothing from a lookup still
                // running.
                if (state.detailLoaded) Text("Record not found.") else CircularProgressIndicator()
            }
            return@Scaffold
        }
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Rows whose value is null or blank are dropped. Extension always shows, because the
            // minutes text such as "0 min" is never blank.
            listOf(
                "Event" to record.eventName, "Round" to record.round, "Table" to record.tableNumber,
                "Player A" to record.playerA, "Player A GEM ID" to record.playerAGemId,
                "Player B" to record.playerB, "Player B GEM ID" to record.playerBGemId,
                "Issue Summary" to record.issueSummary, "Extension" to "${record.extensionMinutes} min",
                "Infraction" to record.infractionName, "Penalty" to record.penalty, "PPG Section" to record.ppgSectionId,
                "Fix Applied" to record.fixApplied, "Notes" to record.notes,
            ).filter { !it.second.isNullOrBlank() }.forEach { (label, value) ->
                Column {
                    Text(label, style = MaterialTheme.typography.labelMedium)
                    Text(value.orEmpty())
                }
            }
            Button(onClick = {
                clipboard.setText(AnnotatedString(vm.summary(record)))
                Toast.makeText(context, "Copied record summary.", Toast.LENGTH_SHORT).show()
            }, content = S.copySummaryButtonContent)
            // Only records linked to a PPG node get this button, which opens the reader on that
            // node, scrolled to and highlighting it.
            record.ppgSourceNodeId?.let { node ->
                OutlinedButton(onClick = { navigate(AppScreen("reader", id = node, scrollTo = node, highlight = node)) }, content = S.openPpgSectionButtonContent)
            }
        }
    }
    // Confirming closes the dialog and hands onBack to delete, so leaving the screen is left to
    // the view model's callback.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = { TextButton(onClick = { confirmDelete = false; vm.delete(id, onBack) }, content = S.deleteButtonContent) },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = S.cancelButtonContent) },
            title = S.deleteDialogTitle,
            text = S.deleteDialogText,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordEditScreen(id: String?, navigate: (AppScreen) -> Unit, onBack: () -> Unit) {
    val vm = viewModel<JudgeCallRecordViewModel>()
    val state by vm.state.collectAsState()
    val chooseInfraction = remember(vm) { JudgeCallChooseInfraction(vm) }
    val choosePenalty = remember(vm) { JudgeCallChoosePenalty(vm) }
    RecordMessage(vm, state.message)
    // A null id starts a blank form; any other id loads that record into the form. The effect runs
    // again only when id changes.
    LaunchedEffect(id) { if (id == null) vm.startNew() else vm.loadForEdit(id) }
    val form = state.form
    val errors = state.validationErrors
    // Both save buttons share this. onBack is passed to the view model's save as the callback for
    // leaving, and validation results come back through state.validationErrors.
    val save = { vm.save { onBack() } }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(if (id == null) "New Record" else "Edit Record") },
            navigationIcon = { IconButton(onClick = onBack, content = S.backIcon) },
            actions = { TextButton(onClick = save, content = S.saveTextButtonContent) },
        )
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            RecordField({ Text("Event name") }, form.eventName, null) { v -> vm.updateForm { it.copy(eventName = v) } }
            // Fields marked with an asterisk show the error stored under their key in errors.
            // Optional fields pass null and never show one.
            RecordField({ Text("Round *") }, form.round, errors["round"]) { v -> vm.updateForm { it.copy(round = v) } }
            RecordField({ Text("Table *") }, form.tableNumber, errors["tableNumber"]) { v -> vm.updateForm { it.copy(tableNumber = v) } }
            RecordField({ Text("Player A *") }, form.playerA, errors["playerA"]) { v -> vm.updateForm { it.copy(playerA = v) } }
            RecordField({ Text("Player A GEM ID") }, form.playerAGemId, null) { v -> vm.updateForm { it.copy(playerAGemId = v) } }
            RecordField({ Text("Player B *") }, form.playerB, errors["playerB"]) { v -> vm.updateForm { it.copy(playerB = v) } }
            RecordField({ Text("Player B GEM ID") }, form.playerBGemId, null) { v -> vm.updateForm { it.copy(playerBGemId = v) } }
            RecordField({ Text("Issue Summary *") }, form.issueSummary, errors["issueSummary"], singleLine = false) { v -> vm.updateForm { it.copy(issueSummary = v) } }
            RecordField(S.extensionMinutesLabel, form.extensionMinutes, errors["extensionMinutes"], KeyboardType.Number) { v -> vm.updateForm { it.copy(extensionMinutes = v) } }
            // Choosing none clears the infraction name together with its PPG section and source
            // node, so no section stays linked to a removed infraction.
            RecordPicker(S.infractionNameLabel, form.infractionName, S.infractionOptionalText, S.infractionNoneText, state.infractionOptions, { it.name }, chooseInfraction) {
                vm.updateForm { it.copy(infractionName = "", ppgSectionId = "", ppgSourceNodeId = "") }
            }
            // For penalty, the none entry calls the same pick callback with an empty string.
            RecordPicker(S.penaltyLabel, form.penalty, S.penaltyOptionalText, S.penaltyNoneText, judgeCallPenaltyOptions, { it }, choosePenalty) { choosePenalty("") }
            // Read-only with an ignored change callback, so this text changes only through the
            // form state.
            OutlinedTextField(form.ppgSectionId, {}, Modifier.fillMaxWidth(), readOnly = true, label = S.ppgSectionLabel)
            RecordField({ Text("Fix Applied") }, form.fixApplied, null, singleLine = false) { v -> vm.updateForm { it.copy(fixApplied = v) } }
            RecordField({ Text("Notes") }, form.notes, null, singleLine = false) { v -> vm.updateForm { it.copy(notes = v) } }
            Button(onClick = save, modifier = Modifier.fillMaxWidth(), content = S.saveRecordButtonContent)
        }
    }
}

@Composable
private fun RecordField(
    label: @Composable () -> Unit,
    value: String,
    error: String?,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
    onChange: (String) -> Unit,
) {
    // A non-null error both marks the field and shows its text beneath; null leaves no supporting
    // text.
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = label, isError = error != null, singleLine = singleLine,
        supportingText = error?.let { { Text(it) } }, keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> RecordPicker(
    label: @Composable () -> Unit,
    value: String,
    optional: @Composable () -> Unit,
    none: @Composable () -> Unit,
    options: List<T>,
    text: (T) -> String,
    onPick: (T) -> Unit,
    onNone: () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded, { expanded = it }) {
        // The read-only field is the anchor that opens the menu. PrimaryNotEditable marks it as
        // not taking typed input.
        OutlinedTextField(
            value, {}, Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable), readOnly = true,
            label = label, supportingText = optional, trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
        )
        ExposedDropdownMenu(expanded, { expanded = false }) {
            // The none entry always comes first, and every entry closes the menu before its
            // callback runs.
            DropdownMenuItem(text = none, onClick = { expanded = false; onNone() })
            options.forEach { option -> DropdownMenuItem(text = { Text(text(option)) }, onClick = { expanded = false; onPick(option) }) }
        }
    }
}

/** Shows the view model's message once as a toast, then clears it. */
@Composable
private fun RecordMessage(vm: JudgeCallRecordViewModel, message: String?) {
    val context = LocalContext.current
    // The effect is keyed on the message, so it runs each time the message changes. Clearing the
    // message back to null means the same text sent later counts as a new change and shows again.
    LaunchedEffect(message) {
        message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show(); vm.clearMessage() }
    }
}
