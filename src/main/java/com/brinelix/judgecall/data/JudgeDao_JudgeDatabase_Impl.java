/*
 * Keeps two SQLite tables, search_chunks and document_nodes, and searches chunks through the
 * full-text table search_chunks_fts, all behind the JudgeDao interface. Every method hands its
 * work to DBUtil.performSuspending on the shared RoomDatabase and delivers the result through the
 * Kotlin Continuation. Writes either go through the two insert adapters built in the constructor,
 * which bind entity fields to numbered placeholders, or run a single DELETE. Reads prepare one
 * statement, bind their arguments by position, step through the rows and map each row with one of
 * the two private converters at the end of the class. Every statement a method prepares is closed
 * in a finally block, even when binding or mapping throws.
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
 * Suppresses unchecked and deprecation warnings for the whole class, so new code added here will
 * not raise those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JudgeDao_JudgeDatabase_Impl implements JudgeDao {
  // Shared database handle; every query and write passes it to DBUtil.performSuspending, which
  // supplies the connection the lambda runs on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertAll, so its SQL text and binding order stay
  // fixed for the life of this object.
  private final EntityInsertAdapter<ChunkEntity> __insertAdapterOfChunkEntity;

  // Built once in the constructor and reused by insertNodes for document_nodes rows.
  private final EntityInsertAdapter<DocumentNodeEntity> __insertAdapterOfDocumentNodeEntity;

  // Only stores the database and creates the two adapters; no SQL runs until one of the DAO
  // methods is called.
  public JudgeDao_JudgeDatabase_Impl(@NonNull final RoomDatabase db) {
    this.__db = db;
    // Maps a ChunkEntity onto the 21 placeholders of the search_chunks insert.
    this.__insertAdapterOfChunkEntity = new EntityInsertAdapter<ChunkEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // INSERT OR REPLACE means that when a row clashes with an existing row on a unique key,
        // SQLite deletes the old row and inserts the new one, so importing a chunk with an id
        // already present overwrites it instead of failing. The column order here fixes the
        // placeholder positions that bind uses, e.g. position 13 is searchableText and position 21
        // is rawSectionId.
        return "INSERT OR REPLACE INTO `search_chunks` (`id`,`docType`,`title`,`setCode`,`version`,`sourceFile`,`sectionId`,`heading`,`content`,`officialUrl`,`contentFormat`,`plainTextContent`,`searchableText`,`nodeId`,`parentSectionId`,`sectionNodeId`,`chapterId`,`chapterNodeId`,`pathText`,`displayTargetNodeId`,`rawSectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ChunkEntity entity) {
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
    // Maps a DocumentNodeEntity onto the 17 placeholders of the document_nodes insert.
    this.__insertAdapterOfDocumentNodeEntity = new EntityInsertAdapter<DocumentNodeEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // Same INSERT OR REPLACE rule as for chunks: a clashing row is replaced, not rejected.
        // Placeholders 6 and 9 are level and sortOrder, the two numeric columns; all others are
        // text.
        return "INSERT OR REPLACE INTO `document_nodes` (`id`,`docType`,`documentId`,`title`,`sectionId`,`level`,`parentId`,`ancestorIds`,`sortOrder`,`heading`,`content`,`plainTextContent`,`contentFormat`,`sourceFile`,`version`,`officialUrl`,`rawSectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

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
        // Level has no null branch and is always written as an integer; rootNodes selects on
        // level=0 and nodesBySection sorts by it.
        statement.bindLong(6, entity.getLevel());
        // The parent id is read once into a local and then bound as text or NULL; childNodes later
        // matches on this column with parentId=?.
        final String _tmpParentId = entity.getParentId();
        if (_tmpParentId == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmpParentId);
        }
        if (entity.getAncestorIds() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAncestorIds());
        }
        // sortOrder is written as an integer with no null branch; childNodes and nodesForDocument
        // order their results by it.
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

  // Writes the whole list of chunks through the chunk adapter.
  @Override
  public Object insertAll(final List<ChunkEntity> items,
      final Continuation<? super Unit> $completion) {
    // The flags ask for a writable connection inside a transaction, so the whole list is inserted
    // as one unit: if any row throws, the transaction is not committed and none of the batch is
    // kept.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChunkEntity.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Writes the whole list of nodes through the node adapter in one write transaction, as insertAll
  // does for chunks.
  @Override
  public Object insertNodes(final List<DocumentNodeEntity> items,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDocumentNodeEntity.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Looks up one chunk by id and completes with null when no row matches.
  @Override
  public Object byId(final String id, final Continuation<? super ChunkEntity> $completion) {
    final String _sql = "SELECT * FROM search_chunks WHERE id=?";
    // The flags ask for a read-only connection without a transaction; every query method below
    // uses the same pair.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL, and id=NULL is never true in SQL, so a null argument yields
        // a null result rather than an error.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final ChunkEntity _result;
        // Only the first row is read; any further matching rows are ignored.
        if (_stmt.step()) {
          _result = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every chunk of one docType ordered by title, then sectionId, then heading; a null type
  // matches nothing and gives an empty list.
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
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every chunk in the table with the same title, sectionId, heading order as byType, all
  // loaded into one list.
  @Override
  public Object all(final Continuation<? super List<ChunkEntity>> $completion) {
    final String _sql = "SELECT * FROM search_chunks ORDER BY title,sectionId,heading";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up a single document node by id, completing with null when it is absent or the id is
  // null.
  @Override
  public Object nodeById(final String id, final Continuation<? super DocumentNodeEntity> $completion) {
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
          _result = __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists top-level nodes, those with level 0, leaving out the RulesUpdate type.
  @Override
  public Object rootNodes(final Continuation<? super List<DocumentNodeEntity>> $completion) {
    // The CASE gives CR rank 0, TRP 1, PPG 2, ReleaseNote 3 and any other type 4, then sorts by
    // title inside each rank; e.g. a root of type X sorts after every ReleaseNote root. A node
    // whose docType is NULL fails docType!='RulesUpdate' (the comparison is NULL) and is left out
    // too.
    final String _sql = "SELECT * FROM document_nodes WHERE level=0 AND docType!='RulesUpdate' ORDER BY CASE docType WHEN 'CR' THEN 0 WHEN 'TRP' THEN 1 WHEN 'PPG' THEN 2 WHEN 'ReleaseNote' THEN 3 ELSE 4 END,title";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<DocumentNodeEntity> _result = new ArrayList<DocumentNodeEntity>();
        while (_stmt.step()) {
          final DocumentNodeEntity _item;
          _item = __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the direct children of one node in sortOrder. Because parentId=NULL is never true,
  // passing null returns an empty list and cannot be used to fetch parentless nodes.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns all nodes of one document ordered by sortOrder, with level only breaking ties between
  // equal sortOrder values.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Finds nodes whose rawSectionId or sectionId equals the given id regardless of ASCII case,
  // optionally narrowed to one docType, shallowest level first.
  @Override
  public Object nodesBySection(final String sectionId, final String docType,
      final Continuation<? super List<DocumentNodeEntity>> $completion) {
    // Each ? is a separate slot, so sectionId is bound twice (1 and 2) and docType twice (3 and
    // 4). Binding docType as NULL makes "? IS NULL" true and turns the type filter off; e.g.
    // sectionId "100.1a" with docType null matches a stored "100.1A" of any type.
    final String _sql = "SELECT * FROM document_nodes WHERE (lower(rawSectionId)=lower(?) OR lower(sectionId)=lower(?)) AND (? IS NULL OR docType=?) ORDER BY level,sortOrder";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Full-text search over chunks, best matches first, optionally limited to one docType and capped
  // at limit rows.
  @Override
  public Object searchRanked(final String ftsQuery, final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    // The FTS MATCH finds matching rows in search_chunks_fts and the join on id returns the full
    // search_chunks row for each. bm25 gives better matches lower scores, so ascending order puts
    // the best first; the weights apply to the FTS columns in declaration order, the first
    // counting 0.0 so it adds nothing to the score. A query string with invalid FTS syntax makes
    // SQLite raise an error that surfaces from this call.
    final String _sql = "SELECT c.* FROM search_chunks c JOIN search_chunks_fts f ON f.id=c.id WHERE search_chunks_fts MATCH ? AND (? IS NULL OR c.docType=?) ORDER BY bm25(search_chunks_fts,0.0,1.2,1.0,2.0,1.0) LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ftsQuery == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ftsQuery);
        }
        // docType fills slots 2 and 3 of the "? IS NULL OR c.docType=?" filter; null disables the
        // filter.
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
        // LIMIT is bound as an integer; in SQLite a negative limit means no limit and 0 returns no
        // rows.
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same MATCH and docType filter as searchRanked, but results come in title then sectionId order
  // with no relevance score, capped at limit.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Case-insensitive substring search on title or heading without the FTS table, optionally
  // limited to one docType.
  @Override
  public Object searchExactPhrase(final String phrase, final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    // Rows whose heading equals the phrase rank 0, rows whose title equals it rank 1, other
    // substring hits rank 2, then title and sectionId. For phrase "mulligan": heading "Mulligan"
    // gives 0, title "Mulligan" with another heading gives 1, heading "The Mulligan Rule" gives 2.
    // The phrase is placed inside LIKE unescaped, so any % or _ it contains acts as a wildcard.
    final String _sql = "SELECT * FROM search_chunks WHERE (? IS NULL OR docType=?) AND (lower(title) LIKE '%' || lower(?) || '%' OR lower(heading) LIKE '%' || lower(?) || '%') ORDER BY CASE WHEN lower(heading)=lower(?) THEN 0 WHEN lower(title)=lower(?) THEN 1 ELSE 2 END,title,sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Slots 1 and 2 take docType for the optional filter, slots 3 to 6 take the phrase for the
        // two LIKE tests and the two equality ranks, and slot 7 the limit. A null phrase makes
        // every LIKE test NULL, so no rows come back.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Ranked full-text search restricted to CR chunks that look like glossary entries.
  @Override
  public Object searchGlossaryRanked(final String ftsQuery, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    // A chunk counts as a glossary entry if its chapterId is "glossary" in any ASCII case, its
    // sectionId starts with "1.-1.", or its pathText contains "glossary"; any one of the three is
    // enough. Ranking uses the same bm25 weights as searchRanked.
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
        // Only two slots here: the FTS query and the limit, since the docType is fixed to CR in
        // the SQL.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final List<ChunkEntity> _result = new ArrayList<ChunkEntity>();
        while (_stmt.step()) {
          final ChunkEntity _item;
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same glossary filter as searchGlossaryRanked, ordered by title and sectionId instead of bm25
  // score.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Finds chunks by section id, either matching exactly or matching a LIKE pattern, optionally
  // limited to one docType.
  @Override
  public Object searchSection(final String sectionId, final String sectionPrefix,
      final String docType, final int limit,
      final Continuation<? super List<ChunkEntity>> $completion) {
    // sectionPrefix is used as a LIKE pattern exactly as passed, so any wildcard must already be
    // in it; e.g. "100.1%" matches "100.1a" and "100.1b". An exact sectionId match ranks 0 and
    // everything else 1, then title and sectionId. A row found only through rawSectionId gets rank
    // 1 even if that match is exact, because only sectionId is checked in the CASE.
    final String _sql = "SELECT * FROM search_chunks WHERE (? IS NULL OR docType=?) AND (lower(rawSectionId)=lower(?) OR lower(rawSectionId) LIKE lower(?) OR lower(sectionId)=lower(?) OR lower(sectionId) LIKE lower(?)) ORDER BY CASE WHEN lower(sectionId)=lower(?) THEN 0 ELSE 1 END,title,sectionId LIMIT ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Slots 1 and 2 take docType, 3 and 5 sectionId, 4 and 6 sectionPrefix, 7 sectionId again
        // for the ranking CASE, and 8 the limit. If sectionPrefix is null, both LIKE tests are
        // NULL and only exact matches are returned.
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
          _item = __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns one TypeCount per distinct docType in search_chunks; an empty table gives an empty
  // list.
  @Override
  public Object counts(final Continuation<? super List<TypeCount>> $completion) {
    // GROUP BY puts all rows with a NULL docType into one group of their own, which is returned
    // with a null docType.
    final String _sql = "SELECT docType,COUNT(*) AS total FROM search_chunks GROUP BY docType";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The columns are found by name, the count through its alias "total", so the lookups keep
        // working even if the select list is reordered.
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
          // A missing total column gives 0; otherwise the 64-bit count is narrowed to int.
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

  // Deletes every row in search_chunks in a write transaction. The statement itself names only
  // that table and does not touch document_nodes or search_chunks_fts.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM search_chunks";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE; it returns no rows, so the result of step is not used.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every row in document_nodes in a write transaction, leaving search_chunks as it is.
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

  // Returns an empty list because every column read or written here is plain text or an integer,
  // so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Turns the current row into a ChunkEntity by looking up each column by name, which lets it
  // serve both SELECT * and the joined SELECT c.* queries. The lookups run again for every row it
  // maps.
  private ChunkEntity __entityStatementConverter_comBrinelixJudgecallDataChunkEntity(
      final SQLiteStatement statement) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
    final int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndex(statement, "docType");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(statement, "title");
    final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndex(statement, "setCode");
    final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndex(statement, "version");
    final int _columnIndexOfSourceFile = SQLiteStatementUtil.getColumnIndex(statement, "sourceFile");
    final int _columnIndexOfSectionId = SQLiteStatementUtil.getColumnIndex(statement, "sectionId");
    final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndex(statement, "heading");
    final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndex(statement, "content");
    final int _columnIndexOfOfficialUrl = SQLiteStatementUtil.getColumnIndex(statement, "officialUrl");
    final int _columnIndexOfContentFormat = SQLiteStatementUtil.getColumnIndex(statement, "contentFormat");
    final int _columnIndexOfPlainTextContent = SQLiteStatementUtil.getColumnIndex(statement, "plainTextContent");
    final int _columnIndexOfSearchableText = SQLiteStatementUtil.getColumnIndex(statement, "searchableText");
    final int _columnIndexOfNodeId = SQLiteStatementUtil.getColumnIndex(statement, "nodeId");
    final int _columnIndexOfParentSectionId = SQLiteStatementUtil.getColumnIndex(statement, "parentSectionId");
    final int _columnIndexOfSectionNodeId = SQLiteStatementUtil.getColumnIndex(statement, "sectionNodeId");
    final int _columnIndexOfChapterId = SQLiteStatementUtil.getColumnIndex(statement, "chapterId");
    final int _columnIndexOfChapterNodeId = SQLiteStatementUtil.getColumnIndex(statement, "chapterNodeId");
    final int _columnIndexOfPathText = SQLiteStatementUtil.getColumnIndex(statement, "pathText");
    final int _columnIndexOfDisplayTargetNodeId = SQLiteStatementUtil.getColumnIndex(statement, "displayTargetNodeId");
    final int _columnIndexOfRawSectionId = SQLiteStatementUtil.getColumnIndex(statement, "rawSectionId");
    final String _tmpId;
    // Each field is null either when the result has no column of that name (index -1) or when the
    // stored value is SQL NULL; the -1 check comes first, so isNull is never called with a missing
    // index.
    if (_columnIndexOfId == -1 || statement.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = statement.getText(_columnIndexOfId);
    }
    final String _tmpDocType;
    if (_columnIndexOfDocType == -1 || statement.isNull(_columnIndexOfDocType)) {
      _tmpDocType = null;
    } else {
      _tmpDocType = statement.getText(_columnIndexOfDocType);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1 || statement.isNull(_columnIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = statement.getText(_columnIndexOfTitle);
    }
    final String _tmpSetCode;
    if (_columnIndexOfSetCode == -1 || statement.isNull(_columnIndexOfSetCode)) {
      _tmpSetCode = null;
    } else {
      _tmpSetCode = statement.getText(_columnIndexOfSetCode);
    }
    final String _tmpVersion;
    if (_columnIndexOfVersion == -1 || statement.isNull(_columnIndexOfVersion)) {
      _tmpVersion = null;
    } else {
      _tmpVersion = statement.getText(_columnIndexOfVersion);
    }
    final String _tmpSourceFile;
    if (_columnIndexOfSourceFile == -1 || statement.isNull(_columnIndexOfSourceFile)) {
      _tmpSourceFile = null;
    } else {
      _tmpSourceFile = statement.getText(_columnIndexOfSourceFile);
    }
    final String _tmpSectionId;
    if (_columnIndexOfSectionId == -1 || statement.isNull(_columnIndexOfSectionId)) {
      _tmpSectionId = null;
    } else {
      _tmpSectionId = statement.getText(_columnIndexOfSectionId);
    }
    final String _tmpHeading;
    if (_columnIndexOfHeading == -1 || statement.isNull(_columnIndexOfHeading)) {
      _tmpHeading = null;
    } else {
      _tmpHeading = statement.getText(_columnIndexOfHeading);
    }
    final String _tmpContent;
    if (_columnIndexOfContent == -1 || statement.isNull(_columnIndexOfContent)) {
      _tmpContent = null;
    } else {
      _tmpContent = statement.getText(_columnIndexOfContent);
    }
    final String _tmpOfficialUrl;
    if (_columnIndexOfOfficialUrl == -1 || statement.isNull(_columnIndexOfOfficialUrl)) {
      _tmpOfficialUrl = null;
    } else {
      _tmpOfficialUrl = statement.getText(_columnIndexOfOfficialUrl);
    }
    final String _tmpContentFormat;
    if (_columnIndexOfContentFormat == -1 || statement.isNull(_columnIndexOfContentFormat)) {
      _tmpContentFormat = null;
    } else {
      _tmpContentFormat = statement.getText(_columnIndexOfContentFormat);
    }
    final String _tmpPlainTextContent;
    if (_columnIndexOfPlainTextContent == -1 || statement.isNull(_columnIndexOfPlainTextContent)) {
      _tmpPlainTextContent = null;
    } else {
      _tmpPlainTextContent = statement.getText(_columnIndexOfPlainTextContent);
    }
    final String _tmpSearchableText;
    if (_columnIndexOfSearchableText == -1 || statement.isNull(_columnIndexOfSearchableText)) {
      _tmpSearchableText = null;
    } else {
      _tmpSearchableText = statement.getText(_columnIndexOfSearchableText);
    }
    final String _tmpNodeId;
    if (_columnIndexOfNodeId == -1 || statement.isNull(_columnIndexOfNodeId)) {
      _tmpNodeId = null;
    } else {
      _tmpNodeId = statement.getText(_columnIndexOfNodeId);
    }
    final String _tmpParentSectionId;
    if (_columnIndexOfParentSectionId == -1 || statement.isNull(_columnIndexOfParentSectionId)) {
      _tmpParentSectionId = null;
    } else {
      _tmpParentSectionId = statement.getText(_columnIndexOfParentSectionId);
    }
    final String _tmpSectionNodeId;
    if (_columnIndexOfSectionNodeId == -1 || statement.isNull(_columnIndexOfSectionNodeId)) {
      _tmpSectionNodeId = null;
    } else {
      _tmpSectionNodeId = statement.getText(_columnIndexOfSectionNodeId);
    }
    final String _tmpChapterId;
    if (_columnIndexOfChapterId == -1 || statement.isNull(_columnIndexOfChapterId)) {
      _tmpChapterId = null;
    } else {
      _tmpChapterId = statement.getText(_columnIndexOfChapterId);
    }
    final String _tmpChapterNodeId;
    if (_columnIndexOfChapterNodeId == -1 || statement.isNull(_columnIndexOfChapterNodeId)) {
      _tmpChapterNodeId = null;
    } else {
      _tmpChapterNodeId = statement.getText(_columnIndexOfChapterNodeId);
    }
    final String _tmpPathText;
    if (_columnIndexOfPathText == -1 || statement.isNull(_columnIndexOfPathText)) {
      _tmpPathText = null;
    } else {
      _tmpPathText = statement.getText(_columnIndexOfPathText);
    }
    final String _tmpDisplayTargetNodeId;
    if (_columnIndexOfDisplayTargetNodeId == -1 || statement.isNull(_columnIndexOfDisplayTargetNodeId)) {
      _tmpDisplayTargetNodeId = null;
    } else {
      _tmpDisplayTargetNodeId = statement.getText(_columnIndexOfDisplayTargetNodeId);
    }
    final String _tmpRawSectionId;
    if (_columnIndexOfRawSectionId == -1 || statement.isNull(_columnIndexOfRawSectionId)) {
      _tmpRawSectionId = null;
    } else {
      _tmpRawSectionId = statement.getText(_columnIndexOfRawSectionId);
    }
    // Arguments follow the ChunkEntity constructor order, which is the same order as the insert
    // column list.
    return new ChunkEntity(_tmpId,_tmpDocType,_tmpTitle,_tmpSetCode,_tmpVersion,_tmpSourceFile,_tmpSectionId,_tmpHeading,_tmpContent,_tmpOfficialUrl,_tmpContentFormat,_tmpPlainTextContent,_tmpSearchableText,_tmpNodeId,_tmpParentSectionId,_tmpSectionNodeId,_tmpChapterId,_tmpChapterNodeId,_tmpPathText,_tmpDisplayTargetNodeId,_tmpRawSectionId);
  }

  // Turns the current row into a DocumentNodeEntity with the same by-name lookup, used by every
  // node query above.
  private DocumentNodeEntity __entityStatementConverter_comBrinelixJudgecallDataDocumentNodeEntity(
      final SQLiteStatement statement) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
    final int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndex(statement, "docType");
    final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndex(statement, "documentId");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(statement, "title");
    final int _columnIndexOfSectionId = SQLiteStatementUtil.getColumnIndex(statement, "sectionId");
    final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndex(statement, "level");
    final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndex(statement, "parentId");
    final int _columnIndexOfAncestorIds = SQLiteStatementUtil.getColumnIndex(statement, "ancestorIds");
    final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndex(statement, "sortOrder");
    final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndex(statement, "heading");
    final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndex(statement, "content");
    final int _columnIndexOfPlainTextContent = SQLiteStatementUtil.getColumnIndex(statement, "plainTextContent");
    final int _columnIndexOfContentFormat = SQLiteStatementUtil.getColumnIndex(statement, "contentFormat");
    final int _columnIndexOfSourceFile = SQLiteStatementUtil.getColumnIndex(statement, "sourceFile");
    final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndex(statement, "version");
    final int _columnIndexOfOfficialUrl = SQLiteStatementUtil.getColumnIndex(statement, "officialUrl");
    final int _columnIndexOfRawSectionId = SQLiteStatementUtil.getColumnIndex(statement, "rawSectionId");
    final String _tmpId;
    if (_columnIndexOfId == -1 || statement.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = statement.getText(_columnIndexOfId);
    }
    final String _tmpDocType;
    if (_columnIndexOfDocType == -1 || statement.isNull(_columnIndexOfDocType)) {
      _tmpDocType = null;
    } else {
      _tmpDocType = statement.getText(_columnIndexOfDocType);
    }
    final String _tmpDocumentId;
    if (_columnIndexOfDocumentId == -1 || statement.isNull(_columnIndexOfDocumentId)) {
      _tmpDocumentId = null;
    } else {
      _tmpDocumentId = statement.getText(_columnIndexOfDocumentId);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1 || statement.isNull(_columnIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = statement.getText(_columnIndexOfTitle);
    }
    final String _tmpSectionId;
    if (_columnIndexOfSectionId == -1 || statement.isNull(_columnIndexOfSectionId)) {
      _tmpSectionId = null;
    } else {
      _tmpSectionId = statement.getText(_columnIndexOfSectionId);
    }
    final int _tmpLevel;
    // Level falls back to 0 only when the column is missing from the result; otherwise the stored
    // value is read as a number and narrowed to int.
    if (_columnIndexOfLevel == -1) {
      _tmpLevel = 0;
    } else {
      _tmpLevel = (int) (statement.getLong(_columnIndexOfLevel));
    }
    final String _tmpParentId;
    if (_columnIndexOfParentId == -1 || statement.isNull(_columnIndexOfParentId)) {
      _tmpParentId = null;
    } else {
      _tmpParentId = statement.getText(_columnIndexOfParentId);
    }
    final String _tmpAncestorIds;
    if (_columnIndexOfAncestorIds == -1 || statement.isNull(_columnIndexOfAncestorIds)) {
      _tmpAncestorIds = null;
    } else {
      _tmpAncestorIds = statement.getText(_columnIndexOfAncestorIds);
    }
    final int _tmpSortOrder;
    // sortOrder follows the same rule as level: 0 when the column is missing, otherwise the stored
    // number narrowed to int.
    if (_columnIndexOfSortOrder == -1) {
      _tmpSortOrder = 0;
    } else {
      _tmpSortOrder = (int) (statement.getLong(_columnIndexOfSortOrder));
    }
    final String _tmpHeading;
    if (_columnIndexOfHeading == -1 || statement.isNull(_columnIndexOfHeading)) {
      _tmpHeading = null;
    } else {
      _tmpHeading = statement.getText(_columnIndexOfHeading);
    }
    final String _tmpContent;
    if (_columnIndexOfContent == -1 || statement.isNull(_columnIndexOfContent)) {
      _tmpContent = null;
    } else {
      _tmpContent = statement.getText(_columnIndexOfContent);
    }
    final String _tmpPlainTextContent;
    if (_columnIndexOfPlainTextContent == -1 || statement.isNull(_columnIndexOfPlainTextContent)) {
      _tmpPlainTextContent = null;
    } else {
      _tmpPlainTextContent = statement.getText(_columnIndexOfPlainTextContent);
    }
    final String _tmpContentFormat;
    if (_columnIndexOfContentFormat == -1 || statement.isNull(_columnIndexOfContentFormat)) {
      _tmpContentFormat = null;
    } else {
      _tmpContentFormat = statement.getText(_columnIndexOfContentFormat);
    }
    final String _tmpSourceFile;
    if (_columnIndexOfSourceFile == -1 || statement.isNull(_columnIndexOfSourceFile)) {
      _tmpSourceFile = null;
    } else {
      _tmpSourceFile = statement.getText(_columnIndexOfSourceFile);
    }
    final String _tmpVersion;
    if (_columnIndexOfVersion == -1 || statement.isNull(_columnIndexOfVersion)) {
      _tmpVersion = null;
    } else {
      _tmpVersion = statement.getText(_columnIndexOfVersion);
    }
    final String _tmpOfficialUrl;
    if (_columnIndexOfOfficialUrl == -1 || statement.isNull(_columnIndexOfOfficialUrl)) {
      _tmpOfficialUrl = null;
    } else {
      _tmpOfficialUrl = statement.getText(_columnIndexOfOfficialUrl);
    }
    final String _tmpRawSectionId;
    if (_columnIndexOfRawSectionId == -1 || statement.isNull(_columnIndexOfRawSectionId)) {
      _tmpRawSectionId = null;
    } else {
      _tmpRawSectionId = statement.getText(_columnIndexOfRawSectionId);
    }
    // Arguments follow the DocumentNodeEntity constructor order, which matches the document_nodes
    // insert column list.
    return new DocumentNodeEntity(_tmpId,_tmpDocType,_tmpDocumentId,_tmpTitle,_tmpSectionId,_tmpLevel,_tmpParentId,_tmpAncestorIds,_tmpSortOrder,_tmpHeading,_tmpContent,_tmpPlainTextContent,_tmpContentFormat,_tmpSourceFile,_tmpVersion,_tmpOfficialUrl,_tmpRawSectionId);
  }
}
