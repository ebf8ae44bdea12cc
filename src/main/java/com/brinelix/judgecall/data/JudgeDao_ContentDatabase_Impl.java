/*
 * Implements JudgeDao over SQLite through Room, with two tables. Flat search_chunks rows are
 * searched through the search_chunks_fts full-text index and by title or section. document_nodes
 * rows form a tree that is browsed by level, parent and document. Each public method prepares one
 * SQL statement inside DBUtil.performSuspending, binds its parameters by position, steps through
 * the rows and maps each one with __chunkEntityFromStatement or __documentNodeEntityFromStatement,
 * closing the statement in a finally block. Writes run inside a transaction; reads are flagged
 * read-only. The two insert adapters are built once in the constructor and reused on every insert.
 */
package com.brinelix.judgecall.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each public method returns Object because it is a Kotlin suspending function seen from Java: the
 * value comes back either directly or later through $completion, after the call has suspended.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JudgeDao_ContentDatabase_Impl implements JudgeDao {
  // Every query and insert borrows a connection from this database through
  // DBUtil.performSuspending; no method opens a connection itself.
  private final RoomDatabase __db;

  // Binder for search_chunks rows, reused by insertAll so that one INSERT text serves every item
  // in the list.
  private final EntityInsertAdapter<ChunkEntity> __insertAdapterOfChunkEntity;

  // Binder for document_nodes rows, reused by insertNodes in the same way.
  private final EntityInsertAdapter<DocumentNodeEntity> __insertAdapterOfDocumentNodeEntity;

  // Only stores the database and builds the two adapters; no SQL runs until a method is called.
  public JudgeDao_ContentDatabase_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChunkEntity = new EntityInsertAdapter<ChunkEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a row that collides with an existing row on a primary-key or
        // unique constraint deletes the old row and writes the new one, so importing the same
        // chunk again overwrites it instead of failing. The 21 placeholders are numbered in the
        // order of this column list, and the bind method below must follow that order exactly.
        return "INSERT OR REPLACE INTO `search_chunks` (`id`,`docType`,`title`,`setCode`,`version`,`sourceFile`,`sectionId`,`heading`,`content`,`officialUrl`,`contentFormat`,`plainTextContent`,`searchableText`,`nodeId`,`parentSectionId`,`sectionNodeId`,`chapterId`,`chapterNodeId`,`pathText`,`displayTargetNodeId`,`rawSectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs once per entity before each insert. Every chunk column is text, and each null field
      // is bound as SQL NULL instead of being passed to bindText.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChunkEntity entity) {
        // Index 1 is id. If a column is added to or reordered in createQuery, every later index in
        // this method has to shift with it.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDocType());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getSetCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSetCode());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getVersion());
        }
        if (entity.getSourceFile() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSourceFile());
        }
        if (entity.getSectionId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSectionId());
        }
        if (entity.getHeading() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getHeading());
        }
        if (entity.getContent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getContent());
        }
        if (entity.getOfficialUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getOfficialUrl());
        }
        if (entity.getContentFormat() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getContentFormat());
        }
        if (entity.getPlainTextContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPlainTextContent());
        }
        if (entity.getSearchableText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSearchableText());
        }
        // Slots 14 to 21 hold the node, chapter and path links. chapterId and pathText are what
        // the glossary searches filter on, and rawSectionId is what the section searches match.
        if (entity.getNodeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getNodeId());
        }
        if (entity.getParentSectionId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getParentSectionId());
        }
        if (entity.getSectionNodeId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getSectionNodeId());
        }
        if (entity.getChapterId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getChapterId());
        }
        if (entity.getChapterNodeId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getChapterNodeId());
        }
        if (entity.getPathText() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getPathText());
        }
        if (entity.getDisplayTargetNodeId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getDisplayTargetNodeId());
        }
        if (entity.getRawSectionId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getRawSectionId());
        }
      }
    };
    this.__insertAdapterOfDocumentNodeEntity = new EntityInsertAdapter<DocumentNodeEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // There are 17 placeholders in this column order. level and sortOrder, at slots 6 and 9,
        // are the only integer columns.
        return "INSERT OR REPLACE INTO `document_nodes` (`id`,`docType`,`documentId`,`title`,`sectionId`,`level`,`parentId`,`ancestorIds`,`sortOrder`,`heading`,`content`,`plainTextContent`,`contentFormat`,`sourceFile`,`version`,`officialUrl`,`rawSectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same pattern as the chunk binder: every String field binds NULL when it is null and text
      // otherwise, using the slot numbers of the column list above.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DocumentNodeEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDocType());
        }
        if (entity.getDocumentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDocumentId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTitle());
        }
        if (entity.getSectionId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSectionId());
        }
        // level is a primitive int, so it is bound with bindLong and has no null branch. rootNodes
        // later selects level 0, and nodesBySection and nodesForDocument sort on it.
        statement.bindLong(6, entity.getLevel());
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getParentId());
        }
        if (entity.getAncestorIds() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAncestorIds());
        }
        // sortOrder is the main ordering key in childNodes and nodesForDocument.
        statement.bindLong(9, entity.getSortOrder());
        if (entity.getHeading() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getHeading());
        }
        if (entity.getContent() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getContent());
        }
        if (entity.getPlainTextContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPlainTextContent());
        }
        if (entity.getContentFormat() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getContentFormat());
        }
        if (entity.getSourceFile() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getSourceFile());
        }
        if (entity.getVersion() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getVersion());
        }
        if (entity.getOfficialUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getOfficialUrl());
        }
        if (entity.getRawSectionId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getRawSectionId());
        }
      }
    };
  }

  // A read-only flag of false and an in-transaction flag of true wrap the whole list in one
  // transaction: if any item fails, the exception propagates and the rows already written in this
  // call are rolled back. An empty list inserts nothing and still completes with Unit.
  @Override
  public Object insertAll(final List<ChunkEntity> items,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChunkEntity.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same transactional batch as insertAll, but for document_nodes. Chunks and nodes are written
  // separately, so loading both takes two calls and two transactions.
  @Override
  public Object insertNodes(final List<DocumentNodeEntity> items,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDocumentNodeEntity.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns at most one chunk: step is called once and only the first row, if there is one, is
  // mapped. No match gives null. A null id binds NULL, and id=NULL is never true in SQL, so that
  // also gives null.
  @Override
  public Object byId(final String id, final Continuation<? super ChunkEntity> $completion) {
    final String _sql = "SELECT * FROM search_chunks WHERE id=?";
    // Read-only and outside a transaction. The value the lambda returns is what resumes the
    // caller.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final ChunkEntity _result;
        if (_stmt.step()) {
          _result = __chunkEntityFromStatement(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Exact match on docType, sorted by title, then sectionId, then heading. There is no limit, so a
  // whole type is loaded into memory. A null type matches nothing and returns an empty list.
  @Override
  public Object byType(final String type,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT * FROM search_chunks WHERE docType=? ORDER BY title,sectionId,heading";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        // step returns false after the last row, so a type with no rows yields an empty list,
        // never null.
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Every chunk, in the same order as byType. SQLite sorts NULL before any value, so chunks with a
  // NULL title come first.
  @Override
  public Object all(final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT * FROM search_chunks ORDER BY title,sectionId,heading";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Node counterpart of byId: one step, first row or null, and a null id always gives null.
  @Override
  public Object nodeById(final String id,
      final Continuation<? super DocumentNodeEntity> $completion) {
    final String _sql = "SELECT * FROM document_nodes WHERE id=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final DocumentNodeEntity _result;
        if (_stmt.step()) {
          _result = __documentNodeEntityFromStatement(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Top-level nodes are those at level 0, and rows of docType RulesUpdate are left out. A node
  // with a NULL docType is dropped too, because NULL != 'RulesUpdate' is not true. The CASE maps
  // CR to 0, TRP to 1, PPG to 2, ReleaseNote to 3 and any other type to 4, and title breaks ties.
  // For example, a PPG node titled A and a CR node titled Z come out as Z then A, because 0 sorts
  // before 2.
  @Override
  public Object rootNodes(
      final Continuation<? super List<DocumentNodeEntity>> $completion) {
    final String _sql = "SELECT * FROM document_nodes WHERE level=0 AND docType!='RulesUpdate' ORDER BY CASE docType WHEN 'CR' THEN 0 WHEN 'TRP' THEN 1 WHEN 'PPG' THEN 2 WHEN 'ReleaseNote' THEN 3 ELSE 4 END,title";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<DocumentNodeEntity> _result = new ArrayList<DocumentNodeEntity>();
        while (_stmt.step()) {
          final DocumentNodeEntity _item;
          _item = __documentNodeEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns direct children only, ordered by sortOrder; deeper levels need further calls, one
  // parent at a time. A null parentId returns an empty list because parentId=NULL never holds.
  // Listing the top level goes through rootNodes and its level test instead.
  @Override
  public Object childNodes(final String parentId,
      final Continuation<? super List<DocumentNodeEntity>> $completion) {
    final String _sql = "SELECT * FROM document_nodes WHERE parentId=? ORDER BY sortOrder";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final List<DocumentNodeEntity> _result = new ArrayList<DocumentNodeEntity>();
        while (_stmt.step()) {
          final DocumentNodeEntity _item;
          _item = __documentNodeEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // All nodes that share one documentId, as a flat list: ordered by sortOrder, and by level where
  // sortOrder ties, so a shallower node comes before a deeper one at the same sortOrder.
  @Override
  public Object nodesForDocument(final String documentId,
      final Continuation<? super List<DocumentNodeEntity>> $completion) {
    final String _sql = "SELECT * FROM document_nodes WHERE documentId=? ORDER BY sortOrder,level";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (documentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, documentId);
        }
        final List<DocumentNodeEntity> _result = new ArrayList<DocumentNodeEntity>();
        while (_stmt.step()) {
          final DocumentNodeEntity _item;
          _item = __documentNodeEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The given id is compared with both rawSectionId and sectionId, with lower() on both sides, so
  // Abc finds a row stored as abc; SQLite's lower() folds only ASCII letters. A null sectionId
  // makes both comparisons NULL and returns nothing. A null docType turns off the type filter, and
  // any other value restricts to that type. Results come shallowest level first.
  @Override
  public Object nodesBySection(final String sectionId, final String docType,
      final Continuation<? super List<DocumentNodeEntity>> $completion) {
    final String _sql = "SELECT * FROM document_nodes WHERE (lower(rawSectionId)=lower(?) OR lower(sectionId)=lower(?)) AND (? IS NULL OR docType=?) ORDER BY level,sortOrder";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Each ? is a separate parameter, so slots 1 and 2 both carry sectionId and slots 3 and 4
        // both carry docType.
        if (sectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionId);
        }
        _argIndex = 2;
        if (sectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionId);
        }
        _argIndex = 3;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 4;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        final List<DocumentNodeEntity> _result = new ArrayList<DocumentNodeEntity>();
        while (_stmt.step()) {
          final DocumentNodeEntity _item;
          _item = __documentNodeEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Full-text search: MATCH runs ftsQuery against search_chunks_fts, and the join on id brings
  // back the full chunk row. In FTS5, bm25 gives lower scores to better matches, so ascending
  // order puts the strongest hit first. The five numbers weight the FTS table's columns in their
  // declared order, and the leading 0.0 means the first column adds nothing to the score. A null
  // docType searches every type.
  @Override
  public Object searchRanked(final String ftsQuery, final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT c.* FROM search_chunks c JOIN search_chunks_fts f ON f.id=c.id WHERE search_chunks_fts MATCH ? AND (? IS NULL OR c.docType=?) ORDER BY bm25(search_chunks_fts,0.0,1.2,1.0,2.0,1.0) LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // ftsQuery must be valid FTS5 query syntax. A query FTS5 cannot parse makes step throw an
        // SQLite error instead of returning an empty list.
        if (ftsQuery == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ftsQuery);
        }
        _argIndex = 2;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 3;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        // SQLite treats a negative LIMIT as no upper bound, and LIMIT 0 returns no rows.
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same match and type filter as searchRanked, but sorted by title and sectionId instead of
  // relevance. The limit therefore keeps the alphabetically first matches, not the best ones.
  @Override
  public Object searchUnranked(final String ftsQuery, final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT c.* FROM search_chunks c JOIN search_chunks_fts f ON f.id=c.id WHERE search_chunks_fts MATCH ? AND (? IS NULL OR c.docType=?) ORDER BY c.title,c.sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ftsQuery == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ftsQuery);
        }
        _argIndex = 2;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 3;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Substring match on title or heading without the FTS index; the leading % means no index can
  // narrow the scan. Rank 0 goes to rows whose heading equals the phrase, rank 1 to rows whose
  // title equals it and rank 2 to the rest, with title and sectionId breaking ties. For the phrase
  // Draw, a heading draw ranks 0, a title Draw ranks 1 and a heading Draw Step ranks 2.
  @Override
  public Object searchExactPhrase(final String phrase, final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT * FROM search_chunks WHERE (? IS NULL OR docType=?) AND (lower(title) LIKE '%' || lower(?) || '%' OR lower(heading) LIKE '%' || lower(?) || '%') ORDER BY CASE WHEN lower(heading)=lower(?) THEN 0 WHEN lower(title)=lower(?) THEN 1 ELSE 2 END,title,sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Slots follow the placeholders from left to right: docType twice, then the phrase four
        // times for the two LIKE tests and the two equality tests, then the limit at slot 7.
        int _argIndex = 1;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 2;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 3;
        // The phrase goes into LIKE as it is, so % and _ inside it act as wildcards. A null phrase
        // makes both LIKE tests NULL, so no rows come back.
        if (phrase == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, phrase);
        }
        _argIndex = 4;
        if (phrase == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, phrase);
        }
        _argIndex = 5;
        if (phrase == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, phrase);
        }
        _argIndex = 6;
        if (phrase == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, phrase);
        }
        _argIndex = 7;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Restricted to CR chunks that look like glossary entries: chapterId equal to glossary,
  // sectionId starting with the literal text 1.-1. (in LIKE, dot and dash are not wildcards), or
  // pathText containing glossary, all compared in lower case. The ranking uses the same bm25
  // expression as searchRanked. Only ftsQuery and limit are parameters, at slots 1 and 2.
  @Override
  public Object searchGlossaryRanked(final String ftsQuery, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT c.* FROM search_chunks c JOIN search_chunks_fts f ON f.id=c.id WHERE search_chunks_fts MATCH ? AND c.docType='CR' AND (lower(c.chapterId)='glossary' OR lower(c.sectionId) LIKE '1.-1.%' OR lower(c.pathText) LIKE '%glossary%') ORDER BY bm25(search_chunks_fts,0.0,1.2,1.0,2.0,1.0) LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ftsQuery == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ftsQuery);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same glossary filter as searchGlossaryRanked, but ordered by title and sectionId, so the limit
  // cuts alphabetically instead of by relevance.
  @Override
  public Object searchGlossaryUnranked(final String ftsQuery, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT c.* FROM search_chunks c JOIN search_chunks_fts f ON f.id=c.id WHERE search_chunks_fts MATCH ? AND c.docType='CR' AND (lower(c.chapterId)='glossary' OR lower(c.sectionId) LIKE '1.-1.%' OR lower(c.pathText) LIKE '%glossary%') ORDER BY c.title,c.sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ftsQuery == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ftsQuery);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // sectionId is tested for equality and sectionPrefix with LIKE, each against both rawSectionId
  // and sectionId, all in lower case. No % is added here, so sectionPrefix must carry its own
  // wildcard. With sectionId 100.1 and sectionPrefix 100.1%, rows 100.1, 100.1a and 100.10 all
  // match. Rows whose sectionId equals sectionId sort first; rows matched only through
  // rawSectionId or the prefix come after them.
  @Override
  public Object searchSection(final String sectionId, final String sectionPrefix,
      final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT * FROM search_chunks WHERE (? IS NULL OR docType=?) AND (lower(rawSectionId)=lower(?) OR lower(rawSectionId) LIKE lower(?) OR lower(sectionId)=lower(?) OR lower(sectionId) LIKE lower(?)) ORDER BY CASE WHEN lower(sectionId)=lower(?) THEN 0 ELSE 1 END,title,sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding order: docType at slots 1 and 2; sectionId, sectionPrefix, sectionId and
        // sectionPrefix for the four match tests; sectionId again at slot 7 for the ordering;
        // limit at slot 8. Since both are Strings, swapping sectionId and sectionPrefix would
        // still compile but change both the filter and the ranking.
        int _argIndex = 1;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 2;
        if (docType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docType);
        }
        _argIndex = 3;
        if (sectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionId);
        }
        _argIndex = 4;
        if (sectionPrefix == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionPrefix);
        }
        _argIndex = 5;
        if (sectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionId);
        }
        _argIndex = 6;
        if (sectionPrefix == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionPrefix);
        }
        _argIndex = 7;
        if (sectionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sectionId);
        }
        _argIndex = 8;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __chunkEntityFromStatement(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // One row per distinct docType with its chunk count. Chunks with a NULL docType form their own
  // group, which is reported with a null type. Column positions are looked up by name once, before
  // the loop, because this result does not have the chunk shape.
  @Override
  public Object counts(final Continuation<? super List<TypeCount>> $completion) {
    final String _sql = "SELECT docType,COUNT(*) AS total FROM search_chunks GROUP BY docType";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndex(_stmt, "docType");
        final int _columnIndexOfTotal = SQLiteStatementUtil.getColumnIndex(_stmt, "total");
        final List<TypeCount> _result = new ArrayList<TypeCount>();
        while (_stmt.step()) {
          final TypeCount _item;
          final String _tmpDocType;
          if (_columnIndexOfDocType == -1 || _stmt.isNull(_columnIndexOfDocType)) {
            _tmpDocType = null;
          } else {
            _tmpDocType = _stmt.getText(_columnIndexOfDocType);
          }
          final int _tmpTotal;
          // COUNT(*) is never NULL, so only a missing column falls back to 0. The long count is
          // narrowed to int by the cast.
          if (_columnIndexOfTotal == -1) {
            _tmpTotal = 0;
          } else {
            _tmpTotal = (int) (_stmt.getLong(_columnIndexOfTotal));
          }
          _item = new TypeCount(_tmpDocType,_tmpTotal);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every search_chunks row in one transaction. step runs once because DELETE returns no
  // rows. document_nodes is not affected; clearNodes handles it.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM search_chunks";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every document_nodes row in one transaction, leaving search_chunks as it is.
  @Override
  public Object clearNodes(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM document_nodes";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Empty because every column read or written here is plain text or integer, so no type converter
  // is involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the current row to a ChunkEntity. Columns are found by name, not by position, so the same
  // mapper serves SELECT * and SELECT c.* after the FTS join. The 21 name lookups are repeated for
  // every row mapped. A column that is absent from the result (index -1) or holds NULL becomes a
  // null field.
  private ChunkEntity __chunkEntityFromStatement(@NonNull final SQLiteStatement _stmt) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
    final int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndex(_stmt, "docType");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
    final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndex(_stmt, "setCode");
    final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndex(_stmt, "version");
    final int _columnIndexOfSourceFile = SQLiteStatementUtil.getColumnIndex(_stmt, "sourceFile");
    final int _columnIndexOfSectionId = SQLiteStatementUtil.getColumnIndex(_stmt, "sectionId");
    final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndex(_stmt, "heading");
    final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndex(_stmt, "content");
    final int _columnIndexOfOfficialUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "officialUrl");
    final int _columnIndexOfContentFormat = SQLiteStatementUtil.getColumnIndex(_stmt, "contentFormat");
    final int _columnIndexOfPlainTextContent = SQLiteStatementUtil.getColumnIndex(_stmt, "plainTextContent");
    final int _columnIndexOfSearchableText = SQLiteStatementUtil.getColumnIndex(_stmt, "searchableText");
    final int _columnIndexOfNodeId = SQLiteStatementUtil.getColumnIndex(_stmt, "nodeId");
    final int _columnIndexOfParentSectionId = SQLiteStatementUtil.getColumnIndex(_stmt, "parentSectionId");
    final int _columnIndexOfSectionNodeId = SQLiteStatementUtil.getColumnIndex(_stmt, "sectionNodeId");
    final int _columnIndexOfChapterId = SQLiteStatementUtil.getColumnIndex(_stmt, "chapterId");
    final int _columnIndexOfChapterNodeId = SQLiteStatementUtil.getColumnIndex(_stmt, "chapterNodeId");
    final int _columnIndexOfPathText = SQLiteStatementUtil.getColumnIndex(_stmt, "pathText");
    final int _columnIndexOfDisplayTargetNodeId = SQLiteStatementUtil.getColumnIndex(_stmt, "displayTargetNodeId");
    final int _columnIndexOfRawSectionId = SQLiteStatementUtil.getColumnIndex(_stmt, "rawSectionId");
    final String _tmpId;
    // The -1 test comes first, so isNull and getText are only called with a real column index.
    if (_columnIndexOfId == -1 || _stmt.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _stmt.getText(_columnIndexOfId);
    }
    final String _tmpDocType;
    if (_columnIndexOfDocType == -1 || _stmt.isNull(_columnIndexOfDocType)) {
      _tmpDocType = null;
    } else {
      _tmpDocType = _stmt.getText(_columnIndexOfDocType);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _stmt.getText(_columnIndexOfTitle);
    }
    final String _tmpSetCode;
    if (_columnIndexOfSetCode == -1 || _stmt.isNull(_columnIndexOfSetCode)) {
      _tmpSetCode = null;
    } else {
      _tmpSetCode = _stmt.getText(_columnIndexOfSetCode);
    }
    final String _tmpVersion;
    if (_columnIndexOfVersion == -1 || _stmt.isNull(_columnIndexOfVersion)) {
      _tmpVersion = null;
    } else {
      _tmpVersion = _stmt.getText(_columnIndexOfVersion);
    }
    final String _tmpSourceFile;
    if (_columnIndexOfSourceFile == -1 || _stmt.isNull(_columnIndexOfSourceFile)) {
      _tmpSourceFile = null;
    } else {
      _tmpSourceFile = _stmt.getText(_columnIndexOfSourceFile);
    }
    final String _tmpSectionId;
    if (_columnIndexOfSectionId == -1 || _stmt.isNull(_columnIndexOfSectionId)) {
      _tmpSectionId = null;
    } else {
      _tmpSectionId = _stmt.getText(_columnIndexOfSectionId);
    }
    final String _tmpHeading;
    if (_columnIndexOfHeading == -1 || _stmt.isNull(_columnIndexOfHeading)) {
      _tmpHeading = null;
    } else {
      _tmpHeading = _stmt.getText(_columnIndexOfHeading);
    }
    final String _tmpContent;
    if (_columnIndexOfContent == -1 || _stmt.isNull(_columnIndexOfContent)) {
      _tmpContent = null;
    } else {
      _tmpContent = _stmt.getText(_columnIndexOfContent);
    }
    final String _tmpOfficialUrl;
    if (_columnIndexOfOfficialUrl == -1 || _stmt.isNull(_columnIndexOfOfficialUrl)) {
      _tmpOfficialUrl = null;
    } else {
      _tmpOfficialUrl = _stmt.getText(_columnIndexOfOfficialUrl);
    }
    final String _tmpContentFormat;
    if (_columnIndexOfContentFormat == -1 || _stmt.isNull(_columnIndexOfContentFormat)) {
      _tmpContentFormat = null;
    } else {
      _tmpContentFormat = _stmt.getText(_columnIndexOfContentFormat);
    }
    final String _tmpPlainTextContent;
    if (_columnIndexOfPlainTextContent == -1 || _stmt.isNull(_columnIndexOfPlainTextContent)) {
      _tmpPlainTextContent = null;
    } else {
      _tmpPlainTextContent = _stmt.getText(_columnIndexOfPlainTextContent);
    }
    final String _tmpSearchableText;
    if (_columnIndexOfSearchableText == -1 || _stmt.isNull(_columnIndexOfSearchableText)) {
      _tmpSearchableText = null;
    } else {
      _tmpSearchableText = _stmt.getText(_columnIndexOfSearchableText);
    }
    final String _tmpNodeId;
    if (_columnIndexOfNodeId == -1 || _stmt.isNull(_columnIndexOfNodeId)) {
      _tmpNodeId = null;
    } else {
      _tmpNodeId = _stmt.getText(_columnIndexOfNodeId);
    }
    final String _tmpParentSectionId;
    if (_columnIndexOfParentSectionId == -1 || _stmt.isNull(_columnIndexOfParentSectionId)) {
      _tmpParentSectionId = null;
    } else {
      _tmpParentSectionId = _stmt.getText(_columnIndexOfParentSectionId);
    }
    final String _tmpSectionNodeId;
    if (_columnIndexOfSectionNodeId == -1 || _stmt.isNull(_columnIndexOfSectionNodeId)) {
      _tmpSectionNodeId = null;
    } else {
      _tmpSectionNodeId = _stmt.getText(_columnIndexOfSectionNodeId);
    }
    final String _tmpChapterId;
    if (_columnIndexOfChapterId == -1 || _stmt.isNull(_columnIndexOfChapterId)) {
      _tmpChapterId = null;
    } else {
      _tmpChapterId = _stmt.getText(_columnIndexOfChapterId);
    }
    final String _tmpChapterNodeId;
    if (_columnIndexOfChapterNodeId == -1 || _stmt.isNull(_columnIndexOfChapterNodeId)) {
      _tmpChapterNodeId = null;
    } else {
      _tmpChapterNodeId = _stmt.getText(_columnIndexOfChapterNodeId);
    }
    final String _tmpPathText;
    if (_columnIndexOfPathText == -1 || _stmt.isNull(_columnIndexOfPathText)) {
      _tmpPathText = null;
    } else {
      _tmpPathText = _stmt.getText(_columnIndexOfPathText);
    }
    final String _tmpDisplayTargetNodeId;
    if (_columnIndexOfDisplayTargetNodeId == -1 || _stmt.isNull(_columnIndexOfDisplayTargetNodeId)) {
      _tmpDisplayTargetNodeId = null;
    } else {
      _tmpDisplayTargetNodeId = _stmt.getText(_columnIndexOfDisplayTargetNodeId);
    }
    final String _tmpRawSectionId;
    if (_columnIndexOfRawSectionId == -1 || _stmt.isNull(_columnIndexOfRawSectionId)) {
      _tmpRawSectionId = null;
    } else {
      _tmpRawSectionId = _stmt.getText(_columnIndexOfRawSectionId);
    }
    // Arguments must follow the ChunkEntity constructor's parameter order. All of them are
    // Strings, so a swap would compile and silently put values in the wrong fields.
    return new ChunkEntity(_tmpId,_tmpDocType,_tmpTitle,_tmpSetCode,_tmpVersion,_tmpSourceFile,_tmpSectionId,_tmpHeading,_tmpContent,_tmpOfficialUrl,_tmpContentFormat,_tmpPlainTextContent,_tmpSearchableText,_tmpNodeId,_tmpParentSectionId,_tmpSectionNodeId,_tmpChapterId,_tmpChapterNodeId,_tmpPathText,_tmpDisplayTargetNodeId,_tmpRawSectionId);
  }

  // Node counterpart of the chunk mapper: columns are looked up by name for each row, and an
  // absent or NULL text column becomes null.
  private DocumentNodeEntity __documentNodeEntityFromStatement(
      @NonNull final SQLiteStatement _stmt) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
    final int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndex(_stmt, "docType");
    final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndex(_stmt, "documentId");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
    final int _columnIndexOfSectionId = SQLiteStatementUtil.getColumnIndex(_stmt, "sectionId");
    final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndex(_stmt, "level");
    final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndex(_stmt, "parentId");
    final int _columnIndexOfAncestorIds = SQLiteStatementUtil.getColumnIndex(_stmt, "ancestorIds");
    final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndex(_stmt, "sortOrder");
    final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndex(_stmt, "heading");
    final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndex(_stmt, "content");
    final int _columnIndexOfPlainTextContent = SQLiteStatementUtil.getColumnIndex(_stmt, "plainTextContent");
    final int _columnIndexOfContentFormat = SQLiteStatementUtil.getColumnIndex(_stmt, "contentFormat");
    final int _columnIndexOfSourceFile = SQLiteStatementUtil.getColumnIndex(_stmt, "sourceFile");
    final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndex(_stmt, "version");
    final int _columnIndexOfOfficialUrl = SQLiteStatementUtil.getColumnIndex(_stmt, "officialUrl");
    final int _columnIndexOfRawSectionId = SQLiteStatementUtil.getColumnIndex(_stmt, "rawSectionId");
    final String _tmpId;
    if (_columnIndexOfId == -1 || _stmt.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _stmt.getText(_columnIndexOfId);
    }
    final String _tmpDocType;
    if (_columnIndexOfDocType == -1 || _stmt.isNull(_columnIndexOfDocType)) {
      _tmpDocType = null;
    } else {
      _tmpDocType = _stmt.getText(_columnIndexOfDocType);
    }
    final String _tmpDocumentId;
    if (_columnIndexOfDocumentId == -1 || _stmt.isNull(_columnIndexOfDocumentId)) {
      _tmpDocumentId = null;
    } else {
      _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _stmt.getText(_columnIndexOfTitle);
    }
    final String _tmpSectionId;
    if (_columnIndexOfSectionId == -1 || _stmt.isNull(_columnIndexOfSectionId)) {
      _tmpSectionId = null;
    } else {
      _tmpSectionId = _stmt.getText(_columnIndexOfSectionId);
    }
    final int _tmpLevel;
    // level has no isNull test. SQLite reads NULL as 0 through getLong, so a NULL level and a
    // missing column both give 0, which rootNodes would then treat as top level.
    if (_columnIndexOfLevel == -1) {
      _tmpLevel = 0;
    } else {
      _tmpLevel = (int) (_stmt.getLong(_columnIndexOfLevel));
    }
    final String _tmpParentId;
    if (_columnIndexOfParentId == -1 || _stmt.isNull(_columnIndexOfParentId)) {
      _tmpParentId = null;
    } else {
      _tmpParentId = _stmt.getText(_columnIndexOfParentId);
    }
    final String _tmpAncestorIds;
    if (_columnIndexOfAncestorIds == -1 || _stmt.isNull(_columnIndexOfAncestorIds)) {
      _tmpAncestorIds = null;
    } else {
      _tmpAncestorIds = _stmt.getText(_columnIndexOfAncestorIds);
    }
    final int _tmpSortOrder;
    // Same rule for sortOrder, with the test written the other way round. The cast narrows the
    // stored 64-bit value to int.
    if (_columnIndexOfSortOrder != -1) {
      _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
    } else {
      _tmpSortOrder = 0;
    }
    final String _tmpHeading;
    if (_columnIndexOfHeading == -1 || _stmt.isNull(_columnIndexOfHeading)) {
      _tmpHeading = null;
    } else {
      _tmpHeading = _stmt.getText(_columnIndexOfHeading);
    }
    final String _tmpContent;
    if (_columnIndexOfContent == -1 || _stmt.isNull(_columnIndexOfContent)) {
      _tmpContent = null;
    } else {
      _tmpContent = _stmt.getText(_columnIndexOfContent);
    }
    final String _tmpPlainTextContent;
    if (_columnIndexOfPlainTextContent == -1 || _stmt.isNull(_columnIndexOfPlainTextContent)) {
      _tmpPlainTextContent = null;
    } else {
      _tmpPlainTextContent = _stmt.getText(_columnIndexOfPlainTextContent);
    }
    final String _tmpContentFormat;
    if (_columnIndexOfContentFormat == -1 || _stmt.isNull(_columnIndexOfContentFormat)) {
      _tmpContentFormat = null;
    } else {
      _tmpContentFormat = _stmt.getText(_columnIndexOfContentFormat);
    }
    final String _tmpSourceFile;
    if (_columnIndexOfSourceFile == -1 || _stmt.isNull(_columnIndexOfSourceFile)) {
      _tmpSourceFile = null;
    } else {
      _tmpSourceFile = _stmt.getText(_columnIndexOfSourceFile);
    }
    final String _tmpVersion;
    if (_columnIndexOfVersion == -1 || _stmt.isNull(_columnIndexOfVersion)) {
      _tmpVersion = null;
    } else {
      _tmpVersion = _stmt.getText(_columnIndexOfVersion);
    }
    final String _tmpOfficialUrl;
    if (_columnIndexOfOfficialUrl == -1 || _stmt.isNull(_columnIndexOfOfficialUrl)) {
      _tmpOfficialUrl = null;
    } else {
      _tmpOfficialUrl = _stmt.getText(_columnIndexOfOfficialUrl);
    }
    final String _tmpRawSectionId;
    if (_columnIndexOfRawSectionId == -1 || _stmt.isNull(_columnIndexOfRawSectionId)) {
      _tmpRawSectionId = null;
    } else {
      _tmpRawSectionId = _stmt.getText(_columnIndexOfRawSectionId);
    }
    // Argument order must match the DocumentNodeEntity constructor. level and sortOrder, in
    // positions 6 and 9, are the only int arguments.
    return new DocumentNodeEntity(_tmpId,_tmpDocType,_tmpDocumentId,_tmpTitle,_tmpSectionId,_tmpLevel,_tmpParentId,_tmpAncestorIds,_tmpSortOrder,_tmpHeading,_tmpContent,_tmpPlainTextContent,_tmpContentFormat,_tmpSourceFile,_tmpVersion,_tmpOfficialUrl,_tmpRawSectionId);
  }
}
