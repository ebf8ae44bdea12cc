/*
 * Keeps a timer history list as one JSON string in private shared preferences. Each change loads
 * the whole list, derives the new list and writes it back, and add and delete return the list they
 * saved. nextTimerHistoryRecord decides whether a new entry opens or settles a timing.
 */
package com.brinelix.judgecall.data

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class TimerHistoryStore(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * Unknown JSON keys are skipped, so stored records with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun load(): List<TimerHistoryRecord> {
        val raw = preferences.getString(RECORDS_KEY, null) ?: return emptyList()
        // Corrupt JSON yields an empty list instead of an exception, and the next add or delete
        // then overwrites it.
        return runCatching {
            json.decodeFromString(ListSerializer(TimerHistoryRecord.serializer()), raw)
        }.getOrDefault(emptyList())
    }

    fun add(recordedAt: Long = System.currentTimeMillis()): List<TimerHistoryRecord> {
        val records = load()
        val newRecord = nextTimerHistoryRecord(records, recordedAt)
        return (records + newRecord).also(::save)
    }

    fun delete(recordId: String): List<TimerHistoryRecord> {
        return load()
            .filterNot { it.id == recordId }
            .also(::save)
    }

    fun clear() {
        preferences.edit().remove(RECORDS_KEY).apply()
    }

    private fun save(records: List<TimerHistoryRecord>) {
        preferences.edit()
            .putString(RECORDS_KEY, json.encodeToString(ListSerializer(TimerHistoryRecord.serializer()), records))
            .apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "timer_history"
        const val RECORDS_KEY = "records"
    }
}

/**
 * A record following an open TAKEN record settles it with the elapsed seconds;
 * otherwise a new TAKEN record is started.
 */
fun nextTimerHistoryRecord(
    records: List<TimerHistoryRecord>,
    recordedAt: Long,
    id: String = UUID.randomUUID().toString(),
): TimerHistoryRecord {
    // Only the final record is checked: if it is TAKEN, the new record settles it; an empty list
    // or a SETTLED tail opens a new TAKEN.
    val pendingTakenRecord = records.lastOrNull()?.takeIf { it.type == TimerRecordType.TAKEN }
    if (pendingTakenRecord != null) {
        // Example: TAKEN at 10000 ms and a call at 72500 ms give 62500 / 1000 = 62 s; a clock that
        // moved backwards gives 0.
        val elapsedSeconds = ((recordedAt - pendingTakenRecord.recordedAt).coerceAtLeast(0L) / 1000L)
        return TimerHistoryRecord(
            id = id,
            recordedAt = recordedAt,
            type = TimerRecordType.SETTLED,
            elapsedSeconds = elapsedSeconds,
        )
    }

    return TimerHistoryRecord(
        id = id,
        recordedAt = recordedAt,
        type = TimerRecordType.TAKEN,
    )
}
