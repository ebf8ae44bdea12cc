/*
 * Holds fixed pieces of screen content for the judge call record screens as ready-made composable
 * lambdas: icons, labels, placeholder text, button bodies, list items and delete dialog text. None
 * of the lambdas capture any state, so each one is built once and the same instance can be handed
 * to a composable slot on every recomposition. The lambdas with a RowScope receiver can only run
 * inside a row, such as a button body. The lambdas with a LazyItemScope receiver can only run as
 * items of a lazy list.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An object's properties are created once, when the object is first used, and are then shared by
 * every caller; internal keeps them visible only within this module.
 */
internal object ComposableSingletonsJudgeCallRecordScreens {
// Row content that intentionally draws nothing.
internal val emptyRowContent: @Composable (RowScope.() -> Unit) = {
    
}

/**
 * Icons that stand alone get a content description, so screen readers can announce them; icons
 * shown next to text pass null instead.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    
}

internal val exportCsvIcon: @Composable () -> Unit = {
    Icon(Icons.Default.FileDownload, "Export CSV")
    
}

internal val newRecordIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, "New Record")
    
}

/**
 * Centers the spinner in a full-width box with 32 dp of padding on every side, so the list shows a
 * visible block while records are loading.
 */
internal val loadingItem: @Composable (LazyItemScope.() -> Unit) = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
        
    }
    
}

/**
 * Uses the same full-width, 32 dp padded and centered box as loadingItem, so the empty-result
 * message sits where the spinner was.
 */
internal val noMatchesItem: @Composable (LazyItemScope.() -> Unit) = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Text("No matching judge call records.")
        
    }
    
}

/**
 * Adds 72 dp of empty space at the end of the list, so the last record is not the final pixel of
 * content.
 */
internal val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(72.dp))
    
}

internal val searchLabel: @Composable () -> Unit = {
    Text("Search records")
    
}

internal val searchPlaceholder: @Composable () -> Unit = {
    Text("Round, table, player, event, issue, GEM ID")
    
}

/**
 * Passes null because the text field's label and placeholder already describe this icon.
 */
internal val searchLeadingIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Search, null)
    
}

internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Clear search")
    
}

/**
 * The calling row lays these out left to right as icon, an 8 dp gap, then text; the other
 * icon-and-text buttons in this object use the same pattern.
 */
internal val retryButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Refresh, null)
    Spacer(Modifier.width(8.dp))
    Text("Retry")
    
}

internal val newRecordButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Add, null)
    Spacer(Modifier.width(8.dp))
    Text("New Record")
    
}

internal val copySummaryIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ContentCopy, "Copy Summary")
    
}

internal val saveTextButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Save")
    
}

/**
 * The asterisk is only part of the label text; no check on the field's value happens here.
 */
internal val extensionMinutesLabel: @Composable () -> Unit = {
    Text("Extension minutes *")
    
}

internal val ppgSectionLabel: @Composable () -> Unit = {
    Text("PPG Section")
    
}

internal val saveRecordButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Save, null)
    Spacer(Modifier.width(8.dp))
    Text("Save Record")
    
}

/**
 * Infraction and penalty each get their own lambda, even though the text is the same, so changing
 * one does not change the other.
 */
internal val infractionOptionalText: @Composable () -> Unit = {
    Text("Optional")
    
}

internal val infractionNameLabel: @Composable () -> Unit = {
    Text("Infraction Name")
    
}

internal val infractionNoneText: @Composable () -> Unit = {
    Text("None")
    
}

internal val penaltyOptionalText: @Composable () -> Unit = {
    Text("Optional")
    
}

internal val penaltyLabel: @Composable () -> Unit = {
    Text("Penalty")
    
}

internal val penaltyNoneText: @Composable () -> Unit = {
    Text("None")
    
}

internal val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, "Delete")
    
}

internal val editIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, "Edit")
    
}

internal val copySummaryButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.ContentCopy, null)
    Spacer(Modifier.width(8.dp))
    Text("Copy Summary")
    
}

internal val openPpgSectionButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.MenuBook, null)
    Spacer(Modifier.width(8.dp))
    Text("Open PPG Section")
    
}

internal val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Cancel")
    
}

internal val deleteButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Delete")
    
}

internal val deleteDialogTitle: @Composable () -> Unit = {
    Text("Delete record?")
    
}

/**
 * Tells the user that deleting removes the record from this device.
 */
internal val deleteDialogText: @Composable () -> Unit = {
    Text("This judge call record will be removed from this device.")
    
}
}
