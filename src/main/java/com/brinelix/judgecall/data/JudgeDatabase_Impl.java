/*
 * Defines a three-table SQLite schema through Room for JudgeDatabase and checks existing databases
 * against it. The tables are search_chunks, document_nodes and judge_call_records. The open
 * delegate returned by createOpenDelegate creates the tables and indexes on a new database and
 * drops them on a destructive reset. It also compares each table's real shape against expected
 * column and index definitions before the database is used. The invalidation tracker and
 * clearAllTables work on the same three table names. The two DAO accessors each build one DAO
 * bound to this database on first use and return that same instance afterwards.
 */
package com.brinelix.judgecall.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JudgeDatabase_Impl extends JudgeDatabase {
  // Cached JudgeDao, null until dao() first runs. Being volatile lets the unsynchronized fast path
  // in dao() see the instance once another thread has published it.
  private volatile JudgeDao _judgeDao;

  // Cached JudgeCallRecordDao, filled lazily by recordDao() under the same rules as _judgeDao.
  private volatile JudgeCallRecordDao _judgeCallRecordDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument, 6, is the schema version. The second string is the same value
    // createAllTables writes into room_master_table, and Room compares the stored value with it
    // when a database is opened. Any change to the CREATE statements or to the expected TableInfo
    // below has to stay consistent with these values and with each other.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(6, "ec5d8242de051b97a263b91dd9017ed8", "06d4ec760a52d3200ad8651072969df1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every search_chunks column is NOT NULL, so an insert with any null field fails with a
        // constraint error. The column names and types here must match the expected map built in
        // onValidateSchema, or validation reports a mismatch.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `search_chunks` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `title` TEXT NOT NULL, `setCode` TEXT NOT NULL, `version` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `searchableText` TEXT NOT NULL, `nodeId` TEXT NOT NULL, `parentSectionId` TEXT NOT NULL, `sectionNodeId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapterNodeId` TEXT NOT NULL, `pathText` TEXT NOT NULL, `displayTargetNodeId` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // IF NOT EXISTS makes each statement harmless if it runs against tables or indexes that
        // already exist. This composite index can serve lookups that filter on docType and then
        // sectionId.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_search_chunks_docType_sectionId` ON `search_chunks` (`docType`, `sectionId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_search_chunks_nodeId` ON `search_chunks` (`nodeId`)");
        // document_nodes stores level and sortOrder as INTEGER and everything else as NOT NULL
        // text, parentId included. A node with no parent must therefore still store some non-null
        // parentId value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `document_nodes` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `documentId` TEXT NOT NULL, `title` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `level` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `ancestorIds` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `version` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The (parentId, sortOrder) and (documentId, sortOrder) indexes let SQLite return the rows
        // of one parent or one document already ordered by sortOrder.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_parentId_sortOrder` ON `document_nodes` (`parentId`, `sortOrder`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_docType_sectionId` ON `document_nodes` (`docType`, `sectionId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_documentId_sortOrder` ON `document_nodes` (`documentId`, `sortOrder`)");
        // In judge_call_records the first ten columns are NOT NULL and the last eight, from
        // infractionName to playerBGemId, accept null. The notNull flags in onValidateSchema
        // mirror exactly that split.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `judge_call_records` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `eventName` TEXT NOT NULL, `round` TEXT NOT NULL, `tableNumber` TEXT NOT NULL, `playerA` TEXT NOT NULL, `playerB` TEXT NOT NULL, `issueSummary` TEXT NOT NULL, `extensionMinutes` INTEGER NOT NULL, `infractionName` TEXT, `penalty` TEXT, `ppgSectionId` TEXT, `ppgSourceNodeId` TEXT, `fixApplied` TEXT, `notes` TEXT, `playerAGemId` TEXT, `playerBGemId` TEXT, PRIMARY KEY(`id`))");
        // Four single-column, non-unique indexes. Records can be filtered by createdAt, eventName,
        // round or tableNumber, and duplicates in any of them are allowed.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_judge_call_records_createdAt` ON `judge_call_records` (`createdAt`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_judge_call_records_eventName` ON `judge_call_records` (`eventName`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_judge_call_records_round` ON `judge_call_records` (`round`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_judge_call_records_tableNumber` ON `judge_call_records` (`tableNumber`)");
        // room_master_table keeps one row under the fixed id 42. INSERT OR REPLACE overwrites that
        // row instead of adding a second one, so re-running table creation still leaves a single
        // stored hash.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec5d8242de051b97a263b91dd9017ed8')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the three entity tables are dropped, and their indexes disappear with them.
        // room_master_table is left in place. The drop order does not matter because none of the
        // tables declares a foreign key.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_chunks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `document_nodes`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `judge_call_records`");
      }

      // No extra work runs after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open so the invalidation tracker is prepared on this connection before any
        // queries run against it.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration is applied, clearing FTS sync triggers through Room's helper
        // so migrations operate on the plain tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing runs after migrations. onValidateSchema still checks the resulting tables.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected TableInfo for each table in turn, reads the real one with
      // TableInfo.read, and returns a failing result at the first table that differs. Later tables
      // are then not checked. For example, if an existing search_chunks lacked rawSectionId,
      // equality fails and the message lists both the Expected and the Found definitions.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsSearchChunks = new HashMap<String, TableInfo.Column>(21);
        // The Column arguments are name, type affinity, notNull, primary-key position and default
        // value. Position 1 marks id as the first and only key column, and 0 means a column is not
        // part of the key. No column has a default value.
        _columnsSearchChunks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("docType", new TableInfo.Column("docType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("setCode", new TableInfo.Column("setCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("sourceFile", new TableInfo.Column("sourceFile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("sectionId", new TableInfo.Column("sectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("heading", new TableInfo.Column("heading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("officialUrl", new TableInfo.Column("officialUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("contentFormat", new TableInfo.Column("contentFormat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("plainTextContent", new TableInfo.Column("plainTextContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("searchableText", new TableInfo.Column("searchableText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("nodeId", new TableInfo.Column("nodeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("parentSectionId", new TableInfo.Column("parentSectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("sectionNodeId", new TableInfo.Column("sectionNodeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("chapterId", new TableInfo.Column("chapterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("chapterNodeId", new TableInfo.Column("chapterNodeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("pathText", new TableInfo.Column("pathText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("displayTargetNodeId", new TableInfo.Column("displayTargetNodeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchChunks.put("rawSectionId", new TableInfo.Column("rawSectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means a table that does carry a foreign key would fail the
        // comparison.
        final Set<TableInfo.ForeignKey> _foreignKeysSearchChunks = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity matches the two indexes created for search_chunks. Both must be listed here
        // with the same names and columns, or equality fails.
        final Set<TableInfo.Index> _indicesSearchChunks = new HashSet<TableInfo.Index>(2);
        // The Index arguments are name, unique flag, column list and per-column sort orders. Every
        // index here is non-unique with ascending columns, matching the plain CREATE INDEX
        // statements.
        _indicesSearchChunks.add(new TableInfo.Index("index_search_chunks_docType_sectionId", false, Arrays.asList("docType", "sectionId"), Arrays.asList("ASC", "ASC")));
        _indicesSearchChunks.add(new TableInfo.Index("index_search_chunks_nodeId", false, Arrays.asList("nodeId"), Arrays.asList("ASC")));
        final TableInfo _infoSearchChunks = new TableInfo("search_chunks", _columnsSearchChunks, _foreignKeysSearchChunks, _indicesSearchChunks);
        final TableInfo _existingSearchChunks = TableInfo.read(connection, "search_chunks");
        // TableInfo equality compares table name, columns, foreign keys and indexes. Any
        // difference in one of them rejects the schema.
        if (!_infoSearchChunks.equals(_existingSearchChunks)) {
          return new RoomOpenDelegate.ValidationResult(false, "search_chunks(com.brinelix.judgecall.data.ChunkEntity).\n"
                  + " Expected:\n" + _infoSearchChunks + "\n"
                  + " Found:\n" + _existingSearchChunks);
        }
        // document_nodes expects 17 columns. level and sortOrder are the only INTEGER ones, and
        // all are notNull.
        final Map<String, TableInfo.Column> _columnsDocumentNodes = new HashMap<String, TableInfo.Column>(17);
        _columnsDocumentNodes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("docType", new TableInfo.Column("docType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("sectionId", new TableInfo.Column("sectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("ancestorIds", new TableInfo.Column("ancestorIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("heading", new TableInfo.Column("heading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("plainTextContent", new TableInfo.Column("plainTextContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("contentFormat", new TableInfo.Column("contentFormat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("sourceFile", new TableInfo.Column("sourceFile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("officialUrl", new TableInfo.Column("officialUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentNodes.put("rawSectionId", new TableInfo.Column("rawSectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDocumentNodes = new HashSet<TableInfo.ForeignKey>(0);
        // The three expected indexes mirror the CREATE INDEX statements for document_nodes,
        // including the column order inside each composite index.
        final Set<TableInfo.Index> _indicesDocumentNodes = new HashSet<TableInfo.Index>(3);
        _indicesDocumentNodes.add(new TableInfo.Index("index_document_nodes_parentId_sortOrder", false, Arrays.asList("parentId", "sortOrder"), Arrays.asList("ASC", "ASC")));
        _indicesDocumentNodes.add(new TableInfo.Index("index_document_nodes_docType_sectionId", false, Arrays.asList("docType", "sectionId"), Arrays.asList("ASC", "ASC")));
        _indicesDocumentNodes.add(new TableInfo.Index("index_document_nodes_documentId_sortOrder", false, Arrays.asList("documentId", "sortOrder"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDocumentNodes = new TableInfo("document_nodes", _columnsDocumentNodes, _foreignKeysDocumentNodes, _indicesDocumentNodes);
        final TableInfo _existingDocumentNodes = TableInfo.read(connection, "document_nodes");
        if (!_infoDocumentNodes.equals(_existingDocumentNodes)) {
          return new RoomOpenDelegate.ValidationResult(false, "document_nodes(com.brinelix.judgecall.data.DocumentNodeEntity).\n"
                  + " Expected:\n" + _infoDocumentNodes + "\n"
                  + " Found:\n" + _existingDocumentNodes);
        }
        // judge_call_records expects 18 columns, with id alone as the primary key.
        final Map<String, TableInfo.Column> _columnsJudgeCallRecords = new HashMap<String, TableInfo.Column>(18);
        _columnsJudgeCallRecords.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("round", new TableInfo.Column("round", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("tableNumber", new TableInfo.Column("tableNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("playerA", new TableInfo.Column("playerA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("playerB", new TableInfo.Column("playerB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("issueSummary", new TableInfo.Column("issueSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("extensionMinutes", new TableInfo.Column("extensionMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From infractionName onward, notNull is false, matching the columns created without NOT
        // NULL.
        _columnsJudgeCallRecords.put("infractionName", new TableInfo.Column("infractionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("penalty", new TableInfo.Column("penalty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("ppgSectionId", new TableInfo.Column("ppgSectionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("ppgSourceNodeId", new TableInfo.Column("ppgSourceNodeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("fixApplied", new TableInfo.Column("fixApplied", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("playerAGemId", new TableInfo.Column("playerAGemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJudgeCallRecords.put("playerBGemId", new TableInfo.Column("playerBGemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysJudgeCallRecords = new HashSet<TableInfo.ForeignKey>(0);
        // The four expected single-column indexes match those created in createAllTables.
        final Set<TableInfo.Index> _indicesJudgeCallRecords = new HashSet<TableInfo.Index>(4);
        _indicesJudgeCallRecords.add(new TableInfo.Index("index_judge_call_records_createdAt", false, Arrays.asList("createdAt"), Arrays.asList("ASC")));
        _indicesJudgeCallRecords.add(new TableInfo.Index("index_judge_call_records_eventName", false, Arrays.asList("eventName"), Arrays.asList("ASC")));
        _indicesJudgeCallRecords.add(new TableInfo.Index("index_judge_call_records_round", false, Arrays.asList("round"), Arrays.asList("ASC")));
        _indicesJudgeCallRecords.add(new TableInfo.Index("index_judge_call_records_tableNumber", false, Arrays.asList("tableNumber"), Arrays.asList("ASC")));
        final TableInfo _infoJudgeCallRecords = new TableInfo("judge_call_records", _columnsJudgeCallRecords, _foreignKeysJudgeCallRecords, _indicesJudgeCallRecords);
        final TableInfo _existingJudgeCallRecords = TableInfo.read(connection, "judge_call_records");
        if (!_infoJudgeCallRecords.equals(_existingJudgeCallRecords)) {
          return new RoomOpenDelegate.ValidationResult(false, "judge_call_records(com.brinelix.judgecall.data.JudgeCallRecordEntity).\n"
                  + " Expected:\n" + _infoJudgeCallRecords + "\n"
                  + " Found:\n" + _existingJudgeCallRecords);
        }
        // Reached only when all three tables matched their expected definitions.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS shadow tables and no views, so both maps are empty and only real
    // tables are tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified for writes to these three tables. A table missing from this list
    // would not trigger invalidation for observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_chunks", "document_nodes", "judge_call_records");
  }

  @Override
  public void clearAllTables() {
    // The false flag tells Room that no foreign keys need handling while clearing. Each listed
    // table is emptied, but the tables and their schema remain.
    super.performClear(false, "search_chunks", "document_nodes", "judge_call_records");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO class is mapped to the list of type converters its implementation reports needing.
    // Room uses this map to check that the converters it needs have been supplied.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(JudgeDao.class, JudgeDao_JudgeDatabase_Impl.getRequiredConverters());
    _typeConvertersMap.put(JudgeCallRecordDao.class, JudgeCallRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty, so this database requires no AutoMigrationSpec instances.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty, so this class contributes no automatic migrations between schema
    // versions.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public JudgeDao dao() {
    // This is double-checked locking. The first read skips the lock once the DAO exists, and only
    // the first callers contend for the monitor.
    if (_judgeDao != null) {
      return _judgeDao;
    } else {
      // Both DAO accessors lock on this same database object, so building one DAO briefly blocks a
      // first call to the other.
      synchronized(this) {
        // The second check is needed because another thread may have created the DAO while this
        // one waited for the lock. Without it, two instances could be created and one would
        // overwrite the other.
        if(_judgeDao == null) {
          _judgeDao = new JudgeDao_JudgeDatabase_Impl(this);
        }
        return _judgeDao;
      }
    }
  }

  @Override
  public JudgeCallRecordDao recordDao() {
    // Same double-checked pattern as dao(). Every caller receives the same JudgeCallRecordDao
    // bound to this database.
    if (_judgeCallRecordDao != null) {
      return _judgeCallRecordDao;
    } else {
      synchronized(this) {
        if(_judgeCallRecordDao == null) {
          _judgeCallRecordDao = new JudgeCallRecordDao_Impl(this);
        }
        return _judgeCallRecordDao;
      }
    }
  }
}
