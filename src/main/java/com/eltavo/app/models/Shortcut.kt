/*
 * Turns a shortcut id into an icon, a title and a deep-link URI, with Parcel support that carries
 * only the id. Each lookup resolves the id through ShortcutItem.fromValue and yields null or an
 * empty title when the id is not recognized.
 */
package com.eltavo.app.models

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import com.eltavo.app.R
import com.eltavo.app.enums.FeaturePlatform
import com.eltavo.app.extensions.deepLinkPrefix
import com.eltavo.app.managers.DataManager
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.DrawableUtils
import com.squareup.moshi.Json

import java.net.URI

data class Shortcut(
    @Json(name = "id")
    val id: String
) : Parcelable {

    /**
     * The drawable is tinted with the primary text color.
     */
    fun getImageResource(context: Context): Drawable? {
        return ShortcutItem.fromValue(id)?.let { item ->
            DrawableUtils.getTintedDrawable(context, item.drawableID, R.color.colorPrimaryText)
        }
    }

    fun getTitleDisplayable(): String {
        return ShortcutItem.fromValue(id)?.title ?: ""
    }

    /**
     * Built-in items map to fixed paths under the configured deep-link prefix; any other item
     * becomes a feature link only when a loaded feature lists the Android platform and has this
     * id, else null.
     */
    fun getNavigateToURI(): URI? {
        return ShortcutItem.fromValue(id)?.let { item ->
            val deepLinkPrefix: String = deepLinkPrefix(Config.instance)
            return@getNavigateToURI when (item) {
                ShortcutItem.Transfer -> URI("$deepLinkPrefix/transfer")
                ShortcutItem.Activity -> URI("$deepLinkPrefix/activity")
                ShortcutItem.RemoteDeposit -> URI("$deepLinkPrefix/checkdeposit")
                ShortcutItem.P2P -> URI("$deepLinkPrefix/payaperson")
                ShortcutItem.NotificationPreferences -> URI("$deepLinkPrefix/notificationpreferences")
                else -> DataManager.instance.features.value?.filter { feature ->
                    feature.platforms?.contains(FeaturePlatform.Android.title) ?: false &&
                        feature.id == id
                }?.firstOrNull()?.let { feature -> URI("$deepLinkPrefix/feature?id=${feature.id}") }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shortcut> {
            override fun createFromParcel(source : Parcel) : Shortcut {
                // The !! assumes the parcel holds the non-null id that writeToParcel wrote; a null
                // string throws here.
                return Shortcut(source.readString()!!)
            }

            override fun newArray(size : Int) : Array<Shortcut?> {
                return arrayOfNulls(size)
            }
        }
    }
}
