package com.brinelix.judgecall.ui

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brinelix.judgecall.DocumentReaderViewModel
import com.brinelix.judgecall.data.DocumentNodeEntity
import kotlinx.coroutines.launch

@Composable
fun ReaderScreen(screen: AppScreen, navigate: (AppScreen) -> Unit, onBack: () -> Unit) {
    val vm = viewModel<DocumentReaderViewModel>()
    LaunchedEffect(screen) { screen.id?.let { vm.open(it, screen.scrollTo, screen.highlight) } }
    val content by vm.content.collectAsState()
    val target = content.target
    if (target == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    // A new screen starts at the top unless it names a node to scroll to.
    val listState = remember(screen) { LazyListState() }
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val index = remember(content) { buildReaderItemIndex(content.nodes.map { it.id }, content.toc.isNotEmpty()) }
    LaunchedEffect(content) { content.scrollToNodeId?.let(index::get)?.let { listState.scrollToItem(it) } }
    val showBackToTop by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack, content = JudgeCallAppComposableSingletons.backIcon)
                    Text(target.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    IconButton(onClick = {
                        clipboard.setText(AnnotatedString(target.citation()))
                        Toast.makeText(context, "Citation copied", Toast.LENGTH_SHORT).show()
                    }, content = JudgeCallAppComposableSingletons.copyCitationIcon)
                }
            }
            if (content.toc.isNotEmpty()) item {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text("Contents", fontWeight = FontWeight.Bold)
                    content.toc.forEach { node ->
                        Text(nodeTitle(node), Modifier.fillMaxWidth().clickable { index[node.id]?.let { scope.launch { listState.animateScrollToItem(it) } } }.padding(vertical = 6.dp), color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            items(content.nodes, key = { it.id }) { node -> ReaderNodeItem(node, node.id == content.highlightNodeId) }
        }
        if (showBackToTop) {
            SmallFloatingActionButton(onClick = { scope.launch { listState.scrollToItem(0) } }, Modifier.align(Alignment.BottomEnd).padding(16.dp), content = JudgeCallAppComposableSingletons.backToTopIcon)
        }
    }
}

private fun nodeTitle(node: DocumentNodeEntity): String =
    listOf(node.sectionId, node.heading).filter(String::isNotBlank).distinct().joinToString(" ")

/**
 * One document node: its heading and its content drawn by contentFormat. onLongClick is the hook
 * for a selection mode; without it the item takes no gestures.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReaderNodeItem(node: DocumentNodeEntity, highlighted: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit = {}, onLongClick: (() -> Unit)? = null) {
    val background = if (highlighted) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    Column(
        modifier.fillMaxWidth().background(background).combinedClickable(enabled = onLongClick != null, onClick = onClick, onLongClick = onLongClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(nodeTitle(node), fontWeight = FontWeight.Bold, style = if (node.level <= 1) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium)
        if (node.content.isNotBlank()) when (documentRenderKind(node.contentFormat)) {
            DocumentRenderKind.MARKDOWN -> MarkdownDocument(node.content)
            DocumentRenderKind.TABLE -> TableDocument(node.content)
            DocumentRenderKind.RICH_RULE -> RichRuleDocument(node.content)
            DocumentRenderKind.TEXT -> DocumentText(node.content, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
