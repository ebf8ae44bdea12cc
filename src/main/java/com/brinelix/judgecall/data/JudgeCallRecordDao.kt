/*
 * Room data-access interface for judge-call records. Flow queries emit again when the records
 * table changes, suspend queries read once, and the write methods insert, update or delete rows.
 * The listing queries sort newest first by createdAt and break ties by id descending, while the
 * export query runs oldest first.
 */
package com.brinelix.judgecall.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface JudgeCallRecordDao {
    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} ORDER BY createdAt DESC, id DESC")
    fun observeAllRecords(): Flow<List<JudgeCallRecordEntity>>

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} WHERE eventName = :eventName ORDER BY createdAt DESC, id DESC")
    fun observeRecordsByEventName(eventName: String): Flow<List<JudgeCallRecordEntity>>

    @Query(
        """
        SELECT * FROM ${JudgeDb.RECORDS_TABLE}
        WHERE
            eventName LIKE '%' || :query || '%'
            OR formatName LIKE '%' || :query || '%'
            OR infractionName LIKE '%' || :query || '%'
            OR infractionCategory LIKE '%' || :query || '%'
            OR infractionClause LIKE '%' || :query || '%'
            OR situationDescription LIKE '%' || :query || '%'
            OR judgeEnforcedAction LIKE '%' || :query || '%'
            OR playerNotes LIKE '%' || :query || '%'
            OR coachDecision LIKE '%' || :query || '%'
            OR coachComment LIKE '%' || :query || '%'
            OR isPreview LIKE '%' || :query || '%'
        ORDER BY createdAt DESC, id DESC
        """
    )
    /**
     * A row matches when the query appears as a substring in any listed column. SQLite LIKE
     * ignores ASCII case, and a % or _ typed in the query acts as a wildcard. An empty query
     * matches every row that has a non-null listed column.
     */
    fun searchRecords(query: String): Flow<List<JudgeCallRecordEntity>>

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} WHERE id = :id LIMIT 1")
    suspend fun getRecordById(id: String): JudgeCallRecordEntity?

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} ORDER BY createdAt DESC, id DESC LIMIT 1")
    suspend fun latestRecord(): JudgeCallRecordEntity?

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} WHERE id = :id LIMIT 1")
    fun observeRecordById(id: String): Flow<JudgeCallRecordEntity?>

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} ORDER BY createdAt DESC, id DESC LIMIT 1")
    fun observeLatestRecord(): Flow<JudgeCallRecordEntity?>

    @Query("SELECT * FROM ${JudgeDb.RECORDS_TABLE} ORDER BY createdAt ASC, id ASC")
    suspend fun getAllRecordsForExport(): List<JudgeCallRecordEntity>

    /**
     * Room's default conflict strategy aborts, so inserting an id that already exists throws.
     */
    @Insert
    suspend fun insertRecord(record: JudgeCallRecordEntity)

    /**
     * Rows are matched by primary key. If no row has that id, nothing changes.
     */
    @Update
    suspend fun updateRecord(record: JudgeCallRecordEntity)

    @Delete
    suspend fun deleteRecord(record: JudgeCallRecordEntity)

    /**
     * Deleting an id that is not present has no effect.
     */
    @Query("DELETE FROM ${JudgeDb.RECORDS_TABLE} WHERE id = :id")
    suspend fun deleteRecordById(id: String)
}
