/*
 * Stores deposit items and their check images in two SQLite tables through Room, with each row
 * identified by a member string and an item id. Writes take one of two routes: adapters that write
 * whole DepositItem or DepositImage objects, or reusable prepared statements that change a few
 * columns. Every write runs in its own transaction, which commits only if no exception escapes.
 * Reads either return LiveData that re-runs its query whenever the DepositItem table changes, or
 * fetch one image blob on the calling thread. The four combined operations delegate to the parent
 * class and only add a transaction around whatever the parent does.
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
 * Each abstract DAO method gets a concrete body here. Whole-object writes go to the adapter
 * fields, column updates go to the shared statements, and reads build a fresh RoomSQLiteQuery from
 * a fixed SQL string with the caller's arguments bound.
 */
public final class DepositItemDao_Impl extends DepositItemDao {
  /**
   * The database handle used by every adapter and statement below. All transactions in this class
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a complete DepositItem row. A row that conflicts with an existing one is replaced
   * rather than rejected.
   */
  private final EntityInsertionAdapter<DepositItem> __insertionAdapterOfDepositItem;

  /**
   * Writes a complete DepositImage row with the same replace-on-conflict rule. All four image
   * blobs are written at once.
   */
  private final EntityInsertionAdapter<DepositImage> __insertionAdapterOfDepositImage;

  /**
   * Deletes DepositItem rows matched only by member and itemId. Every other field of the passed
   * object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DepositItem> __deletionAdapterOfDepositItem;

  /**
   * Rewrites all seventeen DepositItem columns of the row matched by member and itemId.
   */
  private final EntityDeletionOrUpdateAdapter<DepositItem> __updateAdapterOfDepositItem;

  /**
   * These eight statements follow the same protocol: acquire returns a statement ready for
   * binding, and release hands it back so later calls can reuse the compiled SQL instead of
   * preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontResults;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackResults;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontImageInfoForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontImagesForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackImageInfoForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackImagesForItem;

  private final SharedSQLiteStatement __preparedStmtOfClearItem;

  private final SharedSQLiteStatement __preparedStmtOfClearImagesForItem;

  /**
   * Only builds the adapters and statements. None of them executes SQL until a DAO method uses it.
   */
  public DepositItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositItem = new EntityInsertionAdapter<DepositItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes a conflicting existing row before inserting, so insert
        // also serves as an overwrite. Placeholders 1 to 17 follow the column order listed here,
        // and bind fills them in the same order.
        return "INSERT OR REPLACE INTO `DepositItem` (`member`,`itemId`,`micrAuxOnUs`,`micrRouting`,`micrField4`,`micrAccount`,`micrTrancode`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DepositItem value) {
        // member, frontHash, backHash and the two results strings are bound with no null check, so
        // they must be non-null. Only the five MICR fields fall back to SQL NULL.
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
        if (value.getMicrAuxOnUs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMicrAuxOnUs());
        }
        if (value.getMicrRouting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMicrRouting());
        }
        if (value.getMicrField4() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMicrField4());
        }
        if (value.getMicrAccount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMicrAccount());
        }
        if (value.getMicrTrancode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMicrTrancode());
        }
        // Both amounts are stored as doubles exactly as the object holds them. For example, 125.5
        // is bound as 125.5.
        stmt.bindDouble(8, value.getAmount());
        stmt.bindDouble(9, value.getAmountCAR());
        stmt.bindString(10, value.getFrontHash());
        stmt.bindString(11, value.getBackHash());
        stmt.bindLong(12, value.getWidthFront());
        stmt.bindLong(13, value.getHeightFront());
        stmt.bindLong(14, value.getWidthBack());
        stmt.bindLong(15, value.getHeightBack());
        // Each results list is flattened into one string column by ResultsConverters.
        // selectItemsForDeposit reads it back with fromString, so the two directions must stay in
        // step.
        final String _tmp = ResultsConverters.INSTANCE.fromArrayList(value.getResultsFront());
        stmt.bindString(16, _tmp);
        final String _tmp_1 = ResultsConverters.INSTANCE.fromArrayList(value.getResultsBack());
        stmt.bindString(17, _tmp_1);
      }
    };
    this.__insertionAdapterOfDepositImage = new EntityInsertionAdapter<DepositImage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The image row uses the same member and itemId pair as its item row. Because of OR
        // REPLACE, inserting an object with a null blob replaces any stored image with NULL.
        return "INSERT OR REPLACE INTO `DepositImage` (`member`,`itemId`,`imageFront`,`imageFrontColor`,`imageBack`,`imageBackColor`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DepositImage value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
        // Any of the four blobs may be null. It is stored as SQL NULL, and the select methods turn
        // that back into a null array.
        if (value.getImageFront() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getImageFront());
        }
        if (value.getImageFrontColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getImageFrontColor());
        }
        if (value.getImageBack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getImageBack());
        }
        if (value.getImageBackColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getImageBackColor());
        }
      }
    };
    this.__deletionAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the two identifying columns take part, so a DepositItem needs just member and
        // itemId set to be deleted.
        return "DELETE FROM `DepositItem` WHERE `member` = ? AND `itemId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DepositItem value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
      }
    };
    this.__updateAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, a constraint violation aborts the statement with an exception.
        // setTransactionSuccessful in update is then skipped, so the whole batch rolls back.
        return "UPDATE OR ABORT `DepositItem` SET `member` = ?,`itemId` = ?,`micrAuxOnUs` = ?,`micrRouting` = ?,`micrField4` = ?,`micrAccount` = ?,`micrTrancode` = ?,`amount` = ?,`amountCAR` = ?,`frontHash` = ?,`backHash` = ?,`widthFront` = ?,`heightFront` = ?,`widthBack` = ?,`heightBack` = ?,`resultsFront` = ?,`resultsBack` = ? WHERE `member` = ? AND `itemId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DepositItem value) {
        // Positions 1 to 17 mirror the insertion binding, column for column.
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
        if (value.getMicrAuxOnUs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMicrAuxOnUs());
        }
        if (value.getMicrRouting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMicrRouting());
        }
        if (value.getMicrField4() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMicrField4());
        }
        if (value.getMicrAccount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMicrAccount());
        }
        if (value.getMicrTrancode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMicrTrancode());
        }
        stmt.bindDouble(8, value.getAmount());
        stmt.bindDouble(9, value.getAmountCAR());
        stmt.bindString(10, value.getFrontHash());
        stmt.bindString(11, value.getBackHash());
        stmt.bindLong(12, value.getWidthFront());
        stmt.bindLong(13, value.getHeightFront());
        stmt.bindLong(14, value.getWidthBack());
        stmt.bindLong(15, value.getHeightBack());
        final String _tmp = ResultsConverters.INSTANCE.fromArrayList(value.getResultsFront());
        stmt.bindString(16, _tmp);
        final String _tmp_1 = ResultsConverters.INSTANCE.fromArrayList(value.getResultsBack());
        stmt.bindString(17, _tmp_1);
        // Positions 18 and 19 fill the WHERE clause. Since member and itemId are also written back
        // with the same values, the row's identity never changes. An object whose pair has no row
        // updates nothing and raises no error.
        stmt.bindString(18, value.getMember());
        stmt.bindLong(19, value.getItemId());
      }
    };
    this.__preparedStmtOfUpdateFrontResults = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the amounts, the MICR fields and resultsFront. Hashes, image sizes and
        // resultsBack stay as they were. The name micrAuxOnus differs only in case, and SQLite
        // matches column names without regard to case, so it targets micrAuxOnUs.
        final String _query = "UPDATE DepositItem SET amount = ?, amountCAR = ?, micrAuxOnus = ?, micrRouting = ?, micrField4 = ?, micrAccount = ?, micrTrancode = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackResults = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches the resultsBack column alone. The front data and the amounts are left as they
        // were.
        final String _query = "UPDATE DepositItem SET resultsBack = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFrontImageInfoForItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Also overwrites resultsFront along with the hash and dimensions, so recording new front
        // image info replaces the previous front results in the same statement.
        final String _query = "UPDATE DepositItem SET frontHash = ?, widthFront = ?, heightFront = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFrontImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes to DepositImage, not DepositItem. The LiveData queries below observe only
        // DepositItem, so this change does not make them re-run.
        final String _query = "UPDATE DepositImage SET imageFront = ?, imageFrontColor = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackImageInfoForItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike the front version, this leaves resultsBack unchanged.
        final String _query = "UPDATE DepositItem SET backHash = ?, widthBack = ?, heightBack = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE DepositImage SET imageBack = ?, imageBackColor = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Resets the amounts and dimensions to 0 and the results columns to empty strings. The
        // MICR fields and both hashes keep their values. For example, a row with amount 42.0 and
        // widthFront 1600 ends with 0 and 0, while micrRouting is untouched.
        final String _query = "UPDATE DepositItem SET amount = 0, amountCAR = 0, widthFront = 0, heightFront = 0, widthBack = 0, heightBack = 0, resultsFront = '', resultsBack = '' WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets all four blobs to NULL but keeps the image row. Later image updates by member and
        // itemId therefore still find a row to change.
        final String _query = "UPDATE DepositImage SET imageFront = null, imageFrontColor = null, imageBack = null, imageBackColor = null WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
  }

  /**
   * Follows the pattern shared by every write here. setTransactionSuccessful is reached only if
   * the write did not throw, and endTransaction in finally then either commits or rolls back.
   */
  @Override
  public void insert(@NonNull final DepositItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepositItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertImage(@NonNull final DepositImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepositImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per element inside this single transaction, so either all
   * matching rows go or none do. An empty array commits an empty transaction.
   */
  @Override
  public void delete(@NonNull final DepositItem... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDepositItem.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each element is updated in turn within one transaction. If any element fails under OR ABORT,
   * the updates already applied to earlier elements are rolled back too.
   */
  @Override
  public void update(@NonNull final DepositItem... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDepositItem.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The body comes from the parent DAO. This override only wraps it in a transaction, so the
   * parent's writes commit together or, if it throws, all roll back.
   */
  @Override
  public void insertDepositItemImage(@NonNull final String member, final long itemId) {
    __db.beginTransaction();
    try {
      super.insertDepositItemImage(member, itemId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The parent's logic for the front image and its metadata runs inside one transaction here. The
   * nullable blobs are passed through unchanged.
   */
  @Override
  public void updateFrontImageDataForItem(@NonNull final String member, final long itemId,
      @Nullable final byte[] bwImage, @Nullable final byte[] colorImage,
      @NonNull final String frontHash, final int widthFront, final int heightFront,
      @NonNull final String resultsFront) {
    __db.beginTransaction();
    try {
      super.updateFrontImageDataForItem(member, itemId, bwImage, colorImage, frontHash, widthFront,
          heightFront, resultsFront);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The same wrapping for the back side. There is no results argument, matching the back info
   * statement, which leaves resultsBack alone.
   */
  @Override
  public void updateBackImageDataForItem(@NonNull final String member, final long itemId,
      @Nullable final byte[] bwImage, @Nullable final byte[] colorImage,
      @NonNull final String backHash, final int widthBack, final int heightBack) {
    __db.beginTransaction();
    try {
      super.updateBackImageDataForItem(member, itemId, bwImage, colorImage, backHash, widthBack,
          heightBack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The parent's reset runs inside one transaction, so a failure partway leaves the stored item as
   * it was.
   */
  @Override
  public void resetDepositItem(@NonNull final String member, final long itemId) {
    __db.beginTransaction();
    try {
      super.resetDepositItem(member, itemId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All ten arguments are bound before the transaction opens. member and itemId take the last two
   * positions because they feed the WHERE clause.
   */
  @Override
  public void updateFrontResults(@NonNull final String member, final long itemId,
      final double amount, final double amountCAR, @Nullable final String micrAuxOnUs,
      @Nullable final String micrRouting, @Nullable final String micrField4,
      @Nullable final String micrAccount, @Nullable final String micrTrancode,
      @NonNull final String resultsFront) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontResults.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, amount);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, amountCAR);
    _argIndex = 3;
    // A null MICR argument writes SQL NULL, so it clears the stored value instead of keeping the
    // old one.
    if (micrAuxOnUs == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, micrAuxOnUs);
    }
    _argIndex = 4;
    if (micrRouting == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, micrRouting);
    }
    _argIndex = 5;
    if (micrField4 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, micrField4);
    }
    _argIndex = 6;
    if (micrAccount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, micrAccount);
    }
    _argIndex = 7;
    if (micrTrancode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, micrTrancode);
    }
    _argIndex = 8;
    _stmt.bindString(_argIndex, resultsFront);
    _argIndex = 9;
    _stmt.bindString(_argIndex, member);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, itemId);
    // The outer finally releases the shared statement even when execution or the transaction
    // throws, so the next caller can acquire it. executeUpdateDelete returns the number of changed
    // rows, which is discarded, so a missing row goes unnoticed.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontResults.release(_stmt);
    }
  }

  /**
   * Binds resultsBack, then the key pair, in the positions the SQL expects.
   */
  @Override
  public void updateBackResults(@NonNull final String member, final long itemId,
      @NonNull final String resultsBack) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackResults.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, resultsBack);
    _argIndex = 2;
    _stmt.bindString(_argIndex, member);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackResults.release(_stmt);
    }
  }

  /**
   * Binds hash, width, height and resultsFront, then the key. The int dimensions are widened to
   * long for binding.
   */
  @Override
  public void updateFrontImageInfoForItem(@NonNull final String member, final long itemId,
      @NonNull final String frontHash, final int widthFront, final int heightFront,
      @NonNull final String resultsFront) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontImageInfoForItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, frontHash);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, widthFront);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, heightFront);
    _argIndex = 4;
    _stmt.bindString(_argIndex, resultsFront);
    _argIndex = 5;
    _stmt.bindString(_argIndex, member);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontImageInfoForItem.release(_stmt);
    }
  }

  /**
   * Replaces both front blobs of an existing image row. If no image row exists yet, nothing is
   * written, because this is an UPDATE, not an insert.
   */
  @Override
  public void updateFrontImagesForItem(@NonNull final String member, final long itemId,
      @Nullable final byte[] bwImage, @Nullable final byte[] colorImage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontImagesForItem.acquire();
    int _argIndex = 1;
    // A null array stores SQL NULL and removes any earlier image.
    if (bwImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, bwImage);
    }
    _argIndex = 2;
    if (colorImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, colorImage);
    }
    _argIndex = 3;
    _stmt.bindString(_argIndex, member);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontImagesForItem.release(_stmt);
    }
  }

  /**
   * Binds the back hash and dimensions, then the key. The stored back results remain untouched.
   */
  @Override
  public void updateBackImageInfoForItem(@NonNull final String member, final long itemId,
      @NonNull final String backHash, final int widthBack, final int heightBack) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackImageInfoForItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, backHash);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, widthBack);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, heightBack);
    _argIndex = 4;
    _stmt.bindString(_argIndex, member);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackImageInfoForItem.release(_stmt);
    }
  }

  /**
   * The back-side counterpart of updateFrontImagesForItem, with the same rule: no existing image
   * row means nothing is written.
   */
  @Override
  public void updateBackImagesForItem(@NonNull final String member, final long itemId,
      @Nullable final byte[] bwImage, @Nullable final byte[] colorImage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackImagesForItem.acquire();
    int _argIndex = 1;
    if (bwImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, bwImage);
    }
    _argIndex = 2;
    if (colorImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, colorImage);
    }
    _argIndex = 3;
    _stmt.bindString(_argIndex, member);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackImagesForItem.release(_stmt);
    }
  }

  /**
   * Only the key is bound, because the cleared values are literals in the SQL.
   */
  @Override
  public void clearItem(@NonNull final String member, final long itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, member);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearItem.release(_stmt);
    }
  }

  /**
   * Clears the image blobs for one item. The DepositItem row, and LiveData observers of that
   * table, are unaffected.
   */
  @Override
  public void clearImagesForItem(@NonNull final String member, final long itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearImagesForItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, member);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearImagesForItem.release(_stmt);
    }
  }

  /**
   * The query is bound once here. The callable then re-executes that same bound statement each
   * time the DepositItem table is invalidated, outside any transaction because the inTransaction
   * flag is false.
   */
  @Override
  @NonNull
  public LiveData<List<DepositItem>> selectItemsForDeposit(@NonNull final String member) {
    final String _sql = "SELECT * FROM DepositItem WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<List<DepositItem>>() {
      @Override
      @Nullable
      public List<DepositItem> call() throws Exception {
        // Each run opens a new cursor over the current rows for this member.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per run. getColumnIndexOrThrow throws if a column
          // is absent, so a renamed column fails here rather than reading the wrong data.
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfMicrAuxOnUs = CursorUtil.getColumnIndexOrThrow(_cursor, "micrAuxOnUs");
          final int _cursorIndexOfMicrRouting = CursorUtil.getColumnIndexOrThrow(_cursor, "micrRouting");
          final int _cursorIndexOfMicrField = CursorUtil.getColumnIndexOrThrow(_cursor, "micrField4");
          final int _cursorIndexOfMicrAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "micrAccount");
          final int _cursorIndexOfMicrTrancode = CursorUtil.getColumnIndexOrThrow(_cursor, "micrTrancode");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountCAR = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCAR");
          final int _cursorIndexOfFrontHash = CursorUtil.getColumnIndexOrThrow(_cursor, "frontHash");
          final int _cursorIndexOfBackHash = CursorUtil.getColumnIndexOrThrow(_cursor, "backHash");
          final int _cursorIndexOfWidthFront = CursorUtil.getColumnIndexOrThrow(_cursor, "widthFront");
          final int _cursorIndexOfHeightFront = CursorUtil.getColumnIndexOrThrow(_cursor, "heightFront");
          final int _cursorIndexOfWidthBack = CursorUtil.getColumnIndexOrThrow(_cursor, "widthBack");
          final int _cursorIndexOfHeightBack = CursorUtil.getColumnIndexOrThrow(_cursor, "heightBack");
          final int _cursorIndexOfResultsFront = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsFront");
          final int _cursorIndexOfResultsBack = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsBack");
          // The capacity comes from the row count. No matching rows gives an empty list, never
          // null.
          final List<DepositItem> _result = new ArrayList<DepositItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpAmountCAR;
            _tmpAmountCAR = _cursor.getDouble(_cursorIndexOfAmountCAR);
            // The constructor takes only these four values. The other columns are applied
            // afterwards through setters.
            final DepositItem _item = new DepositItem(_tmpMember,_tmpItemId,_tmpAmount,_tmpAmountCAR);
            final String _tmpMicrAuxOnUs;
            // NULL MICR columns become null fields, the reverse of how the insertion adapter binds
            // them.
            if (_cursor.isNull(_cursorIndexOfMicrAuxOnUs)) {
              _tmpMicrAuxOnUs = null;
            } else {
              _tmpMicrAuxOnUs = _cursor.getString(_cursorIndexOfMicrAuxOnUs);
            }
            _item.setMicrAuxOnUs(_tmpMicrAuxOnUs);
            final String _tmpMicrRouting;
            if (_cursor.isNull(_cursorIndexOfMicrRouting)) {
              _tmpMicrRouting = null;
            } else {
              _tmpMicrRouting = _cursor.getString(_cursorIndexOfMicrRouting);
            }
            _item.setMicrRouting(_tmpMicrRouting);
            final String _tmpMicrField4;
            if (_cursor.isNull(_cursorIndexOfMicrField)) {
              _tmpMicrField4 = null;
            } else {
              _tmpMicrField4 = _cursor.getString(_cursorIndexOfMicrField);
            }
            _item.setMicrField4(_tmpMicrField4);
            final String _tmpMicrAccount;
            if (_cursor.isNull(_cursorIndexOfMicrAccount)) {
              _tmpMicrAccount = null;
            } else {
              _tmpMicrAccount = _cursor.getString(_cursorIndexOfMicrAccount);
            }
            _item.setMicrAccount(_tmpMicrAccount);
            final String _tmpMicrTrancode;
            if (_cursor.isNull(_cursorIndexOfMicrTrancode)) {
              _tmpMicrTrancode = null;
            } else {
              _tmpMicrTrancode = _cursor.getString(_cursorIndexOfMicrTrancode);
            }
            _item.setMicrTrancode(_tmpMicrTrancode);
            final String _tmpFrontHash;
            // The hashes are read with no null check, matching the non-null binding on insert.
            _tmpFrontHash = _cursor.getString(_cursorIndexOfFrontHash);
            _item.setFrontHash(_tmpFrontHash);
            final String _tmpBackHash;
            _tmpBackHash = _cursor.getString(_cursorIndexOfBackHash);
            _item.setBackHash(_tmpBackHash);
            final int _tmpWidthFront;
            _tmpWidthFront = _cursor.getInt(_cursorIndexOfWidthFront);
            _item.setWidthFront(_tmpWidthFront);
            final int _tmpHeightFront;
            _tmpHeightFront = _cursor.getInt(_cursorIndexOfHeightFront);
            _item.setHeightFront(_tmpHeightFront);
            final int _tmpWidthBack;
            _tmpWidthBack = _cursor.getInt(_cursorIndexOfWidthBack);
            _item.setWidthBack(_tmpWidthBack);
            final int _tmpHeightBack;
            _tmpHeightBack = _cursor.getInt(_cursorIndexOfHeightBack);
            _item.setHeightBack(_tmpHeightBack);
            final String _tmp;
            // fromString reverses fromArrayList. A row cleared by clearItem holds an empty string
            // here, and that empty string is what gets converted.
            _tmp = _cursor.getString(_cursorIndexOfResultsFront);
            final ArrayList<String> _tmpResultsFront;
            _tmpResultsFront = ResultsConverters.INSTANCE.fromString(_tmp);
            _item.setResultsFront(_tmpResultsFront);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResultsBack);
            final ArrayList<String> _tmpResultsBack;
            _tmpResultsBack = ResultsConverters.INSTANCE.fromString(_tmp_1);
            _item.setResultsBack(_tmpResultsBack);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the query object stays held for later runs.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected. Until then it
      // stays reserved for the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * COUNT(*) always yields exactly one non-null row, so a member with no items produces 0. The
   * null branches are not reached for this query.
   */
  @Override
  @NonNull
  public LiveData<Integer> countItemsForDeposit(@NonNull final String member) {
    final String _sql = "SELECT COUNT(*) FROM DepositItem WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * SUM over no rows gives SQL NULL, so a member with no items yields a null Double, not 0.0. With
   * amounts 12.5 and 7.5 the value is 20.0. Observers must handle null.
   */
  @Override
  @NonNull
  public LiveData<Double> amountItemsForDeposit(@NonNull final String member) {
    final String _sql = "SELECT SUM(amount) FROM DepositItem WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            final Double _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getDouble(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and returns once, with no observation.
   */
  @Override
  @Nullable
  public byte[] selectFrontImageForItem(@NonNull final String member, final long itemId) {
    final String _sql = "SELECT imageFront FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      // Returns null both when no image row exists and when the row's imageFront is NULL. Callers
      // cannot tell these two cases apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released as soon as the read finishes, unlike the LiveData queries,
      // because it is used only once.
      _statement.release();
    }
  }

  /**
   * Reads the colour front blob with the same null rules as selectFrontImageForItem.
   */
  @Override
  @Nullable
  public byte[] selectFrontImageColorForItem(@NonNull final String member, final long itemId) {
    final String _sql = "SELECT imageFrontColor FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the back blob. A missing row and a NULL column both yield null.
   */
  @Override
  @Nullable
  public byte[] selectBackImageForItem(@NonNull final String member, final long itemId) {
    final String _sql = "SELECT imageBack FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the colour back blob with the same single-use statement lifecycle.
   */
  @Override
  @Nullable
  public byte[] selectBackImageColorForItem(@NonNull final String member, final long itemId) {
    final String _sql = "SELECT imageBackColor FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so the database supplies no converter instances to this DAO.
   * ResultsConverters is used directly through its INSTANCE field instead.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
