/*
 * ActionRequest carries the accounts, goals and required user profile sent with an action request.
 * In a parcel, the accounts block comes first, then the goals block, each as a presence flag, a
 * count and the elements, and the user profile comes last. Writing calls each element's own
 * writeToParcel, while reading uses kotlinx.parcelize's parcelableCreator for each element type,
 * so those two must agree on the layout.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class ActionRequest(
    @Json(name = "accounts")
    val accounts: List<BrainAccount>?,
    @Json(name = "goals")
    val goals: List<BrainGoal>?,
    @Json(name = "user_profile")
    val userProfile: BrainUserProfile
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            if (accounts == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(accounts.size)
                accounts.forEach { account ->
                    account.writeToParcel(it, flags)
                }
            }
            if (goals == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(goals.size)
                goals.forEach { goal ->
                    goal.writeToParcel(it, flags)
                }
            }
            // userProfile is non-nullable, so no presence flag is written. It is always the last
            // thing in the parcel, and the reader takes it after both list blocks.
            userProfile.writeToParcel(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionRequest> = object : Parcelable.Creator<ActionRequest> {
            override fun createFromParcel(parcel: Parcel): ActionRequest {
                val accounts = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<BrainAccount>(size).apply {
                        for (i in 0 until size) {
                            add(parcelableCreator<BrainAccount>().createFromParcel(parcel))
                        }
                    }
                }
                // This check is written the other way round from the accounts check, but it means
                // the same thing: a non-zero flag says that a count and goals follow.
                val goals = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<BrainGoal>(size).apply {
                        for (i in 0 until size) {
                            add(parcelableCreator<BrainGoal>().createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
                val userProfile = parcelableCreator<BrainUserProfile>().createFromParcel(parcel)
                return ActionRequest(accounts, goals, userProfile)
            }

            override fun newArray(size: Int): Array<ActionRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
