package com.brinelix.judgecall.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.brinelix.judgecall.MAX_SHARE_RULES
import java.io.File

/**
 * Bar shown while the reader is in selection mode. Share stays enabled with nothing selected, so
 * the generator's "Select at least one rule." can be reported.
 */
@Composable
fun RuleSelectionBar(
    count: Int,
    onClear: () -> Unit,
    onExit: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier.fillMaxWidth(), tonalElevation = 3.dp) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onExit) { Icon(Icons.Filled.Close, "Exit selection") }
            Text("$count / $MAX_SHARE_RULES selected", Modifier.weight(1f))
            TextButton(onClick = onClear, enabled = count > 0) { Text("Clear") }
            Button(onClick = onShare) { Text("Share") }
        }
    }
}

/** Lists the generated cards, with Share (a chooser) and Save (to the gallery). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RuleSharePreviewScreen(files: List<File>, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val generatedFiles = remember(files) { mutableStateOf(files) }
    val saving = remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) saveGeneratedFiles(context, scope, generatedFiles, saving)
        else Toast.makeText(context, "Storage permission is needed to save images.", Toast.LENGTH_SHORT).show()
    }
    val save = rememberSavePreviewAction(context, permissionLauncher, scope, generatedFiles, saving)
    BackHandler(onBack = onBack)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Share preview") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
        bottomBar = {
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = save, enabled = !saving.value, modifier = Modifier.weight(1f)) { Text("Save") }
                Button(
                    onClick = { context.startActivity(Intent.createChooser(ruleShareIntent(context, generatedFiles.value), null)) },
                    modifier = Modifier.weight(1f),
                ) { Text("Share") }
            }
        },
    ) { padding ->
        val items = generatedFiles.value
        val content = SharePreviewItemContent(items)
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items(
                items.size,
                key = SharePreviewItemKey(File::getPath, items),
                contentType = SharePreviewItemContentType(SharePreviewItemContentTypeDefault, items),
            ) { content(this, it) }
        }
    }
}

@Composable
internal fun GeneratedPngPreview(file: File) {
    val state by produceState<GeneratedPreviewState>(GeneratedPreviewState.Loading, file) {
        value = loadGeneratedPreview(file)
    }
    when (val current = state) {
        GeneratedPreviewState.Loading -> Box(Modifier.fillMaxWidth().height(240.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is GeneratedPreviewState.Ready -> Image(
            current.bitmap.asImageBitmap(),
            contentDescription = file.name,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        is GeneratedPreviewState.Failed -> Text(current.message, color = MaterialTheme.colorScheme.error)
    }
}

/**
 * ACTION_SEND for one card, ACTION_SEND_MULTIPLE for several, with content URIs of the app's
 * FileProvider (files must lie in the cache's rule_share folder).
 */
fun ruleShareIntent(context: Context, files: List<File>): Intent {
    val uris = files.map { FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it) }
    return Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
        type = "image/png"
        if (uris.size == 1) putExtra(Intent.EXTRA_STREAM, uris[0]) else putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
