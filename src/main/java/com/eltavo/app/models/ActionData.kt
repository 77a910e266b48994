/*
 * ActionData wraps the optional list of actions under the "actions" key. In a parcel it writes a
 * presence flag, then the count, then each Action in Action's own layout, and the reader rebuilds
 * the list by handing each entry to Action.CREATOR in turn.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ActionData(
    @Json(name = "actions")
    val actions: List<Action>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two actions are written as 1, 2 and then each action's fields, while a null list is a single
     * 0. An empty list is written as 1, 0 and reads back as empty, not null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            if (actions == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(actions.size)
                actions.forEach { action ->
                    action.writeToParcel(it, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionData> = object : Parcelable.Creator<ActionData> {
            override fun createFromParcel(parcel: Parcel): ActionData {
                val actions = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // The count is written before the elements, so the list can be sized up front
                    // and read with exactly that many Action reads.
                    ArrayList<Action>(size).apply {
                        for (i in 0 until size) {
                            add(Action.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                return ActionData(actions)
            }

            override fun newArray(size: Int): Array<ActionData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
