/*
 * Describes one achievement (its id, state, date, type, parent link, title and UI flags) as read
 * by Moshi, and parcels those fields in declaration order. The private constructor reads them back
 * in exactly that order, so adding or moving a field needs the same change in both places.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

class Achievement(
    @Json(name = "achieved") val achieved : Boolean,
    @Json(name = "achieved_date") val achievedDate : String?,
    @Json(name = "achievement_type") val achievementType : Int,
    @Json(name = "id") val achievementId : String,
    @Json(name = "parent_id") val parentId : String?,
    @Json(name = "parent_type") val parentType : Int?,
    @Json(name = "title") val title : String?,
    @Json(name = "ui_flags") val uiFlags : MutableList<String>?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        if(parcel.readInt()==0) null else parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList()
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (achieved) 1 else 0)
        dest.writeString(achievedDate)
        dest.writeInt(achievementType)
        dest.writeString(achievementId)
        dest.writeString(parentId)
        // presence flag, followed by the value when present
        if(parentType==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(parentType)
        }
        dest.writeString(title)
        dest.writeStringList(uiFlags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every field except achievementType, so two achievements that differ only in type
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Achievement &&
                achievementId == other.achievementId &&
                achieved == other.achieved &&
                achievedDate == other.achievedDate &&
                parentId == other.parentId &&
                parentType == other.parentType &&
                title == other.title &&
                uiFlags == other.uiFlags

    }

    /**
     * Combines the fields in the usual 31-multiplier chain but skips achievementType and uiFlags.
     * Because the hashed fields are a subset of those that equals checks, equal objects still
     * share a hash. A null parentType adds 0, the same as a parentType of 0.
     */
    override fun hashCode(): Int {
        var result = achievementId.hashCode()
        result = 31 * result + achieved.hashCode()
        result = 31 * result + (achievedDate?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (parentType ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<Achievement> {
        override fun createFromParcel(parcel: Parcel): Achievement {
            return Achievement(parcel)
        }

        override fun newArray(size: Int): Array<Achievement?> {
            return arrayOfNulls(size)
        }
    }

}
