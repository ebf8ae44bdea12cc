/*
 * Marks a history record as opening (TAKEN) or closing (SETTLED) a timing.
 */
package com.brinelix.judgecall.data

import kotlinx.serialization.Serializable

@Serializable
enum class TimerRecordType {
    TAKEN,
    SETTLED,
}
