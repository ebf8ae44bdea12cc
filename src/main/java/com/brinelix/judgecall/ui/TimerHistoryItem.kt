/*
 * Shows one timer history record as a TimerHistoryCard, whose callback marks that record as
 * pending deletion.
 */
package com.brinelix.judgecall.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.brinelix.judgecall.data.TimerHistoryRecord

@Composable
fun LazyItemScope.TimerHistoryItem(
    index: Int,
    items: List<TimerHistoryRecord>,
    pendingDelete: MutableState<TimerHistoryRecord?>
) {
    val record = items[index]
    // The callback only stores the record in pendingDelete; nothing is deleted here.
    TimerHistoryCard(
        record,
        remember(record) { { pendingDelete.value = record } }
    )
}
