/*
 * Room database implementation for four tables: Deposit, DepositItem, DepositImage and
 * DepositHistory. The tables are linked by cascading foreign keys. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema against the Room
 * entity definitions. createInvalidationTracker names the four tables for change tracking. The
 * three DAO getters lazily build one shared DAO per database instance. clearAllTables empties
 * every table in one transaction and then compacts the file; it must not be called from the main
 * thread.
 */
package com.alvetec.rdcframework.model;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose open helper, invalidation tracker and DAOs all share this
 * instance, so each DAO runs its queries through the same connection and transaction state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RDCDatabase_Impl extends RDCDatabase {
  // Each DAO field is volatile so that a DAO published by one thread inside the synchronized block
  // is seen fully constructed by another thread taking the unsynchronized fast path.
  private volatile DepositDao _depositDao;

  private volatile DepositItemDao _depositItemDao;

  private volatile DepositHistoryDao _depositHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate receives the schema version number, while the two hash strings passed after the
    // delegate are what RoomOpenHelper checks against room_master_table when it opens an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20240401) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Deposit is keyed on member alone, so the table holds at most one Deposit row per member.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `actionId` TEXT, `actionDescription` TEXT, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))");
        // Each item is keyed by (member, itemId) and must belong to an existing Deposit member;
        // deleting that Deposit removes its items through ON DELETE CASCADE once foreign keys are
        // enabled in onOpen.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `micrAuxOnUs` TEXT, `micrRouting` TEXT, `micrField4` TEXT, `micrAccount` TEXT, `micrTrancode` TEXT, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT NOT NULL, `backHash` TEXT NOT NULL, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT NOT NULL, `resultsBack` TEXT NOT NULL, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Images hang off a single DepositItem through the composite key, so the cascade chain
        // runs Deposit to DepositItem to DepositImage.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`, `itemId`) REFERENCES `DepositItem`(`member`, `itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // History rows are keyed by (member, depositId), so one member can hold many history rows;
        // they are removed with their Deposit row by cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT NOT NULL, `accountNumber` TEXT NOT NULL, `releaseTimestamp` TEXT NOT NULL, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id combined with INSERT OR REPLACE keeps exactly one row, and the stored hash
        // equals the identity hash given to RoomOpenHelper, so a freshly created file passes the
        // identity check on its next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44ce4090092094640cf15d41475e5335')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Deposit`");
        db.execSQL("DROP TABLE IF EXISTS `DepositItem`");
        db.execSQL("DROP TABLE IF EXISTS `DepositImage`");
        db.execSQL("DROP TABLE IF EXISTS `DepositHistory`");
        // mCallbacks can be null when no callbacks were registered on the builder, so each
        // callback loop guards against null first.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks are told about the destructive migration only after all four tables are
            // dropped, so they see the database with its data already gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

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
        // mDatabase is set first because internalInitInvalidationTracker and the user callbacks
        // that follow may rely on the open database reference.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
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
        // Runs before any migration step so that triggers kept for full-text tables do not
        // interfere with table changes made during migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, SQL type, not-null flag, and primary-key position, where 0
        // means the column is not part of the key; Deposit has only member at position 1, which
        // matches PRIMARY KEY(`member`).
        final HashMap<String, TableInfo.Column> _columnsDeposit = new HashMap<String, TableInfo.Column>(6);
        _columnsDeposit.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("actionId", new TableInfo.Column("actionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("actionDescription", new TableInfo.Column("actionDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeposit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeposit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeposit = new TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit, _indicesDeposit);
        // TableInfo.read describes the table as it actually exists in the file, and equals
        // compares it with the expected description built above.
        final TableInfo _existingDeposit = TableInfo.read(db, "Deposit");
        if (!_infoDeposit.equals(_existingDeposit)) {
          // Validation stops at the first table that differs, and the message lists the expected
          // and the found structure so that a mismatch from a faulty migration can be read off
          // directly.
          return new RoomOpenHelper.ValidationResult(false, "Deposit(com.alvetec.rdcframework.model.DepositBase).\n"
                  + " Expected:\n" + _infoDeposit + "\n"
                  + " Found:\n" + _existingDeposit);
        }
        final HashMap<String, TableInfo.Column> _columnsDepositItem = new HashMap<String, TableInfo.Column>(17);
        _columnsDepositItem.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The positions 1 and 2 for member and itemId match the order of PRIMARY KEY(`member`,
        // `itemId`); swapping them would make validation fail against the created table.
        _columnsDepositItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("micrAuxOnUs", new TableInfo.Column("micrAuxOnUs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("micrRouting", new TableInfo.Column("micrRouting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("micrField4", new TableInfo.Column("micrField4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("micrAccount", new TableInfo.Column("micrAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("micrTrancode", new TableInfo.Column("micrTrancode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("amountCAR", new TableInfo.Column("amountCAR", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("frontHash", new TableInfo.Column("frontHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("backHash", new TableInfo.Column("backHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("widthFront", new TableInfo.Column("widthFront", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("heightFront", new TableInfo.Column("heightFront", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("widthBack", new TableInfo.Column("widthBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("heightBack", new TableInfo.Column("heightBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("resultsFront", new TableInfo.Column("resultsFront", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositItem.put("resultsBack", new TableInfo.Column("resultsBack", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepositItem = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns, then referenced columns, so this matches ON DELETE CASCADE and ON UPDATE NO
        // ACTION in the DDL.
        _foreignKeysDepositItem.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.asList("member"), Arrays.asList("member")));
        final HashSet<TableInfo.Index> _indicesDepositItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepositItem = new TableInfo("DepositItem", _columnsDepositItem, _foreignKeysDepositItem, _indicesDepositItem);
        final TableInfo _existingDepositItem = TableInfo.read(db, "DepositItem");
        if (!_infoDepositItem.equals(_existingDepositItem)) {
          return new RoomOpenHelper.ValidationResult(false, "DepositItem(com.alvetec.rdcframework.model.DepositItem).\n"
                  + " Expected:\n" + _infoDepositItem + "\n"
                  + " Found:\n" + _existingDepositItem);
        }
        final HashMap<String, TableInfo.Column> _columnsDepositImage = new HashMap<String, TableInfo.Column>(6);
        _columnsDepositImage.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositImage.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositImage.put("imageFront", new TableInfo.Column("imageFront", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositImage.put("imageFrontColor", new TableInfo.Column("imageFrontColor", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositImage.put("imageBack", new TableInfo.Column("imageBack", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositImage.put("imageBackColor", new TableInfo.Column("imageBackColor", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepositImage = new HashSet<TableInfo.ForeignKey>(1);
        // The key spans two columns, so both lists must keep the same order (member, itemId) as
        // the DDL for the comparison to succeed.
        _foreignKeysDepositImage.add(new TableInfo.ForeignKey("DepositItem", "CASCADE", "NO ACTION", Arrays.asList("member", "itemId"), Arrays.asList("member", "itemId")));
        final HashSet<TableInfo.Index> _indicesDepositImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepositImage = new TableInfo("DepositImage", _columnsDepositImage, _foreignKeysDepositImage, _indicesDepositImage);
        final TableInfo _existingDepositImage = TableInfo.read(db, "DepositImage");
        if (!_infoDepositImage.equals(_existingDepositImage)) {
          return new RoomOpenHelper.ValidationResult(false, "DepositImage(com.alvetec.rdcframework.model.DepositImage).\n"
                  + " Expected:\n" + _infoDepositImage + "\n"
                  + " Found:\n" + _existingDepositImage);
        }
        final HashMap<String, TableInfo.Column> _columnsDepositHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsDepositHistory.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("depositStatus", new TableInfo.Column("depositStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("releaseTimestamp", new TableInfo.Column("releaseTimestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("adminReleaseTimestamp", new TableInfo.Column("adminReleaseTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("items", new TableInfo.Column("items", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositHistory.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepositHistory = new HashSet<TableInfo.ForeignKey>(1);
        // DepositHistory references Deposit only by member and not by depositId, so the cascade is
        // driven by member alone.
        _foreignKeysDepositHistory.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.asList("member"), Arrays.asList("member")));
        final HashSet<TableInfo.Index> _indicesDepositHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepositHistory = new TableInfo("DepositHistory", _columnsDepositHistory, _foreignKeysDepositHistory, _indicesDepositHistory);
        final TableInfo _existingDepositHistory = TableInfo.read(db, "DepositHistory");
        if (!_infoDepositHistory.equals(_existingDepositHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "DepositHistory(com.alvetec.rdcframework.model.DepositHistory).\n"
                  + " Expected:\n" + _infoDepositHistory + "\n"
                  + " Found:\n" + _existingDepositHistory);
        }
        // The true result is reached only when all four tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "44ce4090092094640cf15d41475e5335", "9ebcdf5000227f324318a41015b47023");
    // The SQLite helper is built with the configured context, file name and the callback above,
    // and the factory from the Room configuration decides which SQLite helper implementation is
    // used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema has no full-text shadow tables and no views; the
    // tracker watches only the four real tables named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Deposit","DepositItem","DepositImage","DepositHistory");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws when this runs on the main thread, unless main-thread queries were
    // allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks until commit lets Deposit be emptied before its child tables
      // without an immediate constraint error mid-transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, deleting Deposit rows also cascades to items, images and history, so
      // the later deletes clear whatever is still left.
      _db.execSQL("DELETE FROM `Deposit`");
      _db.execSQL("DELETE FROM `DepositItem`");
      _db.execSQL("DELETE FROM `DepositImage`");
      _db.execSQL("DELETE FROM `DepositHistory`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a delete throws, rolling back unless setTransactionSuccessful
      // was reached.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when this call is nested in an outer
      // transaction the compaction step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation declares, so Room
    // can check them against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DepositDao.class, DepositDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositItemDao.class, DepositItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositHistoryDao.class, DepositHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // This database contributes no automatic migrations, so the list is always empty whatever
    // specs are passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DepositDao depositDao() {
    // The fast path returns the existing DAO without locking; the null check is repeated inside
    // the lock so that two threads arriving together still create only one DepositDao_Impl.
    if (_depositDao != null) {
      return _depositDao;
    } else {
      synchronized(this) {
        if(_depositDao == null) {
          _depositDao = new DepositDao_Impl(this);
        }
        return _depositDao;
      }
    }
  }

  @Override
  public DepositItemDao depositItemDao() {
    // The same double-checked locking as depositDao is used here, with the lock taken on this
    // database instance.
    if (_depositItemDao != null) {
      return _depositItemDao;
    } else {
      synchronized(this) {
        if(_depositItemDao == null) {
          _depositItemDao = new DepositItemDao_Impl(this);
        }
        return _depositItemDao;
      }
    }
  }

  @Override
  public DepositHistoryDao depositHistoryDao() {
    // Uses the same pattern again: the first caller after construction builds the DAO, and every
    // later caller receives that same instance.
    if (_depositHistoryDao != null) {
      return _depositHistoryDao;
    } else {
      synchronized(this) {
        if(_depositHistoryDao == null) {
          _depositHistoryDao = new DepositHistoryDao_Impl(this);
        }
        return _depositHistoryDao;
      }
    }
  }
}
