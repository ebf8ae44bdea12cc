/*
 * Lists one document type from the view model's shared document list, narrows it with a text
 * filter, and opens a picked document in the reader. Each change of type asks the view model to
 * browse that type. The list is also filtered on type because the shared list can still hold the
 * other type until browse finishes.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brinelix.judgecall.AppState
import com.brinelix.judgecall.MainViewModel

/**
 * Release notes (type "ReleaseNote") or errata ("ErrataBulletin"), filtered by the search field
 * over series title, heading, section and text.
 */
@Composable
fun DocumentListScreen(type: String, state: AppState, vm: MainViewModel, navigate: (AppScreen) -> Unit, onBack: () -> Unit) {
    // Keyed on type, so switching between release notes and errata reloads the list, while
    // recomposing with the same type does not.
    LaunchedEffect(type) { vm.browse(type) }
    // The filter text survives configuration changes and starts empty again whenever type changes.
    var filter by rememberSaveable(type) { mutableStateOf("") }
    val releaseNotes = type == "ReleaseNote"
    // documents may still hold another type's list until browse returns.
    val shown = state.documents.filter { doc ->
        doc.docType == type && listOf(doc.title, doc.heading, doc.sectionId, doc.plainTextContent).any { it.contains(filter.trim(), ignoreCase = true) }
    }
    // A blank filter trims to the empty string, which every field contains, so every document of
    // the type is shown.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = JudgeCallAppComposableSingletons.backIcon)
                Text(if (releaseNotes) "Release notes" else "Errata", style = MaterialTheme.typography.titleLarge)
            }
        }
        item {
            OutlinedTextField(
                filter, { filter = it }, Modifier.fillMaxWidth(), singleLine = true,
                placeholder = if (releaseNotes) JudgeCallAppComposableSingletons.searchReleaseNotesPlaceholder else JudgeCallAppComposableSingletons.searchErrataPlaceholder,
                leadingIcon = if (releaseNotes) JudgeCallAppComposableSingletons.searchIcon else JudgeCallAppComposableSingletons.searchErrataIcon,
            )
        }
        // Rows are keyed by document id. A tap opens the reader on the display target node,
        // scrolled to and highlighting the document's own node.
        items(shown, key = { it.id }) { doc ->
            ListItem(
                headlineContent = { Text(doc.heading.ifBlank { doc.title }) },
                supportingContent = { Text(doc.title) },
                leadingContent = JudgeCallAppComposableSingletons.newspaperIcon,
                trailingContent = JudgeCallAppComposableSingletons.chevronRightTrailingIcon,
                modifier = Modifier.clickable { navigate(AppScreen("reader", doc.displayTargetNodeId, doc.nodeId, doc.nodeId)) },
            )
        }
    }
}
