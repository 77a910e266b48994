/*
 * Action holds one action entry decoded from JSON by Moshi, with each property mapped to its wire
 * key through @Json, and it can be flattened into an Android Parcel and rebuilt from one. The
 * parcel layout is set by writeToParcel and must be read back in exactly the same order by
 * CREATOR: each nullable Int goes out as a 0/1 presence flag followed by its value, while strings
 * and the platform list are written directly. isActionAllowed passes only when both the platform
 * check and the feature manager's check on status pass, and pruneActions removes dismissed actions
 * from a list.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.enums.FeaturePlatform
import com.eltavo.app.managers.CustomFeatureManager
import com.squareup.moshi.Json
import java.util.Objects

data class Action(
    @Json(name = "id")
    val actionId: String?,
    @Json(name = "action_type")
    val actionType: Int?,
    @Json(name = "action_title")
    val actionTitle: String?,
    @Json(name = "order")
    val order: Int?,
    @Json(name = "platforms")
    val platforms: List<String>?,
    @Json(name = "status")
    val status: Int? = 0,
    @Json(name = "sub_title")
    val subtitle: String?,
    @Json(name = "target")
    val target: String?,
    @Json(name = "title")
    val title: String?
) : Parcelable {
    /**
     * A null platforms list counts as not allowed, so only a non-null list that contains the
     * Android title passes.
     */
    private fun isActionAllowedOnPlatform(): Boolean {
        return platforms?.contains(FeaturePlatform.Android.title) ?: false
    }

    fun isActionAllowed(customFeatureManager: CustomFeatureManager): Boolean {
        // A null status rejects the action before the feature manager is consulted, and it also
        // lets status be used as a non-null Int on the next line.
        status ?: return false
        // The && short-circuits, so environmentFeatureStatus is only called for actions the
        // platform check has already accepted.
        return isActionAllowedOnPlatform() && customFeatureManager.environmentFeatureStatus(status)
    }

    /**
     * This hashes the same nine properties that the data class equals compares, so equal actions
     * still get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(actionId, actionType, actionTitle, order, platforms, status, subtitle, target, title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the parcel format. For example, actionType 5 writes 1 and then
     * 5, while a null actionType writes a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(actionId)
            if (actionType == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(actionType)
            }
            it.writeString(actionTitle)
            if (order == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(order)
            }
            it.writeStringList(platforms)
            if (status == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(status)
            }
            it.writeString(subtitle)
            it.writeString(target)
            it.writeString(title)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {

            override fun createFromParcel(parcel: Parcel): Action {
                var actionId = parcel.readString()
                // The flag is read first, and the value is read only when the flag is non-zero. A
                // null therefore takes up one int and a present value takes up two, matching
                // writeToParcel.
                var actionType = if (parcel.readInt() == 0) null else parcel.readInt()
                var actionTitle = parcel.readString()
                var order = if (parcel.readInt() == 0) null else parcel.readInt()
                // Android's createStringArrayList gives back null when writeStringList was given
                // null, so a missing platforms list stays null after the round trip.
                val platforms = parcel.createStringArrayList()
                var status = if (parcel.readInt() == 0) null else parcel.readInt()
                var subtitle = parcel.readString()
                var target = parcel.readString()
                var title = parcel.readString()
                return Action(
                    actionId,
                    actionType,
                    actionTitle,
                    order,
                    platforms,
                    status, subtitle,
                    target,
                    title
                )
            }

            override fun newArray(size: Int): Array<Action?> {
                return arrayOfNulls(size)
            }
        }

        // Drops the actions whose id is among the dismissed ids
        fun pruneActions(actions: List<Action>, dismissActionIds: List<String>?): List<Action> {
            // With a null dismiss list, the input list is returned as it is. Otherwise a new
            // filtered list is built; for example, ids a, b, c with dismissed [b] give a, c. An
            // action with a null id never matches and is kept.
            var prunedActions = actions
            val dismissedIds = dismissActionIds
            if (dismissedIds != null) {
                prunedActions = actions.filter { !dismissedIds.contains(it.actionId) }
            }
            return prunedActions
        }
    }
}
