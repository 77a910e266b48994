/*
 * Stores and reads DepositHistory rows through a Room database, implementing the DepositHistoryDao
 * contract. The constructor builds one insert adapter, one delete adapter, one update adapter and
 * three reusable delete statements, all tied to the same database. Each write method checks that
 * it is not running inside a suspending transaction, opens a transaction, runs its statement,
 * marks success and ends the transaction in a finally block, so an exception rolls back the whole
 * call. Deletes and updates find rows by member and depositId together. The one query returns
 * LiveData that runs again whenever the DepositHistory table changes.
 */
package com.alvetec.rdcframework.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DepositHistoryDao_Impl implements DepositHistoryDao {
  /**
   * Every adapter and statement below is built against this database, so they share its
   * transactions and its invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DepositHistory> __insertionAdapterOfDepositHistory;

  private final EntityDeletionOrUpdateAdapter<DepositHistory> __deletionAdapterOfDepositHistory;

  private final EntityDeletionOrUpdateAdapter<DepositHistory> __updateAdapterOfDepositHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDepositForMember;

  public DepositHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositHistory = new EntityInsertionAdapter<DepositHistory>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing row on a unique or primary key
        // replaces that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `DepositHistory` (`member`,`depositId`,`depositStatus`,`accountNumber`,`releaseTimestamp`,`adminReleaseTimestamp`,`items`,`amount`,`memo`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DepositHistory value) {
        // The ten placeholders are bound in column order. Member, depositStatus, accountNumber and
        // releaseTimestamp are bound with no null check, unlike columns 6, 9 and 10.
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getDepositId());
        stmt.bindString(3, value.getDepositStatus());
        stmt.bindString(4, value.getAccountNumber());
        stmt.bindString(5, value.getReleaseTimestamp());
        // adminReleaseTimestamp, memo and notes are optional, so a Java null is written as SQL
        // NULL.
        if (value.getAdminReleaseTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdminReleaseTimestamp());
        }
        stmt.bindLong(7, value.getItems());
        stmt.bindDouble(8, value.getAmount());
        if (value.getMemo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotes());
        }
      }
    };
    this.__deletionAdapterOfDepositHistory = new EntityDeletionOrUpdateAdapter<DepositHistory>(__db) {
      @Override
      protected String createQuery() {
        // Only member and depositId of the passed object are used, so an object that differs from
        // the stored row in other fields still deletes it.
        return "DELETE FROM `DepositHistory` WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DepositHistory value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getDepositId());
      }
    };
    this.__updateAdapterOfDepositHistory = new EntityDeletionOrUpdateAdapter<DepositHistory>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint violation stops this statement. The exception then leaves
        // the caller's transaction unmarked, so the whole batch rolls back.
        return "UPDATE OR ABORT `DepositHistory` SET `member` = ?,`depositId` = ?,`depositStatus` = ?,`accountNumber` = ?,`releaseTimestamp` = ?,`adminReleaseTimestamp` = ?,`items` = ?,`amount` = ?,`memo` = ?,`notes` = ? WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DepositHistory value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getDepositId());
        stmt.bindString(3, value.getDepositStatus());
        stmt.bindString(4, value.getAccountNumber());
        stmt.bindString(5, value.getReleaseTimestamp());
        if (value.getAdminReleaseTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdminReleaseTimestamp());
        }
        stmt.bindLong(7, value.getItems());
        stmt.bindDouble(8, value.getAmount());
        if (value.getMemo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotes());
        }
        // Parameters 11 and 12 fill the WHERE clause from the same getters as 1 and 2, so an
        // update cannot move a row to a new key. For example, an object with member "A" and
        // depositId 5 rewrites only the row already keyed A/5, and changes nothing if that row
        // does not exist.
        stmt.bindString(11, value.getMember());
        stmt.bindLong(12, value.getDepositId());
      }
    };
    // The three statements below are compiled once and reused, borrowed through acquire and handed
    // back through release in each delete method.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDepositForMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ? AND depositId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DepositHistory history) {
    // Fails fast if a blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert does not throw. Without it,
      // endTransaction rolls back.
      __insertionAdapterOfDepositHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void bulkInsert(final List<DepositHistory> history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if the third of five rows throws, none of the five
      // are kept. An empty list commits nothing.
      __insertionAdapterOfDepositHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DepositHistory... history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed delete once per argument. Arguments that match no row are skipped without
      // error, and the affected-row count is not returned.
      __deletionAdapterOfDepositHistory.handleMultiple(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DepositHistory... history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each argument is updated in turn inside one transaction, so a failure on any of them
      // undoes the earlier ones too.
      __updateAdapterOfDepositHistory.handleMultiple(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement. The outer finally releases it even when the delete or the
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final String member) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMember.acquire();
    int _argIndex = 1;
    // Binds the single placeholder, so only rows of this member are removed and other members'
    // history stays.
    _stmt.bindString(_argIndex, member);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllByMember.release(_stmt);
    }
  }

  @Override
  public int deleteDepositForMember(final String member, final long depositId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepositForMember.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, member);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, depositId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed: 1 when the member/depositId row
        // exists, 0 when it does not. The return inside the try still runs both finally blocks,
        // ending the transaction first and then releasing the statement.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDepositForMember.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DepositHistory>> selectHistoryForMember(final String member) {
    // Newest first by id: stored ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM DepositHistory WHERE member = ? ORDER BY depositId DESC";
    // One argument slot, bound once here. The same bound query is reused every time the LiveData
    // runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    // Watches the "DepositHistory" table, with false meaning the query is not wrapped in a
    // transaction. The Callable runs while the LiveData is active and again after each committed
    // change to the table, such as an insert or deleteAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositHistory"}, false, new Callable<List<DepositHistory>>() {
      @Override
      public List<DepositHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run. A missing column throws here
          // instead of yielding wrong fields.
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
          final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depositStatus");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
          final int _cursorIndexOfReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimestamp");
          final int _cursorIndexOfAdminReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "adminReleaseTimestamp");
          final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Sized to the row count. No matching rows gives an empty list, never null.
          final List<DepositHistory> _result = new ArrayList<DepositHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            // Member is passed to the constructor, and every other field is set afterwards through
            // its setter.
            final DepositHistory _item = new DepositHistory(_tmpMember);
            final long _tmpDepositId;
            _tmpDepositId = _cursor.getLong(_cursorIndexOfDepositId);
            _item.setDepositId(_tmpDepositId);
            final String _tmpDepositStatus;
            _tmpDepositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
            _item.setDepositStatus(_tmpDepositStatus);
            final String _tmpAccountNumber;
            _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            _item.setAccountNumber(_tmpAccountNumber);
            final String _tmpReleaseTimestamp;
            _tmpReleaseTimestamp = _cursor.getString(_cursorIndexOfReleaseTimestamp);
            _item.setReleaseTimestamp(_tmpReleaseTimestamp);
            final String _tmpAdminReleaseTimestamp;
            // Only the three optional columns get null checks. items and amount are read directly
            // with getInt and getDouble.
            if (_cursor.isNull(_cursorIndexOfAdminReleaseTimestamp)) {
              _tmpAdminReleaseTimestamp = null;
            } else {
              _tmpAdminReleaseTimestamp = _cursor.getString(_cursorIndexOfAdminReleaseTimestamp);
            }
            _item.setAdminReleaseTimestamp(_tmpAdminReleaseTimestamp);
            final int _tmpItems;
            _tmpItems = _cursor.getInt(_cursorIndexOfItems);
            _item.setItems(_tmpItems);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final String _tmpMemo;
            if (_cursor.isNull(_cursorIndexOfMemo)) {
              _tmpMemo = null;
            } else {
              _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
            }
            _item.setMemo(_tmpMemo);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item.setNotes(_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the query object is kept for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this Callable is finalized, because the LiveData may run
        // it any number of times before then.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps directly to a String, long, int or double,
   * with no custom conversion.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
