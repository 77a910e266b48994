/*
 * Maps Balance objects to and from the SQLite table `Balance` through a Room database handle. The
 * constructor builds four entity adapters and a shared delete-all statement once; each pairs an
 * SQL string with a bind method whose argument indexes follow that string's column order, and
 * later calls reuse them. Every write method runs its statement inside a transaction on the shared
 * handle and marks it successful only after the statement returns, so an exception rolls the write
 * back. Read methods resolve column indexes by name and turn each row into a Balance, storing
 * booleans as 0/1 integers and keeping NULL columns as null. selectAllObservable hands back
 * LiveData that re-runs its query when the table is invalidated, while the other reads run
 * synchronously on the calling thread.
 */
package com.eltavo.app.models;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BalancesDao_Impl implements BalancesDao {
  // Database handle shared by every adapter, statement and query here; its transaction calls group
  // each write, and its invalidation tracker drives the LiveData returned by selectAllObservable.
  private final RoomDatabase __db;

  // Insertion adapter with the REPLACE conflict policy, used only by insertAll, so a row that
  // clashes on a unique or primary-key constraint is overwritten rather than rejected.
  private final EntityInsertionAdapter<Balance> __insertionAdapterOfBalance;

  // Insertion adapter used only by insert; it binds exactly like the one above and differs only in
  // its ABORT conflict clause, which makes a clashing row raise an exception instead of replacing
  // the stored one.
  private final EntityInsertionAdapter<Balance> __insertionAdapterOfBalance_1;

  // Deletes by id alone and is used by delete; every other field of the passed Balance is ignored.
  private final EntityDeletionOrUpdateAdapter<Balance> __deletionAdapterOfBalance;

  // Rewrites all sixteen columns of the row whose id matches, used by updateBalance.
  private final EntityDeletionOrUpdateAdapter<Balance> __updateAdapterOfBalance;

  // Reusable statement for deleteAll; callers must pair acquire with release so the same compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BalancesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The sixteen column names in this query and bind indexes 1 to 16 must stay in the same order;
    // adding or moving a column means changing the query text, every bind method and the read
    // loops together.
    this.__insertionAdapterOfBalance = new EntityInsertionAdapter<Balance>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Balance` (`id`,`name`,`type`,`isActive`,`balance`,`availableBalance`,`status`,`availableCredit`,`paymentDueDate`,`loanType`,`cashType`,`retirementType`,`brokerageType`,`previousBalance`,`number`,`isHidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Balance value) {
        // id is bound with no null branch, so it must be non-null: Android's bindString rejects a
        // null value with an exception, which aborts the write.
        stmt.bindString(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // type, isActive and balance have no NULL branch, so they are always stored as concrete
        // values, unlike the nullable fields that follow.
        stmt.bindLong(3, value.getType());
        final int _tmp;
        // SQLite has no boolean type, so isActive is stored as an integer: true becomes 1 and
        // false becomes 0.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindDouble(5, value.getBalance());
        // Each nullable field binds SQL NULL when absent and its value otherwise, which keeps "no
        // value" distinct from 0 or an empty string when the row is read back.
        if (value.getAvailableBalance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAvailableBalance());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getAvailableCredit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAvailableCredit());
        }
        if (value.getPaymentDueDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPaymentDueDate());
        }
        if (value.getLoanType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLoanType());
        }
        if (value.getCashType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCashType());
        }
        if (value.getRetirementType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRetirementType());
        }
        if (value.getBrokerageType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBrokerageType());
        }
        if (value.getPreviousBalance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getPreviousBalance());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNumber());
        }
        final Integer _tmp_1;
        // isHidden has three states: null is stored as NULL, true as 1 and false as 0. Only the 0
        // case passes the isHidden=0 filter in selectAllObservable.
        _tmp_1 = value.isHidden() == null ? null : (value.isHidden() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
      }
    };
    // Same binding as the REPLACE adapter above. Under OR ABORT, inserting a Balance whose id
    // clashes with a stored row throws instead of replacing it.
    this.__insertionAdapterOfBalance_1 = new EntityInsertionAdapter<Balance>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Balance` (`id`,`name`,`type`,`isActive`,`balance`,`availableBalance`,`status`,`availableCredit`,`paymentDueDate`,`loanType`,`cashType`,`retirementType`,`brokerageType`,`previousBalance`,`number`,`isHidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Balance value) {
        stmt.bindString(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getType());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindDouble(5, value.getBalance());
        if (value.getAvailableBalance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAvailableBalance());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getAvailableCredit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAvailableCredit());
        }
        if (value.getPaymentDueDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPaymentDueDate());
        }
        if (value.getLoanType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLoanType());
        }
        if (value.getCashType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCashType());
        }
        if (value.getRetirementType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRetirementType());
        }
        if (value.getBrokerageType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBrokerageType());
        }
        if (value.getPreviousBalance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getPreviousBalance());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNumber());
        }
        // Same three-way mapping for isHidden as in the REPLACE adapter: null becomes NULL, true
        // becomes 1 and false becomes 0.
        final Integer _tmp_1;
        _tmp_1 = value.isHidden() == null ? null : (value.isHidden() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
      }
    };
    // One placeholder keyed on id. A Balance whose id matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfBalance = new EntityDeletionOrUpdateAdapter<Balance>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Balance` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Balance value) {
        stmt.bindString(1, value.getId());
      }
    };
    // Indexes 1 to 16 fill the SET list in column order, and index 17 fills the WHERE clause, so
    // the bind method below must supply seventeen values.
    this.__updateAdapterOfBalance = new EntityDeletionOrUpdateAdapter<Balance>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT means a constraint clash makes the update throw; the surrounding transaction in
        // updateBalance then ends without being marked successful and is rolled back.
        return "UPDATE OR ABORT `Balance` SET `id` = ?,`name` = ?,`type` = ?,`isActive` = ?,`balance` = ?,`availableBalance` = ?,`status` = ?,`availableCredit` = ?,`paymentDueDate` = ?,`loanType` = ?,`cashType` = ?,`retirementType` = ?,`brokerageType` = ?,`previousBalance` = ?,`number` = ?,`isHidden` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Balance value) {
        stmt.bindString(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getType());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindDouble(5, value.getBalance());
        if (value.getAvailableBalance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAvailableBalance());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getAvailableCredit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAvailableCredit());
        }
        if (value.getPaymentDueDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPaymentDueDate());
        }
        if (value.getLoanType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLoanType());
        }
        if (value.getCashType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCashType());
        }
        if (value.getRetirementType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRetirementType());
        }
        if (value.getBrokerageType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBrokerageType());
        }
        if (value.getPreviousBalance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getPreviousBalance());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNumber());
        }
        final Integer _tmp_1;
        _tmp_1 = value.isHidden() == null ? null : (value.isHidden() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        // The WHERE value is the same id already bound at index 1, so the id column is rewritten
        // to its own value. For example, a Balance with id "a" updates only the row whose id is
        // "a" and leaves it keyed "a".
        stmt.bindString(17, value.getId());
      }
    };
    // Statement without a WHERE clause, so executing it removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Balance";
      }
    };
  }

  // Inserts the whole list in one transaction, so either all rows are written or, if any insert
  // throws, none are. An empty list writes nothing and commits an empty transaction.
  @Override
  public void insertAll(final List<Balance> balances) {
    // Guards these blocking calls against running inside a suspending transaction, where they
    // would compete with that transaction for the connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the same compiled REPLACE statement, so a later element with an
      // id already present in the list overwrites the earlier one.
      __insertionAdapterOfBalance.insert(balances);
      // Marking success before endTransaction is what commits; if the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one Balance under the ABORT policy; a clash with an existing row surfaces as an
  // exception and the transaction is rolled back.
  @Override
  public void insert(final Balance balance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBalance_1.insert(balance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching the Balance's id inside a transaction; the count of deleted rows from
  // handle is not returned to the caller.
  @Override
  public void delete(final Balance balance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBalance.handle(balance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the same id. The affected-row count from handle is dropped, so
  // a caller cannot tell whether a row existed.
  @Override
  public void updateBalance(final Balance balance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBalance.handle(balance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the outer
    // finally, so it goes back to the pool even when execution or commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete runs the unconditional DELETE; its count of removed rows is
        // discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement here lets the next deleteAll reuse the compiled DELETE instead of
      // compiling a new one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row, including hidden ones and those whose isHidden is NULL, unlike
  // selectAllObservable, which filters on isHidden=0.
  @Override
  public List<Balance> selectAll() {
    final String _sql = "select * from Balance";
    // Takes a pooled query object with zero arguments; it must be released, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cursor copy and no cancellation signal, so the
    // caller blocks until the cursor is returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row reads by integer
      // index; a missing column throws here, before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfAvailableBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "availableBalance");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "availableCredit");
      final int _cursorIndexOfPaymentDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentDueDate");
      final int _cursorIndexOfLoanType = CursorUtil.getColumnIndexOrThrow(_cursor, "loanType");
      final int _cursorIndexOfCashType = CursorUtil.getColumnIndexOrThrow(_cursor, "cashType");
      final int _cursorIndexOfRetirementType = CursorUtil.getColumnIndexOrThrow(_cursor, "retirementType");
      final int _cursorIndexOfBrokerageType = CursorUtil.getColumnIndexOrThrow(_cursor, "brokerageType");
      final int _cursorIndexOfPreviousBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "previousBalance");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      // Presizing to the cursor's row count avoids regrowing the list; an empty table yields an
      // empty list, never null.
      final List<Balance> _result = new ArrayList<Balance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Balance _item;
        final String _tmpId;
        // id is read without an isNull check, matching the non-null binding used on insert and
        // update.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        // The primitive cursor getters cannot return null, so each nullable column is checked with
        // isNull first to keep a stored NULL as null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        // Any nonzero integer reads as true: a stored 1, or a hand-written 2, gives true, and only
        // 0 gives false.
        _tmpIsActive = _tmp != 0;
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        final Double _tmpAvailableBalance;
        if (_cursor.isNull(_cursorIndexOfAvailableBalance)) {
          _tmpAvailableBalance = null;
        } else {
          _tmpAvailableBalance = _cursor.getDouble(_cursorIndexOfAvailableBalance);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final Double _tmpAvailableCredit;
        if (_cursor.isNull(_cursorIndexOfAvailableCredit)) {
          _tmpAvailableCredit = null;
        } else {
          _tmpAvailableCredit = _cursor.getDouble(_cursorIndexOfAvailableCredit);
        }
        final Long _tmpPaymentDueDate;
        if (_cursor.isNull(_cursorIndexOfPaymentDueDate)) {
          _tmpPaymentDueDate = null;
        } else {
          _tmpPaymentDueDate = _cursor.getLong(_cursorIndexOfPaymentDueDate);
        }
        final Integer _tmpLoanType;
        if (_cursor.isNull(_cursorIndexOfLoanType)) {
          _tmpLoanType = null;
        } else {
          _tmpLoanType = _cursor.getInt(_cursorIndexOfLoanType);
        }
        final Integer _tmpCashType;
        if (_cursor.isNull(_cursorIndexOfCashType)) {
          _tmpCashType = null;
        } else {
          _tmpCashType = _cursor.getInt(_cursorIndexOfCashType);
        }
        final Integer _tmpRetirementType;
        if (_cursor.isNull(_cursorIndexOfRetirementType)) {
          _tmpRetirementType = null;
        } else {
          _tmpRetirementType = _cursor.getInt(_cursorIndexOfRetirementType);
        }
        final Integer _tmpBrokerageType;
        if (_cursor.isNull(_cursorIndexOfBrokerageType)) {
          _tmpBrokerageType = null;
        } else {
          _tmpBrokerageType = _cursor.getInt(_cursorIndexOfBrokerageType);
        }
        final Double _tmpPreviousBalance;
        if (_cursor.isNull(_cursorIndexOfPreviousBalance)) {
          _tmpPreviousBalance = null;
        } else {
          _tmpPreviousBalance = _cursor.getDouble(_cursorIndexOfPreviousBalance);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final Boolean _tmpIsHidden;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHidden)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        }
        // Reverses the three-way encoding: NULL gives null, 0 gives false and any other integer
        // gives true.
        _tmpIsHidden = _tmp_1 == null ? null : _tmp_1 != 0;
        // Arguments are passed positionally in table-column order, so reordering the Balance
        // constructor's parameters would silently mix up same-typed fields.
        _item = new Balance(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBalance,_tmpAvailableBalance,_tmpStatus,_tmpAvailableCredit,_tmpPaymentDueDate,_tmpLoanType,_tmpCashType,_tmpRetirementType,_tmpBrokerageType,_tmpPreviousBalance,_tmpNumber,_tmpIsHidden);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Balance>> selectAllObservable() {
    // Only rows with isHidden equal to 0 are returned; rows whose isHidden is NULL are excluded
    // too, because NULL=0 is not true in SQL.
    final String _sql = "select * from Balance where isHidden=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the Balance table; while it has active observers, the Callable below
    // runs again after each invalidation, such as a committed write through this class. The false
    // flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balance"}, false, new Callable<List<Balance>>() {
      @Override
      public List<Balance> call() throws Exception {
        // Each run opens a fresh cursor but reuses the single query object acquired above, so the
        // query text and its zero arguments are fixed when the LiveData is created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfAvailableBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "availableBalance");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "availableCredit");
          final int _cursorIndexOfPaymentDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentDueDate");
          final int _cursorIndexOfLoanType = CursorUtil.getColumnIndexOrThrow(_cursor, "loanType");
          final int _cursorIndexOfCashType = CursorUtil.getColumnIndexOrThrow(_cursor, "cashType");
          final int _cursorIndexOfRetirementType = CursorUtil.getColumnIndexOrThrow(_cursor, "retirementType");
          final int _cursorIndexOfBrokerageType = CursorUtil.getColumnIndexOrThrow(_cursor, "brokerageType");
          final int _cursorIndexOfPreviousBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "previousBalance");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          // Same row-to-Balance mapping as in selectAll, so a column change there must be mirrored
          // here and in selectBalances.
          final List<Balance> _result = new ArrayList<Balance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Balance _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final Double _tmpAvailableBalance;
            if (_cursor.isNull(_cursorIndexOfAvailableBalance)) {
              _tmpAvailableBalance = null;
            } else {
              _tmpAvailableBalance = _cursor.getDouble(_cursorIndexOfAvailableBalance);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Double _tmpAvailableCredit;
            if (_cursor.isNull(_cursorIndexOfAvailableCredit)) {
              _tmpAvailableCredit = null;
            } else {
              _tmpAvailableCredit = _cursor.getDouble(_cursorIndexOfAvailableCredit);
            }
            final Long _tmpPaymentDueDate;
            if (_cursor.isNull(_cursorIndexOfPaymentDueDate)) {
              _tmpPaymentDueDate = null;
            } else {
              _tmpPaymentDueDate = _cursor.getLong(_cursorIndexOfPaymentDueDate);
            }
            final Integer _tmpLoanType;
            if (_cursor.isNull(_cursorIndexOfLoanType)) {
              _tmpLoanType = null;
            } else {
              _tmpLoanType = _cursor.getInt(_cursorIndexOfLoanType);
            }
            final Integer _tmpCashType;
            if (_cursor.isNull(_cursorIndexOfCashType)) {
              _tmpCashType = null;
            } else {
              _tmpCashType = _cursor.getInt(_cursorIndexOfCashType);
            }
            final Integer _tmpRetirementType;
            if (_cursor.isNull(_cursorIndexOfRetirementType)) {
              _tmpRetirementType = null;
            } else {
              _tmpRetirementType = _cursor.getInt(_cursorIndexOfRetirementType);
            }
            final Integer _tmpBrokerageType;
            if (_cursor.isNull(_cursorIndexOfBrokerageType)) {
              _tmpBrokerageType = null;
            } else {
              _tmpBrokerageType = _cursor.getInt(_cursorIndexOfBrokerageType);
            }
            final Double _tmpPreviousBalance;
            if (_cursor.isNull(_cursorIndexOfPreviousBalance)) {
              _tmpPreviousBalance = null;
            } else {
              _tmpPreviousBalance = _cursor.getDouble(_cursorIndexOfPreviousBalance);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final Boolean _tmpIsHidden;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsHidden)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            }
            _tmpIsHidden = _tmp_1 == null ? null : _tmp_1 != 0;
            _item = new Balance(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBalance,_tmpAvailableBalance,_tmpStatus,_tmpAvailableCredit,_tmpPaymentDueDate,_tmpLoanType,_tmpCashType,_tmpRetirementType,_tmpBrokerageType,_tmpPreviousBalance,_tmpNumber,_tmpIsHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run; the shared query object is kept because later
          // invalidations run the Callable again.
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is finalized, since no later point is
      // known at which the LiveData stops running it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up the rows whose id is in the given list; the SQL text is built per call because the
  // number of placeholders depends on the list size.
  @Override
  public List<Balance> selectBalances(final List<String> idsToUpdate) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from Balance where id in (");
    final int _inputSize = idsToUpdate.size();
    // One placeholder per element: ids ["a","b"] produce "select * from Balance where id in
    // (?,?)". An empty list produces "in ()", which SQLite treats as matching nothing, so the
    // result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query is sized to the same element count so that argument slots 1 to _inputSize
    // exist for binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1; bindString rejects a null element with an
    // exception before any query runs.
    for (String _item : idsToUpdate) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs synchronously on the calling thread, the same way as in selectAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfAvailableBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "availableBalance");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "availableCredit");
      final int _cursorIndexOfPaymentDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentDueDate");
      final int _cursorIndexOfLoanType = CursorUtil.getColumnIndexOrThrow(_cursor, "loanType");
      final int _cursorIndexOfCashType = CursorUtil.getColumnIndexOrThrow(_cursor, "cashType");
      final int _cursorIndexOfRetirementType = CursorUtil.getColumnIndexOrThrow(_cursor, "retirementType");
      final int _cursorIndexOfBrokerageType = CursorUtil.getColumnIndexOrThrow(_cursor, "brokerageType");
      final int _cursorIndexOfPreviousBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "previousBalance");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      // Each matching row appears once even if its id is listed twice, because IN tests
      // membership; rows come back in SQLite's scan order, not the order of the input list.
      final List<Balance> _result = new ArrayList<Balance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Balance _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        final Double _tmpAvailableBalance;
        if (_cursor.isNull(_cursorIndexOfAvailableBalance)) {
          _tmpAvailableBalance = null;
        } else {
          _tmpAvailableBalance = _cursor.getDouble(_cursorIndexOfAvailableBalance);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final Double _tmpAvailableCredit;
        if (_cursor.isNull(_cursorIndexOfAvailableCredit)) {
          _tmpAvailableCredit = null;
        } else {
          _tmpAvailableCredit = _cursor.getDouble(_cursorIndexOfAvailableCredit);
        }
        final Long _tmpPaymentDueDate;
        if (_cursor.isNull(_cursorIndexOfPaymentDueDate)) {
          _tmpPaymentDueDate = null;
        } else {
          _tmpPaymentDueDate = _cursor.getLong(_cursorIndexOfPaymentDueDate);
        }
        final Integer _tmpLoanType;
        if (_cursor.isNull(_cursorIndexOfLoanType)) {
          _tmpLoanType = null;
        } else {
          _tmpLoanType = _cursor.getInt(_cursorIndexOfLoanType);
        }
        final Integer _tmpCashType;
        if (_cursor.isNull(_cursorIndexOfCashType)) {
          _tmpCashType = null;
        } else {
          _tmpCashType = _cursor.getInt(_cursorIndexOfCashType);
        }
        final Integer _tmpRetirementType;
        if (_cursor.isNull(_cursorIndexOfRetirementType)) {
          _tmpRetirementType = null;
        } else {
          _tmpRetirementType = _cursor.getInt(_cursorIndexOfRetirementType);
        }
        final Integer _tmpBrokerageType;
        if (_cursor.isNull(_cursorIndexOfBrokerageType)) {
          _tmpBrokerageType = null;
        } else {
          _tmpBrokerageType = _cursor.getInt(_cursorIndexOfBrokerageType);
        }
        final Double _tmpPreviousBalance;
        if (_cursor.isNull(_cursorIndexOfPreviousBalance)) {
          _tmpPreviousBalance = null;
        } else {
          _tmpPreviousBalance = _cursor.getDouble(_cursorIndexOfPreviousBalance);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final Boolean _tmpIsHidden;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHidden)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        }
        _tmpIsHidden = _tmp_1 == null ? null : _tmp_1 != 0;
        _item_1 = new Balance(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBalance,_tmpAvailableBalance,_tmpStatus,_tmpAvailableCredit,_tmpPaymentDueDate,_tmpLoanType,_tmpCashType,_tmpRetirementType,_tmpBrokerageType,_tmpPreviousBalance,_tmpNumber,_tmpIsHidden);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, so the next acquire cannot
      // receive an object whose results are still being read.
      _statement.release();
    }
  }

  // Copies the current balance into previousBalance for each listed id, leaving balance itself
  // untouched.
  @Override
  public void updateBals(final List<String> idsToUpdate) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For example, a row with balance 120.5 and previousBalance 100.0 ends with previousBalance
    // 120.5. Ids that match no row are skipped without error, and an empty list updates nothing.
    _stringBuilder.append("update Balance set previousBalance=balance where id in (");
    final int _inputSize = idsToUpdate.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call, outside the transaction, because its placeholder
    // count changes with the list size; binding also finishes before the transaction begins.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : idsToUpdate) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Executes the single UPDATE inside the transaction; its count of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that no type converters are needed, since every field maps directly to a TEXT, INTEGER
  // or REAL column; the empty list is immutable.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
