/*
 * Holds a list of achievements and an operation status, and writes both into an Android Parcel by
 * hand. writeToParcel and CREATOR.createFromParcel must keep the same order: a presence flag, then
 * the count and each Achievement record, then the OperationStatus record. Changing one side alone
 * misaligns every later read.
 */
package com.eltavo.app.restservices

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.models.Achievement
import com.eltavo.app.models.BaseResponse
import com.eltavo.app.models.OperationStatus
import com.squareup.moshi.Json

data class GetAchievementsResponse(
        @Json(name = "data")
        var achievements: List<Achievement>?,
        @Json(name = "operation_status")
        override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                // The local copy lets the null check smart-cast the mutable property.
                val achievements = achievements
                // A leading 0/1 flag marks whether the list is present
                if (achievements == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        // A two-item list writes 1, then 2, then two Achievement records.
                        dest.writeInt(achievements.size)
                        for (achievement in achievements) {
                                achievement.writeToParcel(dest, flags)
                        }
                }
                operationStatus.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<GetAchievementsResponse> {
                override fun createFromParcel(parcel: Parcel): GetAchievementsResponse {
                        // Flag 0 restores null. An empty list writes 1 then 0, so it reads back as
                        // an empty list, not null.
                        val achievements: List<Achievement>? = if (parcel.readInt() == 0) {
                                null
                        } else {
                                val size = parcel.readInt()
                                val list = ArrayList<Achievement>(size)
                                var i = 0
                                while (i != size) {
                                        list.add(Achievement.CREATOR.createFromParcel(parcel))
                                        i++
                                }
                                list
                        }
                        // OperationStatus is read last, matching its place in writeToParcel.
                        return GetAchievementsResponse(
                                achievements,
                                OperationStatus.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<GetAchievementsResponse>(size)
        }
}
