package com.brinelix.judgecall.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brinelix.judgecall.AppState
import com.brinelix.judgecall.MainViewModel

@Composable
fun LibraryScreen(state: AppState, vm: MainViewModel, navigate: (AppScreen) -> Unit) {
    val parent = state.libraryParent
    // Up goes to the parent's parent, or to the roots from a root.
    val up = { vm.loadLibrary(parent?.parentId?.ifBlank { null }) }
    BackHandler(enabled = parent != null, onBack = up)
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (parent == null) {
            item { Text("Library", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(top = 8.dp)) }
            items(state.libraryRoots, key = { it.id }) { root ->
                ListItem(headlineContent = { Text(root.title) }, leadingContent = JudgeCallAppComposableSingletons.articleIcon, trailingContent = JudgeCallAppComposableSingletons.chevronRightIcon, modifier = Modifier.clickable { vm.loadLibrary(root.id) })
            }
        } else {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = up, content = JudgeCallAppComposableSingletons.backIcon)
                    Text(listOf(parent.sectionId, parent.heading.ifBlank { parent.title }).filter(String::isNotBlank).joinToString(" "), style = MaterialTheme.typography.titleLarge)
                }
            }
            item { Button(onClick = { navigate(AppScreen("reader", parent.id)) }, content = JudgeCallAppComposableSingletons.readCompleteDocumentButtonContent) }
            items(state.libraryNodes, key = { it.id }) { node ->
                // A node whose children give a preview is a chapter and opens in the library;
                // any other node is a section and opens in the reader.
                val preview = state.chapterPreviews[node.id].orEmpty()
                val open = { navigate(AppScreen("reader", node.id)) }
                ListItem(
                    overlineContent = { Row(content = if (preview.isNotBlank()) JudgeCallAppComposableSingletons.chapterLabel else JudgeCallAppComposableSingletons.sectionLabel) },
                    headlineContent = { Text(listOf(node.sectionId, node.heading).filter(String::isNotBlank).distinct().joinToString(" ")) },
                    supportingContent = if (preview.isNotBlank()) { { Text(preview, maxLines = 3) } } else null,
                    trailingContent = { TextButton(onClick = open, content = JudgeCallAppComposableSingletons.openLabel) },
                    modifier = Modifier.clickable { if (preview.isNotBlank()) vm.loadLibrary(node.id) else open() },
                )
            }
        }
    }
}
