/*
 * Four states of the record list: loading, error with a default message, success carrying the
 * records, or empty.
 */
package com.brinelix.judgecall

import com.brinelix.judgecall.data.JudgeCallRecordEntity

sealed interface JudgeCallRecordListState {
    data object Loading : JudgeCallRecordListState

    data class Error(
        val message: String = "Failed to load records."
    ) : JudgeCallRecordListState

    data class Success(
        val records: List<JudgeCallRecordEntity>
    ) : JudgeCallRecordListState

    data object Empty : JudgeCallRecordListState
}
