/*
 * Shows one record from a lazy list as a RecordCard. The card gets an open callback and a copy
 * callback, which puts the record's summary on the clipboard.
 */
package com.brinelix.judgecall.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.brinelix.judgecall.JudgeCallRecordViewModel
import com.brinelix.judgecall.data.JudgeCallRecordEntity

@Composable
fun LazyItemScope.JudgeCallRecordItem(
    index: Int,
    items: List<JudgeCallRecordEntity>,
    onOpen: (String) -> Unit,
    clipboard: ClipboardManager,
    vm: JudgeCallRecordViewModel,
    context: Context
) {
    val rec = items[index]
    // Each lambda is remembered against the values it captures, so recomposition reuses it until
    // the record or another captured input changes.
    RecordCard(
        rec,
        remember(onOpen, rec) { { onOpen(rec.id) } },
        remember(clipboard, vm, rec, context) {
            {
                clipboard.setText(AnnotatedString(vm.summary(rec)))
                Toast.makeText(context, "Copied record summary.", Toast.LENGTH_SHORT).show()
            }
        }
    )
}
