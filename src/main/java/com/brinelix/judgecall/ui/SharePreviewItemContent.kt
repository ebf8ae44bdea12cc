/*
 * Lazy-list item content that renders the generated PNG preview for the file at the given index.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import java.io.File

internal class SharePreviewItemContent(private val items: List<File>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        GeneratedPngPreview(items[index])
    }
}
