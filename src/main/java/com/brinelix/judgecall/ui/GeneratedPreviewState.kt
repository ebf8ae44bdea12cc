/*
 * Models a generated preview as loading, a ready bitmap, or a failure message.
 */
package com.brinelix.judgecall.ui

import android.graphics.Bitmap

internal sealed interface GeneratedPreviewState {
    data object Loading : GeneratedPreviewState

    data class Ready(val bitmap: Bitmap) : GeneratedPreviewState

    data class Failed(val message: String) : GeneratedPreviewState
}
