/*
 * Stores, queries and deletes judge call records through a DAO, running one-shot calls on the IO
 * dispatcher while observers get the DAO's flows directly. Saving validates first, inserts or
 * updates depending on whether a record with the input id exists, and remembers the event name for
 * initialEventName to fall back on. Infraction options are matched to a PPG node.
 */
package com.brinelix.judgecall.data

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class JudgeCallRecordRepository(
    private val context: Context,
    private val db: JudgeDatabase,
    private val content: JudgeRepository? = null,
) {
    private val dao = db.recordDao()
    private val ruleDao = db.dao()
    private val prefs: SharedPreferences = context.getSharedPreferences("judge_call_record", Context.MODE_PRIVATE)

    fun observeAllRecords(): Flow<List<JudgeCallRecordEntity>> =
        dao.observeAllRecords()

    fun observeRecordById(id: String): Flow<JudgeCallRecordEntity?> =
        dao.observeRecordById(id)

    fun observeRecordsByEventName(eventName: String): Flow<List<JudgeCallRecordEntity>> =
        dao.observeRecordsByEventName(eventName)

    fun searchRecords(query: String): Flow<List<JudgeCallRecordEntity>> =
        dao.searchRecords("%${query.trim()}%")

    suspend fun getRecordById(id: String): JudgeCallRecordEntity? = withContext(Dispatchers.IO) {
        dao.getRecordById(id)
    }

    suspend fun getAllRecordsForExport(): List<JudgeCallRecordEntity> = withContext(Dispatchers.IO) {
        dao.getAllRecordsForExport()
    }

    suspend fun initialEventName(): String = withContext(Dispatchers.IO) {
        // A blank event name on the latest record falls through to the saved preference, and with
        // neither the result is an empty string.
        dao.latestRecord()?.eventName?.takeIf { it.isNotBlank() } ?: prefs.getString(KEY_LAST_EVENT_NAME, "").orEmpty()
    }

    suspend fun save(input: JudgeCallRecordInput): Result<JudgeCallRecordEntity> = withContext(Dispatchers.IO) {
        val validation = validateJudgeCallRecordInput(input)
        if (!validation.valid) {
            // Only the first validation message is reported, with a generic one if there are none.
            return@withContext Result.failure(IllegalArgumentException(validation.errors.values.firstOrNull() ?: "Record is incomplete."))
        }
        // An id that matches no stored record counts as new, so the record is inserted.
        val existing = input.id?.let { dao.getRecordById(it) }
        // New records get a random UUID as their id.
        val entity = input.toEntity(existing) { UUID.randomUUID().toString() }
        if (existing == null) {
            dao.insertRecord(entity)
        } else {
            dao.updateRecord(entity)
        }
        // Runs only after a valid save, so rejected input keeps the previous event name.
        prefs.edit().putString(KEY_LAST_EVENT_NAME, entity.eventName).apply()
        Result.success(entity)
    }

    suspend fun delete(id: String): Unit = withContext(Dispatchers.IO) {
        dao.deleteRecordById(id)
    }

    suspend fun infractionOptions(): List<JudgeCallInfractionOption> = withContext(Dispatchers.IO) {
        defaultJudgeCallInfractionOptions().map { option ->
            val nodeSectionId = option.ppgSectionId
            val node = nodeSectionId
                ?.let { sectionId -> content?.nodesBySection(sectionId, "PPG") ?: ruleDao.nodesBySection(sectionId, "PPG") }
                ?.firstOrNull()
            option.copy(
                ppgSectionId = nodeSectionId?.takeIf { node != null },
                ppgSourceNodeId = node?.id,
            )
        }
    }

    private companion object {
        const val KEY_LAST_EVENT_NAME = "lastEventName"
    }
}
