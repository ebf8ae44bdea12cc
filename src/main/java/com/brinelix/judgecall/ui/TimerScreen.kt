/*
 * Shows the judge call timer: a Record button, the stored history as a list, and confirm dialogs
 * for deleting one record or clearing them all. TimerHistoryStore holds the records. Each add or
 * delete writes through the store and then replaces the records state with the list the store
 * returns, which recomposes the list. Clear empties the store and sets the state to an empty list
 * directly. The delete dialog appears whenever pendingDelete holds a record, and that same state
 * object is handed to each row through TimerHistoryItem. TimerHistoryCard draws one record with
 * its type, its timestamp and, for SETTLED records only, the elapsed time.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brinelix.judgecall.data.TimerHistoryRecord
import com.brinelix.judgecall.data.TimerHistoryStore
import com.brinelix.judgecall.data.TimerRecordType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Judge call timer: each "Record" press adds a TAKEN or SETTLED record to the stored history.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimerScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The store is built from the application context, not the Activity, and is remembered per
    // context, so recompositions reuse the same instance.
    val store = remember(context) { TimerHistoryStore(context.applicationContext) }
    // Loaded once per store instance; after that it changes only when an add, delete or clear
    // assigns a new list, so the state never re-reads the store by itself.
    var records by remember(store) { mutableStateOf(store.load()) }
    // Kept as a MutableState object rather than a delegated var so it can be passed to
    // TimerHistoryItem, which shares it with this screen.
    val pendingDelete = remember { mutableStateOf<TimerHistoryRecord?>(null) }
    var confirmClear by remember { mutableStateOf(false) }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Judge call timer") },
            navigationIcon = { IconButton(onClick = onBack, content = HomeToolsSingletons.backIcon) },
            actions = if (records.isEmpty()) HomeToolsSingletons.emptyRowContent else {
                { TextButton(onClick = { confirmClear = true }, content = HomeToolsSingletons.clearAllButtonText) }
            },
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // store.add() returns the full updated list, and assigning it makes the new record
            // appear without calling load() again.
            Button(onClick = { records = store.add() }, modifier = Modifier.fillMaxWidth(), content = HomeToolsSingletons.recordButtonContent)
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // With zero records, items(0) adds no rows, so this message is the list's only
                // entry.
                if (records.isEmpty()) item(content = HomeToolsSingletons.emptyListMessage)
                // Keys come from record ids, so a row keeps its identity when a record above it is
                // deleted. The content type is null for every row.
                items(
                    records.size,
                    TimerItemsKeyLookup({ it.id }, records),
                    TimerItemsContentTypeLookup(TimerItemsDefaultContentType, records),
                ) { index -> TimerHistoryItem(index, records, pendingDelete) }
            }
        }
    }
    // Confirming deletes by id, takes the store's returned list and closes the dialog. Dismissing
    // or cancelling only clears pendingDelete and leaves the store untouched.
    pendingDelete.value?.let { record ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            confirmButton = {
                TextButton(onClick = { records = store.delete(record.id); pendingDelete.value = null }, content = HomeToolsSingletons.deleteButtonText)
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }, content = HomeToolsSingletons.cancelButtonText) },
            title = HomeToolsSingletons.deleteRecordTitle,
            text = HomeToolsSingletons.deleteRecordText,
        )
    }
    // Confirming calls store.clear() first and then empties the state, so the UI and the store
    // both end up empty.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(onClick = { store.clear(); records = emptyList(); confirmClear = false }, content = HomeToolsSingletons.clearAllConfirmButtonText)
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }, content = HomeToolsSingletons.clearAllCancelButtonText) },
            title = HomeToolsSingletons.clearAllTitle,
            text = HomeToolsSingletons.clearAllText,
        )
    }
}

/**
 * One history record: its type, when it was recorded and, for SETTLED records, the elapsed time.
 */
@Composable
fun TimerHistoryCard(record: TimerHistoryRecord, onDelete: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(record.type.name, fontWeight = FontWeight.Bold)
                // Formatted in the default locale and device time zone, with recordedAt read as
                // epoch milliseconds. A new formatter is built on each composition of the card.
                Text(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(record.recordedAt)))
                // Copied to a local val so the null check below smart-casts it, which a property
                // of another class would not allow.
                val seconds = record.elapsedSeconds
                if (record.type == TimerRecordType.SETTLED && seconds != null) {
                    // Minutes are not capped at 60, so 125 seconds shows "Elapsed 2:05" and 3725
                    // seconds shows "Elapsed 62:05".
                    Text("Elapsed %d:%02d".format(seconds / 60, seconds % 60))
                }
            }
            IconButton(onClick = onDelete, content = HomeToolsSingletons.deleteIcon)
        }
    }
}
