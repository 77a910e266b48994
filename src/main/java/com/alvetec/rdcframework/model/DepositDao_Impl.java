/*
 * Keeps one Deposit row per member and reads it back with its DepositItem rows. Writes use
 * adapters or reusable compiled statements built once in the constructor, and each write runs in
 * its own transaction. The read returns LiveData, whose Callable re-runs the deposit query and the
 * item query together whenever either table is invalidated. bindDeposit fills the first six
 * parameters the same way for both insert and update, so those two queries must keep one column
 * order.
 */
package com.alvetec.rdcframework.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Room data access for the Deposit table, keyed by member alone. A Deposit read back carries its
 * DepositItem rows, read in the same transaction.
 */
public final class DepositDao_Impl extends DepositDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DepositBase> __insertionAdapterOfDepositBase;

  private final EntityDeletionOrUpdateAdapter<DepositBase> __deletionAdapterOfDepositBase;

  private final EntityDeletionOrUpdateAdapter<DepositBase> __updateAdapterOfDepositBase;

  /**
   * Shared statements compile once and are reused; each acquire needs a matching release, which
   * the finally blocks in deleteDepositByMember and deleteAll provide.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDepositByMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DepositDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositBase = new EntityInsertionAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // One deposit per member: inserting again replaces it, and the cascade clears its items.
        return "INSERT OR REPLACE INTO `Deposit` (`member`,`depositId`,`actionId`,`actionDescription`,`memo`,`notes`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DepositBase value) {
        bindDeposit(stmt, value);
      }
    };
    // Matches on member only, so any other fields of the DepositBase passed in have no effect on
    // which row is deleted.
    this.__deletionAdapterOfDepositBase = new EntityDeletionOrUpdateAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Deposit` WHERE `member` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DepositBase value) {
        stmt.bindString(1, value.getMember());
      }
    };
    // Parameters 1–6 take the new values and 7 the key; both come from the same getMember(). So
    // this can never rename a member. If no row has that member, nothing changes and no error is
    // raised.
    this.__updateAdapterOfDepositBase = new EntityDeletionOrUpdateAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `Deposit` SET `member` = ?,`depositId` = ?,`actionId` = ?,`actionDescription` = ?,`memo` = ?,`notes` = ? WHERE `member` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DepositBase value) {
        bindDeposit(stmt, value);
        stmt.bindString(7, value.getMember());
      }
    };
    this.__preparedStmtOfDeleteDepositByMember = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM Deposit WHERE member = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM Deposit";
      }
    };
  }

  /**
   * Positions 1–6 follow the column list of both the INSERT and the UPDATE queries. member and
   * depositId have no null branch and must always be set.
   */
  private static void bindDeposit(final SupportSQLiteStatement stmt, final DepositBase value) {
    stmt.bindString(1, value.getMember());
    stmt.bindLong(2, value.getDepositId());
    bindNullable(stmt, 3, value.getActionId());
    bindNullable(stmt, 4, value.getActionDescription());
    bindNullable(stmt, 5, value.getMemo());
    bindNullable(stmt, 6, value.getNotes());
  }

  /**
   * Binds SQL NULL rather than a string, so the reader's isNull check turns it back into null.
   */
  private static void bindNullable(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(@NonNull final DepositBase deposit) {
    // Room rejects this blocking call when it is made inside a coroutine (suspending) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepositBase.insert(deposit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(@NonNull final DepositBase deposit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored, so an update for a member with no row passes
      // silently.
      __updateAdapterOfDepositBase.handle(deposit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(@NonNull final DepositBase... deposit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every deposit in the array is deleted in this one transaction. An empty array deletes
      // nothing but still commits.
      __deletionAdapterOfDepositBase.handleMultiple(deposit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDepositByMember(@NonNull final String member) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepositByMember.acquire();
    // Parameter 1 is the member key. A member with no row makes executeUpdateDelete affect zero
    // rows, which is not treated as an error.
    _stmt.bindString(1, member);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDepositByMember.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  @NonNull
  public LiveData<Deposit> getDepositByMember(@NonNull final String member) {
    final String _sql = "SELECT * FROM Deposit WHERE member = ?";
    // This one pooled query, with one argument, is reused on every re-run of the LiveData. So it
    // is released only in finalize, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, member);
    // Watches both tables, so the deposit is re-read when any of its items change. A member
    // without a deposit row yields null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem", "Deposit"}, true, new Callable<Deposit>() {
      @Override
      @Nullable
      public Deposit call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Deposit _result;
            // member is the key, so at most one row matches and only the first is read.
            if (_cursor.moveToFirst()) {
              final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
              final int _cursorIndexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
              final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
              final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "actionDescription");
              final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
              final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
              // The member is read once and used for both the DepositBase and the lookup of its
              // items.
              final String _tmpMember = _cursor.getString(_cursorIndexOfMember);
              _result = new Deposit();
              _result.setDeposit(new DepositBase(_tmpMember,
                  _cursor.getLong(_cursorIndexOfDepositId),
                  _cursor.isNull(_cursorIndexOfActionId) ? null : _cursor.getString(_cursorIndexOfActionId),
                  _cursor.isNull(_cursorIndexOfActionDescription) ? null : _cursor.getString(_cursorIndexOfActionDescription),
                  _cursor.isNull(_cursorIndexOfMemo) ? null : _cursor.getString(_cursorIndexOfMemo),
                  _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes)));
              // The items are read inside the same transaction, so the deposit and its items come
              // from one consistent state of both tables.
              _result.setItems(__fetchItems(_tmpMember));
            } else {
              _result = null;
            }
            // The read is marked successful even when it finds no row, so a null result ends the
            // transaction normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The query lives as long as the Callable, so it goes back to the pool only when the
        // Callable is collected.
        _statement.release();
      }
    });
  }

  // Maps rows as DepositItemDao_Impl.selectItemsForDeposit does.
  private List<DepositItem> __fetchItems(final String member) {
    // Unlike the outer query, this one is acquired per call and released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DepositItem WHERE member = ?", 1);
    _statement.bindString(1, member);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count; a member with no items gets an empty list, not null.
      final List<DepositItem> _result = new ArrayList<DepositItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each column index is looked up by name on every row. This ties the mapping to column
        // names, not positions, and a missing column throws.
        final DepositItem _item = new DepositItem(getString(_cursor, "member"), _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "itemId")),
            _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amount")), _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amountCAR")));
        _item.setMicrAuxOnUs(getString(_cursor, "micrAuxOnUs"));
        _item.setMicrRouting(getString(_cursor, "micrRouting"));
        _item.setMicrField4(getString(_cursor, "micrField4"));
        _item.setMicrAccount(getString(_cursor, "micrAccount"));
        _item.setMicrTrancode(getString(_cursor, "micrTrancode"));
        _item.setFrontHash(getString(_cursor, "frontHash"));
        _item.setBackHash(getString(_cursor, "backHash"));
        _item.setWidthFront(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "widthFront")));
        _item.setHeightFront(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "heightFront")));
        _item.setWidthBack(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "widthBack")));
        _item.setHeightBack(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "heightBack")));
        // The results are stored as text and turned back into objects by ResultsConverters, called
        // directly rather than declared as a Room converter.
        _item.setResultsFront(ResultsConverters.INSTANCE.fromString(getString(_cursor, "resultsFront")));
        _item.setResultsBack(ResultsConverters.INSTANCE.fromString(getString(_cursor, "resultsBack")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null for an SQL NULL. It throws IllegalArgumentException through getColumnIndexOrThrow
   * if the column is absent.
   */
  private static String getString(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, since this DAO declares no type converters; the results conversion in __fetchItems is
    // made by hand.
    return Collections.emptyList();
  }
}
