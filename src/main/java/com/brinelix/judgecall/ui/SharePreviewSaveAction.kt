/*
 * Saves the generated PNGs to the device's shared Pictures collection. The remembered action calls
 * requestSave, which below API 29 first asks for the storage permission and otherwise goes
 * straight to saveGeneratedFiles. That function holds a saving flag while each file is inserted
 * into the media store and copied on the IO dispatcher. It then clears the flag and shows a toast.
 */
package com.brinelix.judgecall.ui

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

@Composable
internal fun rememberSavePreviewAction(
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    generatedFiles: MutableState<List<File>>,
    saving: MutableState<Boolean>,
): () -> Unit = remember(context, permissionLauncher, scope, generatedFiles, saving) {
    { requestSave(context, permissionLauncher, scope, generatedFiles, saving) }
}

/**
 * Below API 29 the storage permission is asked first; its launcher's callback calls
 * [saveGeneratedFiles] once granted.
 */
internal fun requestSave(
    context: Context,
    permissionLauncher: ActivityResultLauncher<String>,
    scope: CoroutineScope,
    generatedFiles: MutableState<List<File>>,
    saving: MutableState<Boolean>,
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) != PackageManager.PERMISSION_GRANTED
    ) permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    else saveGeneratedFiles(context, scope, generatedFiles, saving)
}

/** Copies every PNG into the media store's Pictures and reports the outcome in a toast. */
internal fun saveGeneratedFiles(
    context: Context,
    scope: CoroutineScope,
    generatedFiles: MutableState<List<File>>,
    saving: MutableState<Boolean>,
) {
    val files = generatedFiles.value
    // The saving flag blocks repeat taps while a save is running, and an empty list does nothing.
    if (saving.value || files.isEmpty()) return
    saving.value = true
    scope.launch {
        // forEach stops at the first failing file, so earlier files stay saved while the toast
        // shows only the error.
        val result = withContext(Dispatchers.IO) { runCatching { files.forEach { saveToPictures(context, it) } } }
        // Cleared after the IO work on either outcome, so the action can run again.
        saving.value = false
        val message = result.fold({ "Saved ${files.size} image(s) to Pictures." }, { it.message ?: "Unable to save the images." })
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

private fun saveToPictures(context: Context, file: File) {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // From API 29 the store places the file by relative path, while older versions need the
        // absolute file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        else put(MediaStore.Images.Media.DATA, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.name).path)
    }
    val resolver = context.contentResolver
    // A null insert or stream throws here, and runCatching in saveGeneratedFiles turns that
    // message into the toast.
    val uri = checkNotNull(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)) { "Unable to save ${file.name}." }
    checkNotNull(resolver.openOutputStream(uri)) { "Unable to save ${file.name}." }.use { output -> file.inputStream().use { it.copyTo(output) } }
}
