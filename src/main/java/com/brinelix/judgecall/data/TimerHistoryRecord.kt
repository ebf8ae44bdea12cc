/*
 * Serializable timer history entry; elapsedSeconds is set only on settling records.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

@Serializable
data class TimerHistoryRecord(
    val id: String,
    val recordedAt: Long,
    val type: TimerRecordType,
    val elapsedSeconds: Long? = null,
)
