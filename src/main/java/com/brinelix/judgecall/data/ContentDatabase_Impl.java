/*
 * Defines the SQLite schema behind ContentDatabase and how Room opens, checks and tracks it. There
 * are two tables, search_chunks and document_nodes, each keyed by a text id and carrying secondary
 * indexes, plus Room's own master table that records the schema hash. When Room opens the database
 * it calls createOpenDelegate. The delegate creates the tables on a fresh file, drops them for a
 * rebuild, and on open compares the live columns and indexes against the expected ones, failing
 * with an expected/found dump on any mismatch. The invalidation tracker is told about both tables,
 * and dao lazily builds one JudgeDao shared by every caller.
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
public final class ContentDatabase_Impl extends ContentDatabase {
  // Declared volatile because dao reads it outside the lock. A thread that sees a non-null value
  // therefore gets a fully built instance. It is assigned at most once per database object.
  private volatile JudgeDao _judgeDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The version is 1. The first hash string is the same value that createAllTables writes into
    // room_master_table, and Room compares the stored value with this one when opening an existing
    // file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "6a5159538dd147620896fdf2ba0b705b", "972757f4e4118a3d8ccddb8b2cf6aa5a") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // All 21 columns are TEXT NOT NULL, so every field of a row must be non-null on insert. IF
        // NOT EXISTS makes the statement a no-op when the table is already present.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `search_chunks` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `title` TEXT NOT NULL, `setCode` TEXT NOT NULL, `version` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `searchableText` TEXT NOT NULL, `nodeId` TEXT NOT NULL, `parentSectionId` TEXT NOT NULL, `sectionNodeId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapterNodeId` TEXT NOT NULL, `pathText` TEXT NOT NULL, `displayTargetNodeId` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A composite index is only usable when docType is constrained. For example, a query
        // filtering on sectionId alone cannot use it as a leading column.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_search_chunks_docType_sectionId` ON `search_chunks` (`docType`, `sectionId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_search_chunks_nodeId` ON `search_chunks` (`nodeId`)");
        // Only level and sortOrder are INTEGER; every other column is TEXT NOT NULL. A node with
        // no parent must still store a non-null parentId value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `document_nodes` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `documentId` TEXT NOT NULL, `title` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `level` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `ancestorIds` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `version` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Together with the documentId/sortOrder index below, this lets SQLite fetch a node's
        // children, or all nodes of one document, already in sortOrder order.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_parentId_sortOrder` ON `document_nodes` (`parentId`, `sortOrder`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_docType_sectionId` ON `document_nodes` (`docType`, `sectionId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_document_nodes_documentId_sortOrder` ON `document_nodes` (`documentId`, `sortOrder`)");
        // This table holds one row, id 42, with the schema hash. INSERT OR REPLACE overwrites that
        // row on every call instead of adding a duplicate.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a5159538dd147620896fdf2ba0b705b')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped. room_master_table stays, and its row is
        // rewritten when createAllTables runs again.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_chunks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `document_nodes`");
      }

      // Left empty because no rows are seeded after the tables are created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker on every opened connection. Without it, changes to
        // search_chunks or document_nodes would not reach observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears any full-text sync triggers before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each entry gives the column name, SQL type, not-null flag (true for all) and primary-key
        // position (1 for id, 0 otherwise). Because TableInfo.read builds the same structure from
        // the live table, an extra, missing, retyped or nullable column fails the check below.
        final Map<String, TableInfo.Column> _columnsSearchChunks = new HashMap<String, TableInfo.Column>(21);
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
        final Set<TableInfo.ForeignKey> _foreignKeysSearchChunks = new HashSet<TableInfo.ForeignKey>(0);
        // The index set is part of the equality test. Renaming an index or changing its column
        // order or sort direction also makes validation fail.
        final Set<TableInfo.Index> _indicesSearchChunks = new HashSet<TableInfo.Index>(2);
        _indicesSearchChunks.add(new TableInfo.Index("index_search_chunks_docType_sectionId", false, Arrays.asList("docType", "sectionId"), Arrays.asList("ASC", "ASC")));
        _indicesSearchChunks.add(new TableInfo.Index("index_search_chunks_nodeId", false, Arrays.asList("nodeId"), Arrays.asList("ASC")));
        final TableInfo _infoSearchChunks = new TableInfo("search_chunks", _columnsSearchChunks, _foreignKeysSearchChunks, _indicesSearchChunks);
        final TableInfo _existingSearchChunks = TableInfo.read(connection, "search_chunks");
        // Returns at the first mismatching table. If search_chunks differs, document_nodes is
        // never read.
        if (!_infoSearchChunks.equals(_existingSearchChunks)) {
          return new RoomOpenDelegate.ValidationResult(false, "search_chunks(com.brinelix.judgecall.data.ChunkEntity).\n"
                  + " Expected:\n" + _infoSearchChunks + "\n"
                  + " Found:\n" + _existingSearchChunks);
        }
        // Same approach for document_nodes, which has 17 columns, no foreign keys and three
        // non-unique ascending indexes.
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
        // Reached only when both tables match their expected definitions.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables or views are declared, so both maps are empty and exactly the two
    // real tables are tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "search_chunks", "document_nodes");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of both tables. The false argument matches the empty foreign-key sets used
    // during validation, so no foreign-key handling is requested.
    super.performClear(false, "search_chunks", "document_nodes");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converter classes the DAO implementation reports. Room can then check that
    // they were supplied when the database was built.
    _typeConvertersMap.put(JudgeDao.class, JudgeDao_ContentDatabase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, so the set is empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are defined, so schema changes must come from explicit migrations or a
    // destructive rebuild.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public JudgeDao dao() {
    // Double-checked locking. Once the field is set, calls return without taking the lock.
    if (_judgeDao != null) {
      return _judgeDao;
    } else {
      synchronized(this) {
        // The check is repeated inside the lock so that two threads racing on the first call still
        // create only one DAO, and both get the same instance.
        if(_judgeDao == null) {
          _judgeDao = new JudgeDao_ContentDatabase_Impl(this);
        }
        return _judgeDao;
      }
    }
  }
}
