package com.alvetec.rdcframework.model

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexing member speeds up lookups that filter by member, while itemId alone is the primary key,
 * so one itemId cannot appear under two members.
 */
@Entity(tableName = "DepositItem", indices = [Index(value = ["member"])])
class DepositItem (
    val member: String,
    @PrimaryKey(autoGenerate = true) val itemId: Long,
    var amount: Double,
    var amountCAR: Double)
{
    enum class RDCImageType { FRONTBW, FRONTCOLOR, BACKBW, BACKCOLOR }
    interface ImageBitmapCallback {
        fun callback(bitmap: Bitmap?)
    }

    companion object {
        /**
         * Returns the DiffResult that turns oldList into newList: two items match when their
         * itemId is equal, and a matched item counts as changed when any compared field differs.
         */
        fun calculateDiffs(oldList: List<DepositItem>,
                           newList: List<DepositItem>): DiffUtil.DiffResult {

            return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldList.size
                }

                override fun getNewListSize(): Int {
                    return newList.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldList[oldItemPosition].itemId == newList[newItemPosition].itemId
                }

                // The imageResults getters build fresh lists on each call, so == here compares
                // their elements in order rather than list identity.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return newList[newItemPosition].itemId == oldList[oldItemPosition].itemId
                           && newList[newItemPosition].amount == oldList[oldItemPosition].amount
                           && newList[newItemPosition].frontHash == oldList[oldItemPosition].frontHash
                           && newList[newItemPosition].backHash == oldList[oldItemPosition].backHash
                           && newList[newItemPosition].heightFront == oldList[oldItemPosition].heightFront
                           && newList[newItemPosition].widthFront == oldList[oldItemPosition].widthFront
                           && newList[newItemPosition].heightBack == oldList[oldItemPosition].heightBack
                           && newList[newItemPosition].widthBack == oldList[oldItemPosition].widthBack
                           && newList[newItemPosition].imageResultsFront == oldList[oldItemPosition].imageResultsFront
                           && newList[newItemPosition].imageResultsBack == oldList[oldItemPosition].imageResultsBack
                }
            })
        }
    }

    /**
     * Room ignores this constructor and builds rows with the primary one; this one then fills the
     * image fields, storing the given result lists by reference, so later add or clear calls also
     * change the caller's lists.
     */
    @Ignore
    constructor(member: String, itemId: Long, amount: Double, amountCAR: Double,
                frontHash: String,
                widthFront: Int, heightFront: Int,
                backHash: String,
                widthBack: Int, heightBack: Int,
                resultsFront: ArrayList<String>,
                resultsBack: ArrayList<String>) :
            this(member, itemId, amount, amountCAR) {
        this.frontHash = frontHash
        this.backHash = backHash
        this.widthFront = widthFront
        this.heightFront = heightFront
        this.widthBack = widthBack
        this.heightBack = heightBack
        this.resultsFront = resultsFront
        this.resultsBack = resultsBack
    }

    @Ignore
    val depositModel: DepositModel = DepositModel.sharedInstance()

    /**
     * NOCASE collation makes comparison and ordering on these MICR columns case-insensitive; only
     * micrAuxOnUs is indexed.
     */
    @ColumnInfo(collate = ColumnInfo.NOCASE, index = true)
    var micrAuxOnUs: String? = null
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var micrRouting: String? = null
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var micrField4: String? = null
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var micrAccount: String? = null
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    var micrTrancode: String? = null

    /**
     * Empty hashes and zero sizes stand for a side with no image yet, and the isImagePresent
     * checks rely on those zero sizes.
     */
    var frontHash: String = ""
    var backHash: String = ""
    var widthFront: Int = 0
    var heightFront: Int = 0
    var widthBack: Int = 0
    var heightBack: Int = 0

    var resultsFront: ArrayList<String> = ArrayList()
    var resultsBack: ArrayList<String> = ArrayList()

    /**
     * A side counts as present only when both dimensions are positive, so a width of 0 with a
     * height of 500 reads as absent.
     */
    val isFrontImagePresent: Boolean
        get() { return widthFront > 0 && heightFront > 0 }

    val isBackImagePresent: Boolean
        get() { return widthBack > 0 && heightBack > 0 }

    /**
     * Rect anchored at the origin and spanning the stored size, e.g. 1200 by 500 gives Rect(0, 0,
     * 1200, 500), and it is empty when no image is stored.
     */
    val rectFront : Rect
        get() { return Rect(0, 0, widthFront, heightFront) }

    val rectBack : Rect
        get() { return Rect(0, 0, widthBack, heightBack) }

    // filter out warnings user wants to suppress
    val imageResultsFront: ArrayList<String>
        get() {
            // Keeps the stored order and returns a new list, so callers can change the result
            // without touching resultsFront.
            val results = ArrayList<String>()
            for (result in this.resultsFront) {
                if (!this.depositModel.suppressWarnings.contains(result)) {
                    results.add(result)
                }
            }
            return ArrayList(results)
        }

    // filter out warnings user wants to suppress
    val imageResultsBack: ArrayList<String>
        get() {
            val results = ArrayList<String>()
            for (result in this.resultsBack) {
                if (!this.depositModel.suppressWarnings.contains(result)) {
                    results.add(result)
                }
            }
            return ArrayList(results)
        }

    fun clearResultsFront() {
        this.resultsFront.clear()
    }

    fun clearResultsBack() {
        this.resultsBack.clear()
    }

    /**
     * Skips a code that is already present, so each code appears at most once per side; the check
     * is a linear scan of the list.
     */
    fun addResultFront(result: String) {
        if (!this.resultsFront.contains(result)) {
            this.resultsFront.add(result)
        }
    }

    fun addResultBack(result: String) {
        if (!this.resultsBack.contains(result)) {
            this.resultsBack.add(result)
        }
    }

    /**
     * Any code that isWarning does not classify as a warning counts as an error, and suppressed
     * codes are never seen. For a front side holding A, B and C, with A suppressed, B a warning
     * and C not, this returns true and countErrors gives 1.
     */
    fun hasErrors(): Boolean {
        return (this.imageResultsFront.firstOrNull {
            !ResultsConverters.isWarning(it)
        } != null) || (this.imageResultsBack.firstOrNull {
            !ResultsConverters.isWarning(it)
        } != null)
    }

    fun hasFrontErrors() : Boolean {
        return this.imageResultsFront.any { !ResultsConverters.isWarning(it) }
    }

    fun hasFrontWarnings() : Boolean {
        return this.imageResultsFront.any { ResultsConverters.isWarning(it) }
    }

    fun hasBackErrors() : Boolean {
        return this.imageResultsBack.any { !ResultsConverters.isWarning(it) }
    }

    fun hasBackWarnings() : Boolean {
        return this.imageResultsBack.any { ResultsConverters.isWarning(it) }
    }

    /**
     * Sums unsuppressed non-warning codes on both sides, so a code kept on both sides counts
     * twice.
     */
    fun countErrors() : Int {
        return this.imageResultsFront.count { !ResultsConverters.isWarning(it) } +
                this.imageResultsBack.count { !ResultsConverters.isWarning(it) }
    }

    /**
     * Same shape as hasErrors with the test reversed: true once either filtered side holds a
     * warning code.
     */
    fun hasWarnings(): Boolean {
        return (this.imageResultsFront.firstOrNull {
            ResultsConverters.isWarning(it) }
            != null) || (this.imageResultsBack.firstOrNull {
            ResultsConverters.isWarning(it) }
            != null)
    }

    /**
     * Mirrors countErrors, so countErrors plus countWarnings equals the total number of
     * unsuppressed codes on both sides.
     */
    fun countWarnings() : Int {
        return this.imageResultsFront.count { ResultsConverters.isWarning(it) } +
                this.imageResultsBack.count { ResultsConverters.isWarning(it) }
    }
}
