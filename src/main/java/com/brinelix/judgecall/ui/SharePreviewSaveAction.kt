package com.brinelix.judgecall.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import java.io.File

@Composable
private fun rememberSavePreviewAction(
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    generatedFiles: MutableState<List<File>>,
    saving: MutableState<Boolean>,
): () -> Unit = remember(context, permissionLauncher, scope, generatedFiles, saving) {
    { requestSave(context, permissionLauncher, scope, generatedFiles, saving) }
}
