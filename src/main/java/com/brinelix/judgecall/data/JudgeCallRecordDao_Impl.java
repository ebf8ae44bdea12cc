/*
 * Stores, loads and watches rows of the SQLite table judge_call_records through Room, mapping each
 * of its 18 columns to and from JudgeCallRecordEntity. Writes (insert-or-replace, delete by entity
 * or by id, full-row update) run on a writable connection inside a transaction through
 * DBUtil.performSuspending, while one-shot reads run read-only outside a transaction. Observing
 * queries are wrapped by FlowUtil.createFlow, which re-runs them when the table is reported
 * changed, so writes made through this class cause active observers to re-query. Every read
 * prepares its SQL, binds any arguments, resolves column indexes by name, steps through rows
 * building entities with the same null-aware mapping, and closes the statement in a finally block.
 * The only state kept across calls is the database handle and three statement adapters built once
 * in the constructor.
 */
package com.brinelix.judgecall.data;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements JudgeCallRecordDao on one RoomDatabase. Each method is backed by one SQL statement
 * and either suspends, for the methods taking a Continuation, or returns a Flow that re-queries on
 * table changes. The annotation only silences unchecked and deprecation warnings and has no effect
 * at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JudgeCallRecordDao_Impl implements JudgeCallRecordDao {
  // Database handle that every method reaches its connections through. Both
  // DBUtil.performSuspending and FlowUtil.createFlow take it, so one-shot reads, writes and
  // observers all go through the same database and the same change tracking for
  // judge_call_records.
  private final RoomDatabase __db;

  // Built once and reused by every insertRecord call. It carries the INSERT OR REPLACE text and
  // the fixed mapping from entity getters to placeholders 1 through 18.
  private final EntityInsertAdapter<JudgeCallRecordEntity> __insertAdapterOfJudgeCallRecordEntity;

  // Delete adapter keyed on id alone. Of the entity handed to deleteRecord, only getId() is read,
  // so the other fields may hold any value, stale or not, without affecting which row is removed.
  private final EntityDeleteOrUpdateAdapter<JudgeCallRecordEntity> __deleteAdapterOfJudgeCallRecordEntity;

  // Update adapter that rewrites all 18 columns of the row whose id matches the entity's id. It
  // binds 19 values in total, with the id appearing twice: once for the SET list and once for the
  // WHERE clause.
  private final EntityDeleteOrUpdateAdapter<JudgeCallRecordEntity> __updateAdapterOfJudgeCallRecordEntity;

  // Only creates the three adapters. No SQL is prepared or run here, so constructing this object
  // has no effect on the database. The handle must stay open for as long as any method of this
  // object is in use.
  public JudgeCallRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: createQuery supplies the statement text and bind fills its placeholders from
    // one entity per insert call.
    this.__insertAdapterOfJudgeCallRecordEntity = new EntityInsertAdapter<JudgeCallRecordEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means that when the new row would break a UNIQUE or PRIMARY KEY
        // constraint, SQLite deletes the conflicting row and then inserts this one, instead of
        // failing. If id is such a key, inserting an entity whose id already exists overwrites
        // that record completely. The order of this column list fixes the placeholder positions
        // that bind must follow.
        return "INSERT OR REPLACE INTO `judge_call_records` (`id`,`createdAt`,`updatedAt`,`eventName`,`round`,`tableNumber`,`playerA`,`playerB`,`issueSummary`,`extensionMinutes`,`infractionName`,`penalty`,`ppgSectionId`,`ppgSourceNodeId`,`fixApplied`,`notes`,`playerAGemId`,`playerBGemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 18 in the same order as the column list. A nullable text field
      // takes bindNull when its getter returns null. The two timestamps and extensionMinutes are
      // always bound as integers. Reordering the column list or these calls without the other
      // would store values in the wrong columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final JudgeCallRecordEntity entity) {
        // Position 1 is id. A null id is bound as SQL NULL. If the column accepts it, such a row
        // can't be found by the id-based lookups and deletes in this class, because id = NULL is
        // never true in SQL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        // Both timestamps are bound as 64-bit integers with no null branch. createdAt drives the
        // descending sort used by every list query and by both latest-record queries in this
        // class.
        statement.bindLong(2, entity.getCreatedAt());
        statement.bindLong(3, entity.getUpdatedAt());
        if (entity.getEventName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEventName());
        }
        if (entity.getRound() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRound());
        }
        if (entity.getTableNumber() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTableNumber());
        }
        if (entity.getPlayerA() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPlayerA());
        }
        if (entity.getPlayerB() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPlayerB());
        }
        if (entity.getIssueSummary() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getIssueSummary());
        }
        // Position 10, extensionMinutes, is bound as a 64-bit integer. Reads bring it back through
        // a narrowing cast to int, so any value within int range round-trips unchanged.
        statement.bindLong(10, entity.getExtensionMinutes());
        if (entity.getInfractionName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getInfractionName());
        }
        if (entity.getPenalty() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPenalty());
        }
        if (entity.getPpgSectionId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPpgSectionId());
        }
        if (entity.getPpgSourceNodeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPpgSourceNodeId());
        }
        if (entity.getFixApplied() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getFixApplied());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getNotes());
        }
        if (entity.getPlayerAGemId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPlayerAGemId());
        }
        if (entity.getPlayerBGemId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPlayerBGemId());
        }
      }
    };
    // Delete adapter: the statement carries a single placeholder, and bind fills it from the
    // entity's id.
    this.__deleteAdapterOfJudgeCallRecordEntity = new EntityDeleteOrUpdateAdapter<JudgeCallRecordEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone. With a null id the condition becomes id = NULL, which matches no
        // row, so the delete removes nothing and raises no error.
        return "DELETE FROM `judge_call_records` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final JudgeCallRecordEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    // Update adapter: it shares its column order with the insert adapter, plus one extra trailing
    // placeholder for the key.
    this.__updateAdapterOfJudgeCallRecordEntity = new EntityDeleteOrUpdateAdapter<JudgeCallRecordEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT: if the new values break a constraint, SQLite aborts this statement,
        // undoes its changes and reports an error, instead of skipping the row or replacing
        // another. Because SET id and WHERE id both receive the entity's id, this statement can't
        // rename a record. To change an id, a caller would have to delete the old row and insert a
        // new one.
        return "UPDATE OR ABORT `judge_call_records` SET `id` = ?,`createdAt` = ?,`updatedAt` = ?,`eventName` = ?,`round` = ?,`tableNumber` = ?,`playerA` = ?,`playerB` = ?,`issueSummary` = ?,`extensionMinutes` = ?,`infractionName` = ?,`penalty` = ?,`ppgSectionId` = ?,`ppgSourceNodeId` = ?,`fixApplied` = ?,`notes` = ?,`playerAGemId` = ?,`playerBGemId` = ? WHERE `id` = ?";
      }

      // Placeholders 1 to 18 follow the SET list, in the same order as the insert adapter's bind.
      // Placeholder 19 is the WHERE id. The two runs of binds must be kept in step whenever a
      // column is added or moved.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final JudgeCallRecordEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        statement.bindLong(2, entity.getCreatedAt());
        statement.bindLong(3, entity.getUpdatedAt());
        if (entity.getEventName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEventName());
        }
        if (entity.getRound() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRound());
        }
        if (entity.getTableNumber() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTableNumber());
        }
        if (entity.getPlayerA() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPlayerA());
        }
        if (entity.getPlayerB() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPlayerB());
        }
        if (entity.getIssueSummary() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getIssueSummary());
        }
        statement.bindLong(10, entity.getExtensionMinutes());
        if (entity.getInfractionName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getInfractionName());
        }
        if (entity.getPenalty() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPenalty());
        }
        if (entity.getPpgSectionId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPpgSectionId());
        }
        if (entity.getPpgSourceNodeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPpgSourceNodeId());
        }
        if (entity.getFixApplied() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getFixApplied());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getNotes());
        }
        if (entity.getPlayerAGemId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPlayerAGemId());
        }
        if (entity.getPlayerBGemId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPlayerBGemId());
        }
        // Second bind of the id, this time for the WHERE clause. Example: an entity with id "r-7"
        // binds "r-7" at both 1 and 19, so the row keyed "r-7" is rewritten and keeps the same id.
        // If no row has that id, zero rows change, nothing is inserted and no error is raised.
        if (entity.getId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getId());
        }
      }
    };
  }

  // Suspending insert. The Continuation is the Kotlin coroutine callback, and the returned Object
  // is either Unit or the coroutine-suspended marker. A conflict on a unique key replaces the old
  // row rather than failing, as set out on the insert adapter's SQL.
  @Override
  public Object insertRecord(final JudgeCallRecordEntity record,
      @NonNull final Continuation<? super Unit> $completion) {
    // The flags false and true request a writable connection and wrap the lambda in a transaction.
    // A failure inside it therefore rolls back and leaves the table as it was. The lambda returns
    // Unit because the suspend function's result type is Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfJudgeCallRecordEntity.insert(_connection, record);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Removes the row whose id equals record.getId(). The count of rows removed is discarded, so
  // deleting a record that is already gone completes normally.
  @Override
  public Object deleteRecord(final JudgeCallRecordEntity record,
      @NonNull final Continuation<? super Unit> $completion) {
    // Writable connection inside a transaction, the same as the insert.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle binds the entity through the delete adapter and executes the statement once for
      // this single record.
      __deleteAdapterOfJudgeCallRecordEntity.handle(_connection, record);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Overwrites every column of the stored row with the entity's current values. Fields left null
  // in the entity become NULL in the table rather than keeping their old contents, so callers
  // should start from a fully loaded entity when changing one field.
  @Override
  public Object updateRecord(final JudgeCallRecordEntity record,
      @NonNull final Continuation<? super Unit> $completion) {
    // Runs in a write transaction. If UPDATE OR ABORT raises a constraint error, the exception
    // reaches the suspended caller and the row keeps its previous values. When no row matches, the
    // affected count of zero is discarded.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfJudgeCallRecordEntity.handle(_connection, record);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns the entity whose id equals the argument, or null when there is none. A null id always
  // yields null, because the WHERE clause can't match NULL.
  @Override
  public Object getRecordById(final String id,
      @NonNull final Continuation<? super JudgeCallRecordEntity> $completion) {
    // The SQL text is fixed before the lambda runs, so each call prepares the same statement and
    // only the bound value differs.
    final String _sql = "SELECT * FROM judge_call_records WHERE id=?";
    // The flags true and false request a read-only connection and no transaction, since a single
    // SELECT has no writes to group.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // The statement is prepared on the connection DBUtil hands in and must be closed before the
      // lambda returns. The finally block below does this on both the normal path and the
      // exception path.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Bind positions are 1-based, matching the single ? in the WHERE clause.
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Indexes are looked up by column name rather than assumed from the SELECT * order, so a
        // table whose columns sit in another order still maps correctly. If a named column is
        // missing, this throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        // Declared final and assigned on both branches below, so every path either yields an
        // entity or explicit null.
        final JudgeCallRecordEntity _result;
        // step() advances to the first result row and returns false when there is none. Only that
        // first row is mapped, so if more than one row shared the id, the others would be ignored.
        if (_stmt.step()) {
          final String _tmpId;
          // Each text column is checked with isNull first, so SQL NULL becomes Java null instead
          // of being read as text.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          // Timestamps are read as longs with no null check, mirroring how they are bound on
          // insert and update.
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          // The narrowing cast keeps the low 32 bits. For example, a stored 4294967301 (2^32 + 5)
          // would come back as 5. Anything within int range, such as 15, is unchanged, which
          // covers every value written through the adapters here.
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          // The constructor arguments follow the table's column order, from id first to
          // playerBGemId last. Swapping two arguments of the same type here would still compile
          // but would put values in the wrong fields.
          _result = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
        } else {
          // No matching row: the suspending caller receives null.
          _result = null;
        }
        return _result;
      } finally {
        // Closes the statement on every path, including when getColumnIndexOrThrow or a getter
        // throws partway through mapping.
        _stmt.close();
      }
    }, $completion);
  }

  // Returns a Flow of the record with this id. Each collection runs the query, then runs it again
  // whenever judge_call_records changes. It emits null while no row has the id and the entity once
  // one exists. A write to any row of the table, even another record, triggers a fresh query.
  @Override
  public Flow<JudgeCallRecordEntity> observeRecordById(final String id) {
    final String _sql = "SELECT * FROM judge_call_records WHERE id=?";
    // Arguments: the database, false for no transaction, and the table names whose changes re-run
    // the lambda. The lambda opens, maps and closes its own statement on every run, so no
    // statement outlives one emission.
    return FlowUtil.createFlow(__db, false, new String[] {"judge_call_records"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // id is captured when the Flow is built, so every re-query uses the same value. Watching a
        // different id needs a new Flow. A null id makes every emission null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        final JudgeCallRecordEntity _result;
        // Follows the same single-row rule as getRecordById: only the first row is read.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _result = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
        } else {
          // Emits null rather than ending the Flow, so after the record is deleted, collectors
          // keep listening and receive null on the next re-query.
          _result = null;
        }
        return _result;
      } finally {
        // Released after each run, so re-queries triggered by later changes always prepare a fresh
        // statement.
        _stmt.close();
      }
    });
  }

  // Returns the row with the largest createdAt, or null when the table is empty.
  @Override
  public Object latestRecord(
      @NonNull final Continuation<? super JudgeCallRecordEntity> $completion) {
    // LIMIT 1 after ORDER BY createdAt DESC picks the newest row. Rows tied on createdAt have no
    // further ordering, so which tied row is returned isn't fixed by this query. Example:
    // createdAt values 100, 300 and 300 yield one of the two rows holding 300.
    final String _sql = "SELECT * FROM judge_call_records ORDER BY createdAt DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The query has no placeholders, so column lookup follows prepare directly with nothing to
        // bind.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        final JudgeCallRecordEntity _result;
        // At most one row can arrive because of LIMIT 1, so one step() is enough.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _result = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
        } else {
          // An empty table gives null, not an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns a Flow of the whole table, newest first. An empty table emits an empty list, never
  // null, and every change to the table re-reads and remaps all rows.
  @Override
  public Flow<List<JudgeCallRecordEntity>> observeAllRecords() {
    // Same ordering as the export query, but without the single-row limit used by the
    // latest-record queries.
    final String _sql = "SELECT * FROM judge_call_records ORDER BY createdAt DESC";
    // The flags say no transaction, with judge_call_records as the watched table. Any insert,
    // update or delete on it makes the Flow run this lambda again.
    return FlowUtil.createFlow(__db, false, new String[] {"judge_call_records"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        // A fresh ArrayList is built on each run, so every emission is its own list and earlier
        // emissions aren't altered by later ones.
        final List<JudgeCallRecordEntity> _result = new ArrayList<JudgeCallRecordEntity>();
        // Steps until step() returns false, adding one entity per row in ORDER BY order.
        while (_stmt.step()) {
          final JudgeCallRecordEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _item = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
          // Appending keeps the query order, so index 0 is the newest record and the last index is
          // the oldest.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed after the loop or on any exception thrown while mapping a row.
        _stmt.close();
      }
    });
  }

  // Flow form of latestRecord. It emits the newest row, or null while the table is empty, and
  // re-runs after any change. For example, inserting a record with a larger createdAt makes that
  // record the next emission.
  @Override
  public Flow<JudgeCallRecordEntity> observeLatestRecord() {
    // Same SQL as latestRecord, so the same tie rule on equal createdAt values applies to each
    // emission.
    final String _sql = "SELECT * FROM judge_call_records ORDER BY createdAt DESC LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"judge_call_records"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        final JudgeCallRecordEntity _result;
        // LIMIT 1 means this single step() sees the only possible row.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _result = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
        } else {
          // An empty table, including one emptied by deletes while collecting, emits null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a Flow of records whose eventName equals the argument exactly, newest first. The
  // comparison uses =, so there is no partial or pattern matching. For that, searchRecords is the
  // method to use.
  @Override
  public Flow<List<JudgeCallRecordEntity>> observeRecordsByEventName(final String eventName) {
    // Filters before sorting, so each emission holds only this event's rows in descending
    // createdAt order.
    final String _sql = "SELECT * FROM judge_call_records WHERE eventName=? ORDER BY createdAt DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"judge_call_records"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null eventName binds NULL, and eventName = NULL is never true, so the Flow emits only
        // empty lists. Records stored with a null eventName can't be reached through this method.
        if (eventName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, eventName);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        final List<JudgeCallRecordEntity> _result = new ArrayList<JudgeCallRecordEntity>();
        while (_stmt.step()) {
          final JudgeCallRecordEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _item = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
          // Rows for other events never reach this loop, because the WHERE clause has already
          // removed them.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a Flow of records where any of eleven text columns matches the query as a LIKE
  // pattern, newest first. The Flow re-runs on every change to the table, like the other
  // observers.
  @Override
  public Flow<List<JudgeCallRecordEntity>> searchRecords(final String query) {
    // The query is used as the pattern exactly as given, and no wildcards are added. A caller
    // wanting substring search must pass something like "%12%", which matches a tableNumber of
    // "12" or "112". lower() on both sides makes letter case irrelevant. The ifnull-wrapped
    // columns turn NULL into '', so the pattern "%" matches every row. In the unwrapped columns, a
    // NULL value makes only that one term fail. id, timestamps, extensionMinutes, ppgSectionId,
    // ppgSourceNodeId and fixApplied are not searched.
    final String _sql = "SELECT * FROM judge_call_records WHERE lower(eventName) LIKE lower(?) OR lower(round) LIKE lower(?) OR lower(tableNumber) LIKE lower(?) OR lower(playerA) LIKE lower(?) OR lower(ifnull(playerAGemId,'')) LIKE lower(?) OR lower(playerB) LIKE lower(?) OR lower(ifnull(playerBGemId,'')) LIKE lower(?) OR lower(issueSummary) LIKE lower(?) OR lower(ifnull(infractionName,'')) LIKE lower(?) OR lower(ifnull(penalty,'')) LIKE lower(?) OR lower(ifnull(notes,'')) LIKE lower(?) ORDER BY createdAt DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"judge_call_records"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The same query string is bound to all eleven placeholders, one for each LIKE term, in
        // the order the terms appear in the SQL. Adding or removing a term there needs a matching
        // bind here, or the placeholder count and binds will disagree.
        int _argIndex = 1;
        // A null query binds NULL everywhere. NULL LIKE anything yields NULL, so no row qualifies
        // and every emission is an empty list.
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Position 2 is the round term. The positions run left to right through the SQL.
        _argIndex = 2;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 3;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Position 4 is playerA, compared without ifnull.
        _argIndex = 4;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Position 5 is the ifnull(playerAGemId,'') term, so a missing value there is compared as
        // an empty string.
        _argIndex = 5;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 6;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 7;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Position 8 is issueSummary, the last column compared without an ifnull wrapper.
        _argIndex = 8;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 9;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 10;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // Position 11 is ifnull(notes,''), the final term. Its index must equal the number of ?
        // marks in the SQL.
        _argIndex = 11;
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        // From here on, the mapping matches the other list queries; only the WHERE clause and its
        // binds differ.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        // A new list on each re-query. No match gives an empty list rather than null.
        final List<JudgeCallRecordEntity> _result = new ArrayList<JudgeCallRecordEntity>();
        while (_stmt.step()) {
          final JudgeCallRecordEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _item = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
          _result.add(_item);
        }
        // Returned in descending createdAt order, so the best-matching row is not placed first by
        // this query. Rows come purely by recency.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot snapshot of every record, newest first, returned as a List rather than a Flow, so it
  // doesn't follow later changes. An empty table yields an empty list.
  @Override
  public Object getAllRecordsForExport(
      @NonNull final Continuation<? super List<JudgeCallRecordEntity>> $completion) {
    // Same SQL as observeAllRecords, so the export and the live list share their order, including
    // the undefined order among rows tied on createdAt.
    final String _sql = "SELECT * FROM judge_call_records ORDER BY createdAt DESC";
    // Read-only and outside a transaction, like the other one-shot reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfEventName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventName");
        final int _columnIndexOfRound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "round");
        final int _columnIndexOfTableNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tableNumber");
        final int _columnIndexOfPlayerA = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerA");
        final int _columnIndexOfPlayerB = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerB");
        final int _columnIndexOfIssueSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "issueSummary");
        final int _columnIndexOfExtensionMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extensionMinutes");
        final int _columnIndexOfInfractionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "infractionName");
        final int _columnIndexOfPenalty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "penalty");
        final int _columnIndexOfPpgSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSectionId");
        final int _columnIndexOfPpgSourceNodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ppgSourceNodeId");
        final int _columnIndexOfFixApplied = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fixApplied");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfPlayerAGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerAGemId");
        final int _columnIndexOfPlayerBGemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerBGemId");
        // Rows are collected here in full before the list is returned, so the caller receives the
        // whole set at once.
        final List<JudgeCallRecordEntity> _result = new ArrayList<JudgeCallRecordEntity>();
        while (_stmt.step()) {
          final JudgeCallRecordEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpEventName;
          if (_stmt.isNull(_columnIndexOfEventName)) {
            _tmpEventName = null;
          } else {
            _tmpEventName = _stmt.getText(_columnIndexOfEventName);
          }
          final String _tmpRound;
          if (_stmt.isNull(_columnIndexOfRound)) {
            _tmpRound = null;
          } else {
            _tmpRound = _stmt.getText(_columnIndexOfRound);
          }
          final String _tmpTableNumber;
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null;
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber);
          }
          final String _tmpPlayerA;
          if (_stmt.isNull(_columnIndexOfPlayerA)) {
            _tmpPlayerA = null;
          } else {
            _tmpPlayerA = _stmt.getText(_columnIndexOfPlayerA);
          }
          final String _tmpPlayerB;
          if (_stmt.isNull(_columnIndexOfPlayerB)) {
            _tmpPlayerB = null;
          } else {
            _tmpPlayerB = _stmt.getText(_columnIndexOfPlayerB);
          }
          final String _tmpIssueSummary;
          if (_stmt.isNull(_columnIndexOfIssueSummary)) {
            _tmpIssueSummary = null;
          } else {
            _tmpIssueSummary = _stmt.getText(_columnIndexOfIssueSummary);
          }
          final int _tmpExtensionMinutes;
          _tmpExtensionMinutes = (int) (_stmt.getLong(_columnIndexOfExtensionMinutes));
          final String _tmpInfractionName;
          if (_stmt.isNull(_columnIndexOfInfractionName)) {
            _tmpInfractionName = null;
          } else {
            _tmpInfractionName = _stmt.getText(_columnIndexOfInfractionName);
          }
          final String _tmpPenalty;
          if (_stmt.isNull(_columnIndexOfPenalty)) {
            _tmpPenalty = null;
          } else {
            _tmpPenalty = _stmt.getText(_columnIndexOfPenalty);
          }
          final String _tmpPpgSectionId;
          if (_stmt.isNull(_columnIndexOfPpgSectionId)) {
            _tmpPpgSectionId = null;
          } else {
            _tmpPpgSectionId = _stmt.getText(_columnIndexOfPpgSectionId);
          }
          final String _tmpPpgSourceNodeId;
          if (_stmt.isNull(_columnIndexOfPpgSourceNodeId)) {
            _tmpPpgSourceNodeId = null;
          } else {
            _tmpPpgSourceNodeId = _stmt.getText(_columnIndexOfPpgSourceNodeId);
          }
          final String _tmpFixApplied;
          if (_stmt.isNull(_columnIndexOfFixApplied)) {
            _tmpFixApplied = null;
          } else {
            _tmpFixApplied = _stmt.getText(_columnIndexOfFixApplied);
          }
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpPlayerAGemId;
          if (_stmt.isNull(_columnIndexOfPlayerAGemId)) {
            _tmpPlayerAGemId = null;
          } else {
            _tmpPlayerAGemId = _stmt.getText(_columnIndexOfPlayerAGemId);
          }
          final String _tmpPlayerBGemId;
          if (_stmt.isNull(_columnIndexOfPlayerBGemId)) {
            _tmpPlayerBGemId = null;
          } else {
            _tmpPlayerBGemId = _stmt.getText(_columnIndexOfPlayerBGemId);
          }
          _item = new JudgeCallRecordEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpEventName,_tmpRound,_tmpTableNumber,_tmpPlayerA,_tmpPlayerB,_tmpIssueSummary,_tmpExtensionMinutes,_tmpInfractionName,_tmpPenalty,_tmpPpgSectionId,_tmpPpgSourceNodeId,_tmpFixApplied,_tmpNotes,_tmpPlayerAGemId,_tmpPlayerBGemId);
          _result.add(_item);
        }
        // The statement is still closed by the finally block after this return.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes by id without needing an entity. It prepares its own statement instead of using the
  // delete adapter, and like deleteRecord it doesn't report how many rows were removed.
  @Override
  public Object deleteRecordById(final String id,
      @NonNull final Continuation<? super Unit> $completion) {
    // Same condition as the delete adapter's SQL, so a null or unknown id removes nothing.
    final String _sql = "DELETE FROM judge_call_records WHERE id=?";
    // Writable connection inside a transaction, as with the adapter-based writes.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // A DELETE returns no rows, so a single step() runs it to completion, and its boolean
        // result is ignored. A missing id still returns Unit.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists the type converter classes this DAO depends on. The list is empty because every column
  // is bound and read directly as text or as an integer, with no custom conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
