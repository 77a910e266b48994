/*
 * Holds one editable income or expense entry whose fields ItemEditViewUtil reads and writes while
 * the user fills in a form.
 */
package com.eltavo.app.modules.futurelook

import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.google.gson.Gson
import com.eltavo.app.utils.kNotSet
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

// Only the item type is written to a Parcel; the editable values are not.
@Parcelize
class IncomeExpenseItem(val itemType: ItemType) : BaseObservable(), Parcelable {
    /**
     * Numeric fields start at kNotSet rather than null; ItemEditViewUtil treats both values as not
     * yet chosen.
     */
    @IgnoredOnParcel
    var amount: Double? = kNotSet.toDouble()
    @IgnoredOnParcel
    var nextDate: Long? = kNotSet.toLong()
    @IgnoredOnParcel
    var frequency: Int? = kNotSet.toInt()
    @IgnoredOnParcel
    var description: String? = ""
    @IgnoredOnParcel
    var id: String? = ""

    fun copy(): IncomeExpenseItem {
        val gson = Gson()
        // Round-tripping through JSON gives a separate object, so edits to the copy leave this one
        // untouched.
        val jsonObject = gson.toJson(this, IncomeExpenseItem::class.java)
        return gson.fromJson(jsonObject, IncomeExpenseItem::class.java)
    }
}
