/*
 * Builds the single Room database that holds search chunks, document nodes and judge call records,
 * and upgrades older files step by step from version 1 to 6. get creates the instance once under a
 * lock and registers the migrations and an open callback. On every open, the callback makes sure
 * the call record table and its two gem id columns exist, so the table ends up right whatever
 * upgrade path was taken. It then creates the full-text table if it is absent, choosing FTS5 or
 * FTS4. Finally it stores in shared preferences whether FTS5 and bm25 ranking are available, which
 * lines up with the ranked and unranked queries in JudgeDao.
 */
package com.brinelix.judgecall.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 6 is the end point of the last migration. Raising it needs a matching Migration added in
 * get, because no fallback is configured for files Room cannot upgrade.
 */
@Database(
    entities = [
        ChunkEntity::class,
        DocumentNodeEntity::class,
        JudgeCallRecordEntity::class
    ],
    version = 6,
    exportSchema = false
)
abstract class JudgeDatabase : RoomDatabase() {
    abstract fun dao(): JudgeDao
    abstract fun recordDao(): JudgeCallRecordDao

    companion object {
        /**
         * Volatile so that a thread reading it outside the lock in get sees the published
         * instance.
         */
        @Volatile private var instance: JudgeDatabase? = null

        /**
         * Adds three text columns with defaults so existing rows stay valid. Rows from .md files
         * are marked as markdown in any letter case through lower(). Both new text columns are
         * seeded from content so old rows stay searchable.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE chunks ADD COLUMN contentFormat TEXT NOT NULL DEFAULT 'text'")
                db.execSQL("ALTER TABLE chunks ADD COLUMN plainTextContent TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE chunks ADD COLUMN searchableText TEXT NOT NULL DEFAULT ''")
                db.execSQL("UPDATE chunks SET contentFormat='markdown' WHERE lower(sourceFile) LIKE '%.md'")
                db.execSQL("UPDATE chunks SET plainTextContent=content, searchableText=content")
            }
        }

        /**
         * Replaces chunks with search_chunks. The INSERT relies on column order: each old row gets
         * nodeId and displayTargetNodeId set to its id, parentSectionId set to its sectionId, and
         * the four chapter and path fields empty. document_nodes starts empty here. The old FTS
         * table is dropped before chunks, and the new one is created by the open callback.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS search_chunks (id TEXT NOT NULL PRIMARY KEY, docType TEXT NOT NULL, title TEXT NOT NULL, setCode TEXT NOT NULL, version TEXT NOT NULL, sourceFile TEXT NOT NULL, sectionId TEXT NOT NULL, heading TEXT NOT NULL, content TEXT NOT NULL, officialUrl TEXT NOT NULL, contentFormat TEXT NOT NULL, plainTextContent TEXT NOT NULL, searchableText TEXT NOT NULL, nodeId TEXT NOT NULL, parentSectionId TEXT NOT NULL, sectionNodeId TEXT NOT NULL, chapterId TEXT NOT NULL, chapterNodeId TEXT NOT NULL, pathText TEXT NOT NULL, displayTargetNodeId TEXT NOT NULL)")
                db.execSQL("INSERT INTO search_chunks SELECT id,docType,title,setCode,version,sourceFile,sectionId,heading,content,officialUrl,contentFormat,plainTextContent,searchableText,id,sectionId,'','','','',id FROM chunks")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_search_chunks_docType_sectionId ON search_chunks(docType,sectionId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_search_chunks_nodeId ON search_chunks(nodeId)")
                db.execSQL("CREATE TABLE IF NOT EXISTS document_nodes (id TEXT NOT NULL PRIMARY KEY, docType TEXT NOT NULL, documentId TEXT NOT NULL, title TEXT NOT NULL, sectionId TEXT NOT NULL, level INTEGER NOT NULL, parentId TEXT NOT NULL, ancestorIds TEXT NOT NULL, sortOrder INTEGER NOT NULL, heading TEXT NOT NULL, content TEXT NOT NULL, plainTextContent TEXT NOT NULL, contentFormat TEXT NOT NULL, sourceFile TEXT NOT NULL, version TEXT NOT NULL, officialUrl TEXT NOT NULL)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_document_nodes_parentId_sortOrder ON document_nodes(parentId,sortOrder)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_document_nodes_docType_sectionId ON document_nodes(docType,sectionId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_document_nodes_documentId_sortOrder ON document_nodes(documentId,sortOrder)")
                db.execSQL("DROP TABLE IF EXISTS chunks_fts")
                db.execSQL("DROP TABLE chunks")
            }
        }

        /**
         * Fills rawSectionId with the current sectionId in both tables, so nodeById's rawSectionId
         * match works on upgraded rows.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE search_chunks ADD COLUMN rawSectionId TEXT NOT NULL DEFAULT ''")
                db.execSQL("UPDATE search_chunks SET rawSectionId=sectionId")
                db.execSQL("ALTER TABLE document_nodes ADD COLUMN rawSectionId TEXT NOT NULL DEFAULT ''")
                db.execSQL("UPDATE document_nodes SET rawSectionId=sectionId")
            }
        }

        /**
         * The table created here already has the gem id columns, so MIGRATION_5_6 finds them on
         * such a file and adds nothing.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                createJudgeCallRecordsTable(db)
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                addGemIdColumns(db)
            }
        }

        /**
         * IF NOT EXISTS lets this run on every open and in MIGRATION_4_5 without failing when the
         * table or its indexes already exist. Optional fields are nullable, and the rest are NOT
         * NULL.
         */
        fun createJudgeCallRecordsTable(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS judge_call_records (
                    id TEXT NOT NULL PRIMARY KEY,
                    createdAt INTEGER NOT NULL,
                    updatedAt INTEGER NOT NULL,
                    eventName TEXT NOT NULL,
                    round TEXT NOT NULL,
                    tableNumber TEXT NOT NULL,
                    playerA TEXT NOT NULL,
                    playerB TEXT NOT NULL,
                    issueSummary TEXT NOT NULL,
                    extensionMinutes INTEGER NOT NULL,
                    infractionName TEXT,
                    penalty TEXT,
                    ppgSectionId TEXT,
                    ppgSourceNodeId TEXT,
                    fixApplied TEXT,
                    notes TEXT,
                    playerAGemId TEXT,
                    playerBGemId TEXT
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_judge_call_records_createdAt ON judge_call_records(createdAt)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_judge_call_records_eventName ON judge_call_records(eventName)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_judge_call_records_round ON judge_call_records(round)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_judge_call_records_tableNumber ON judge_call_records(tableNumber)")
        }

        /**
         * Reads the current column names and adds only the gem id columns that are missing,
         * because SQLite's ADD COLUMN fails for a column that already exists. For example, a file
         * that reached version 5 through MIGRATION_4_5 already has both columns, so neither ALTER
         * runs.
         */
        fun addGemIdColumns(db: SupportSQLiteDatabase) {
            val columns = mutableSetOf<String>()
            db.query("PRAGMA table_info(judge_call_records)").use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 1 of each table_info row is the column name.
                    columns.add(cursor.getString(1))
                }
            }
            if (!columns.contains("playerAGemId")) {
                db.execSQL("ALTER TABLE judge_call_records ADD COLUMN playerAGemId TEXT")
            }
            if (!columns.contains("playerBGemId")) {
                db.execSQL("ALTER TABLE judge_call_records ADD COLUMN playerBGemId TEXT")
            }
        }

        /**
         * Uses double-checked locking. The first read skips the lock once the instance is built,
         * and the second check inside the lock stops two threads that both saw null from building
         * two instances.
         */
        fun get(context: Context): JudgeDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context, JudgeDatabase::class.java, "judge-call.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs after migrations on every open, so both upgraded and fresh files end up
                    // with the records table and gem columns.
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        createJudgeCallRecordsTable(db)
                        addGemIdColumns(db)
                        val prefs = context.getSharedPreferences("library", Context.MODE_PRIVATE)
                        // Reads the stored CREATE statement of the FTS table, or null when the
                        // table does not exist yet. Its text shows which engine an existing table
                        // uses.
                        val schema = db.query("SELECT sql FROM sqlite_master WHERE type='table' AND name='search_chunks_fts'").use { if (it.moveToFirst()) it.getString(0) else null }
                        // Prefer FTS5 and fall back to FTS4 where the SQLite build lacks it.
                        val engine = schema ?: run {
                            try {
                                // id is stored but not indexed, so MATCH searches only title,
                                // heading, sectionId and content.
                                db.execSQL("CREATE VIRTUAL TABLE search_chunks_fts USING fts5(id UNINDEXED,title,heading,sectionId,content,tokenize='unicode61')")
                                "USING fts5"
                            } catch (_: Exception) {
                                // FTS4 marks the unindexed column through the notindexed option.
                                db.execSQL("CREATE VIRTUAL TABLE search_chunks_fts USING fts4(id,title,heading,sectionId,content,notindexed=id,tokenize=unicode61)")
                                "USING fts4"
                            }
                        }
                        // The check ignores case, so a stored schema written in any case still
                        // counts as FTS5. With FTS4, rankedReady is always false.
                        val isFts5 = engine.contains("USING fts5", true)
                        // Ranked search needs bm25(), so probe it once.
                        val rankedReady = isFts5 && try {
                            // The probe term only has to form a valid query. An exception here,
                            // for example when bm25 is unavailable, turns ranking off, and the
                            // cursor is closed at once.
                            db.query("SELECT bm25(search_chunks_fts) FROM search_chunks_fts WHERE search_chunks_fts MATCH 'judgecallprobe' LIMIT 1").close()
                            true
                        } catch (_: Exception) { false }
                        // Both flags are rewritten in the library preferences on every open, and
                        // apply saves them asynchronously.
                        prefs.edit().putBoolean("fts5", isFts5).putBoolean("fts_ranked", rankedReady).apply()
                    }
                })
                .build().also { instance = it }
        }
    }
}
