/*
 * Room data-access object that keeps a deposit item row and its separate image row in step, both
 * keyed by member and item id. The open @Transaction methods wrap pairs of the abstract statements
 * so that an item and its image, or an image's pixels and its recorded hash, size and results, are
 * written or removed together. If either statement throws, Room rolls back both. The remaining
 * queries read per-member lists, counts and sums as LiveData, and fetch single image blobs.
 */
package com.alvetec.rdcframework.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/**
 * Client defined dao for the deposit_item table
 */
@Dao
abstract class DepositItemDao {
    /**
     * Creates an item with zero amounts plus its image row under the same member and itemId. Both
     * inserts replace any row with a clashing key, so calling this again for an existing item
     * resets it.
     */
    @Transaction
    open fun insertDepositItemImage(member: String, itemId: Long) {
        val depositItem = DepositItem(member, itemId, 0.0, 0.0)
        val depositImage = DepositImage(member, itemId)
        this.insert(depositItem)
        this.insertImage(depositImage)
    }

    /**
     * Stores the front pixels in the image table and the front hash, size and results in the item
     * table, with the results already encoded as one String. Running both statements in one
     * transaction keeps the stored pixels and the size that isFrontImagePresent reads from going
     * out of step.
     */
    @Transaction
    open fun updateFrontImageDataForItem(member: String, itemId: Long,
                                    bwImage: ByteArray?, colorImage: ByteArray?,
                                    frontHash: String,
                                    widthFront: Int, heightFront: Int,
                                    resultsFront: String) {
        this.updateFrontImagesForItem(member, itemId, bwImage, colorImage)
        this.updateFrontImageInfoForItem(member, itemId, frontHash, widthFront, heightFront, resultsFront)
    }

    /**
     * Back-side counterpart of the front update. It leaves back results untouched;
     * updateBackResults writes those separately.
     */
    @Transaction
    open fun updateBackImageDataForItem(member: String, itemId: Long,
                                   bwImage: ByteArray?, colorImage: ByteArray?,
                                   backHash: String,
                                   widthBack: Int, heightBack: Int) {
        this.updateBackImagesForItem(member, itemId, bwImage, colorImage)
        this.updateBackImageInfoForItem(member, itemId, backHash, widthBack, heightBack)
    }

    /**
     * Deletes the image row before the item row; if either delete throws, both are rolled back.
     */
    @Transaction
    open fun resetDepositItem(member: String, itemId: Long) {
        this.clearImagesForItem(member, itemId)
        this.clearItem(member, itemId)
    }

    /**
     * REPLACE deletes any row with the same primary key and then inserts this one, so the call
     * also works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: DepositItem)

    /**
     * Matches rows by primary key only, so an item with no stored row is not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(vararg item: DepositItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertImage(image: DepositImage)

    /**
     * Each update query matches on member and item id; when no row matches, zero rows change and
     * no error is raised.
     */
    @Query("update deposit_image set front_image_BW = :bwImage, front_image_color = :colorImage where member = :member and item_id = :itemId")
    abstract fun updateFrontImagesForItem(member: String, itemId: Long, bwImage: ByteArray?, colorImage: ByteArray?)

    @Query("update deposit_image set back_image_BW = :bwImage, back_image_color = :colorImage where member = :member and item_id = :itemId")
    abstract fun updateBackImagesForItem(member: String, itemId: Long, bwImage: ByteArray?, colorImage: ByteArray?)

    @Query("update deposit_item set front_hash = :frontHash, front_width = :widthFront, front_height = :heightFront, front_results = :resultsFront where member = :member and item_id = :itemId")
    abstract fun updateFrontImageInfoForItem(member: String, itemId: Long, frontHash: String, widthFront: Int, heightFront: Int, resultsFront: String)

    @Query("update deposit_item set back_hash = :backHash, back_width = :widthBack, back_height = :heightBack where member = :member and item_id = :itemId")
    abstract fun updateBackImageInfoForItem(member: String, itemId: Long, backHash: String, widthBack: Int, heightBack: Int)

    /**
     * Writes the MICR fields, the front results and both amounts in one statement, overwriting
     * earlier values, including with null when a MICR argument is null.
     */
    @Query("update deposit_item set micr_auxonus = :micrAuxOnUs, micr_routing = :micrRouting, micr_field4 = :micrField4, micr_account = :micrAccount, micr_trancode = :micrTrancode, front_results = :resultsFront, front_amount = :amount, front_amountCAR = :amountCAR where member = :member and item_id = :itemId")
    abstract fun updateFrontResults(member: String, itemId: Long, amount: Double, amountCAR: Double, micrAuxOnUs: String?, micrRouting: String?, micrField4: String?, micrAccount: String?, micrTrancode: String?, resultsFront: String)

    @Query("update deposit_item set back_results = :resultsBack where member = :member and item_id= :itemId")
    abstract fun updateBackResults(member: String,itemId: Long, resultsBack: String)

    @Delete
    abstract fun delete(vararg item: DepositItem)

    @Query("delete from deposit_item where member = :member and item_id = :itemId")
    abstract fun clearItem(member: String, itemId: Long)

    @Query("delete from deposit_image where member = :member and item_id = :itemId")
    abstract fun clearImagesForItem(member: String, itemId: Long)

    /**
     * Room re-emits these LiveData results whenever the queried table changes, so observers see
     * inserts and updates without querying again; items come ordered by ascending amount.
     */
    @Query("select * from deposit_item where member = :member order by amount asc")
    abstract fun selectItemsForDeposit(member: String): LiveData<List<DepositItem>>

    @Query("select count(*) from deposit_item where member = :member")
    abstract fun countItemsForDeposit(member: String): LiveData<Int>

    @Query("select sum(amount) from deposit_item where member = :member")
    abstract fun amountItemsForDeposit(member: String): LiveData<Double>

    /**
     * Each image select returns one blob column for a single member and item pair.
     */
    @Query("select front_image_bw from deposit_image where member = :member and item_id = :itemId")
    abstract fun selectFrontImageForItem(member: String, itemId: Long): ByteArray

    @Query("select front_image_color from deposit_image where member = :member and item_id = :itemId")
    abstract fun selectFrontImageColorForItem(member: String, itemId: Long): ByteArray

    @Query("select back_image_bw from deposit_image where member = :member and item_id = :itemId")
    abstract fun selectBackImageForItem(member: String, itemId: Long): ByteArray

    @Query("select back_image_color from deposit_image where member = :member and item_id = :itemId")
    abstract fun selectBackImageColorForItem(member: String, itemId: Long): ByteArray
}
