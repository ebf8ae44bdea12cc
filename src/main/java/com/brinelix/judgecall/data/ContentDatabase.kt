/*
 * Opens a prebuilt Room content database from an existing file and checks it before returning it.
 * After building with TRUNCATE journaling, it runs SQLite's integrity check and an FTS probe
 * query. It then requires rows in both content tables and rejects the file if a judge_call_records
 * table exists. Any failure closes the database and rethrows, so callers get either a checked open
 * instance or an exception.
 */
package com.brinelix.judgecall.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import java.io.File

@Database(
    entities = [DocumentNodeEntity::class, ChunkEntity::class],
    version = 1,
    exportSchema = false
)
abstract class ContentDatabase : RoomDatabase() {
    abstract fun dao(): JudgeDao

    companion object {
        fun open(context: Context, file: File): ContentDatabase {
            // Fails fast when the path is absent or is a directory, rather than letting SQLite
            // create an empty database there.
            require(file.isFile) { "Content database is missing." }
            val database = Room.databaseBuilder(context, ContentDatabase::class.java, file.absolutePath)
                .setJournalMode(JournalMode.TRUNCATE)
                .build()
            try {
                // Room opens lazily, so asking for the writable database is what actually opens
                // the file.
                val db = database.openHelper.writableDatabase
                db.query("PRAGMA integrity_check").use { cursor ->
                    require(cursor.moveToFirst() && cursor.getString(0) == "ok") {
                        "Content database is damaged."
                    }
                }
                // The result is discarded; running the MATCH is enough to throw if the FTS table
                // is missing or unusable.
                db.query("SELECT count(*) FROM search_chunks_fts WHERE search_chunks_fts MATCH 'judgecallprobe'")
                    .close()
                db.query("SELECT count(*) FROM search_chunks").use { cursor ->
                    require(cursor.moveToFirst() && cursor.getLong(0) > 0L)
                }
                db.query("SELECT count(*) FROM document_nodes").use { cursor ->
                    require(cursor.moveToFirst() && cursor.getLong(0) > 0L)
                }
                db.query("SELECT name FROM sqlite_master WHERE name='judge_call_records'").use { cursor ->
                    require(!cursor.moveToFirst()) { "Content package contains user tables." }
                }
                return database
            } catch (throwable: Throwable) {
                database.close()
                throw throwable
            }
        }
    }
}
