/*
 * Decodes a generated PNG on the IO dispatcher and wraps the outcome as a ready bitmap or a
 * failure message.
 */
package com.brinelix.judgecall.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun loadGeneratedPreview(file: File): GeneratedPreviewState {
    return withContext(Dispatchers.IO) {
        runCatching {
            // A null decode becomes an exception here so its message reaches Failed.
            requireNotNull(decodeSharePreviewBitmap(file)) { "The generated PNG could not be decoded." }
        }.fold(
            onSuccess = { bitmap -> GeneratedPreviewState.Ready(bitmap) },
            onFailure = { error ->
                GeneratedPreviewState.Failed(error.message ?: "Unable to load the generated image preview.")
            },
        )
    }
}
