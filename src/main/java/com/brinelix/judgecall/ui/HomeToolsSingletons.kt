/*
 * Holds fixed composable lambdas that fill Compose slots for a list of saved Judge Call time
 * records: button labels, icons, an empty-list message and the titles and texts of two
 * delete-confirmation dialogs. Because each lambda is a property of an object, every caller gets
 * the same instance. Each receiver type matches the slot it fills: RowScope for button content,
 * LazyItemScope for a list item, and none for icons, titles and texts.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object HomeToolsSingletons {
// Shared composable lambdas (singletons — no allocation per recomposition)
internal val emptyRowContent: @Composable RowScope.() -> Unit = {}
/**
 * The content description is what accessibility services announce for this icon-only button.
 */
internal val backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back to Home") }
internal val clearAllButtonText: @Composable RowScope.() -> Unit = { Text("Clear All") }
/**
 * The icon has a null description so screen readers announce only the "Record" label; the 8 dp
 * spacer separates the icon from that label.
 */
internal val recordButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddCircle, null); Spacer(Modifier.width(8.dp)); Text("Record")
}
/**
 * The Box fills the list's width and adds 48 dp above and below, so the centered message sits in
 * open space when no records exist.
 */
internal val emptyListMessage: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "No Judge Call times recorded yet.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}
internal val deleteButtonText: @Composable RowScope.() -> Unit = { Text("Delete") }
internal val cancelButtonText: @Composable RowScope.() -> Unit = { Text("Cancel") }
internal val deleteRecordTitle: @Composable () -> Unit = { Text("Delete record?") }
internal val deleteRecordText: @Composable () -> Unit = { Text("This Judge Call time record will be permanently deleted.") }
internal val clearAllConfirmButtonText: @Composable RowScope.() -> Unit = { Text("Clear All") }
internal val clearAllCancelButtonText: @Composable RowScope.() -> Unit = { Text("Cancel") }
internal val clearAllTitle: @Composable () -> Unit = { Text("Clear all records?") }
internal val clearAllText: @Composable () -> Unit = { Text("All saved Judge Call time records will be permanently deleted.") }
/**
 * This description is the only label the icon-only delete button has for screen readers.
 */
internal val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Delete record") }
internal val ccText: @Composable () -> Unit = { Text("CC") }
internal val saText: @Composable () -> Unit = { Text("SA") }
}
