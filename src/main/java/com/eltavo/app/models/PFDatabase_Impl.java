/*
 * Sets up the SQLite database behind PFDatabase in the shape Room expects. createOpenHelper gives
 * Room a delegate that creates, drops, opens and validates the single Balance table.
 * createInvalidationTracker watches that table so change observers get notified. balancesDao
 * lazily builds one BalancesDao_Impl that shares this database. Room calls createOpenHelper and
 * createInvalidationTracker while it sets the database up, and the delegate's onOpen then keeps
 * the connection and starts tracking before the registered callbacks run. clearAllTables empties
 * Balance off the main thread and then compacts the file.
 */
package com.eltavo.app.models;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room generates, as the build runs no annotation processor. The
 * table is the one BalancesDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PFDatabase_Impl extends PFDatabase {
  // Cached DAO. It is volatile so that the unlocked null check in balancesDao sees an instance
  // fully published by another thread.
  private volatile BalancesDao _balancesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 2 as declared on PFDatabase. A schema change needs a new version and identity hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs when the file is new. It creates Balance and Room's master table, and stamps the
      // master table with the identity hash that later opens compare against the hashes passed to
      // RoomOpenHelper below.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must agree with the columns onValidateSchema
        // expects, or schema validation rejects the table. For example, adding a column in only
        // one of the two places makes TableInfo.equals false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Balance` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `balance` REAL NOT NULL, `availableBalance` REAL, `status` TEXT, `availableCredit` REAL, `paymentDueDate` INTEGER, `loanType` INTEGER, `cashType` INTEGER, `retirementType` INTEGER, `brokerageType` INTEGER, `previousBalance` REAL, `number` TEXT, `isHidden` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Holds a single row keyed 42. INSERT OR REPLACE overwrites that row rather than adding a
        // second identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f0e3a8d2b4f6e9a7c1d3b5e7f9a2c')");
      }

      // Used when Room falls back to a destructive migration. Balance is dropped and recreated, so
      // stored rows are lost, and each callback hears onDestructiveMigration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Balance`");
        // The list is read into a local once, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called after the tables exist in a new file, so registered callbacks can run their
      // first-creation work.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is saved and the invalidation tracker attached before user callbacks run.
        // This way any query those callbacks make goes through a fully set-up database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares the Balance table actually on disk with the expected columns. On a mismatch it
      // returns both descriptions, so Room's error shows what was expected and what was found.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 16 matches the sixteen columns put below.
        final HashMap<String, TableInfo.Column> _columnsBalance = new HashMap<String, TableInfo.Column>(16);
        // Arguments in order: name, SQL type, NOT NULL, primary-key position (1 for id, 0 for
        // every other column), and no default value.
        _columnsBalance.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("availableBalance", new TableInfo.Column("availableBalance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("availableCredit", new TableInfo.Column("availableCredit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("paymentDueDate", new TableInfo.Column("paymentDueDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("loanType", new TableInfo.Column("loanType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("cashType", new TableInfo.Column("cashType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("retirementType", new TableInfo.Column("retirementType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("brokerageType", new TableInfo.Column("brokerageType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("previousBalance", new TableInfo.Column("previousBalance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalance.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBalance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBalance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBalance = new TableInfo("Balance", _columnsBalance, _foreignKeysBalance, _indicesBalance);
        // Reads the live table's structure, so this reflects what an existing install really holds
        // rather than what the code declares.
        final TableInfo _existingBalance = TableInfo.read(db, "Balance");
        if (!_infoBalance.equals(_existingBalance)) {
          return new RoomOpenHelper.ValidationResult(false, "Balance(com.eltavo.app.models.Balance).\n"
                  + " Expected:\n" + _infoBalance + "\n"
                  + " Found:\n" + _existingBalance);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1f0e3a8d2b4f6e9a7c1d3b5e7f9a2c", "0d8e6c4a2b1f3e5d7c9a8b6f4e2d1c3a");
    // Wraps the delegate in a helper configuration under the configured file name. The factory
    // from the configuration chooses the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so Balance is the only table tracked. Observers of it
    // are notified after writes that touch it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Balance");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, the checkpoint and VACUUM all block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so the tracker sees one change and a failure rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Balance`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so the write-ahead log is checkpointed into the main file even when the delete
      // throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already holds an outer
      // transaction, the vacuum is skipped and the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that every converter BalancesDao_Impl lists has been supplied to the builder,
    // keyed by the DAO interface.
    _typeConvertersMap.put(BalancesDao.class, BalancesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so a version change depends on migrations given to the
    // builder or on destructive fallback.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public BalancesDao balancesDao() {
    if (_balancesDao != null) {
      return _balancesDao;
    } else {
      // Double-checked locking. The fast path above skips the lock once the DAO is built, and this
      // re-check stops two threads that both saw null from each creating a DAO.
      synchronized(this) {
        if(_balancesDao == null) {
          _balancesDao = new BalancesDao_Impl(this);
        }
        return _balancesDao;
      }
    }
  }
}
