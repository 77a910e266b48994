/*
 * Holds a user's shortcut settings parsed from JSON and splits the available shortcuts into
 * built-in ones and ones that depend on enabled features. Both lists are built from the shortcut
 * string id array at construction, the feature list from DataManager's current features, and
 * updateFeatureShortcuts rebuilds the feature list. getActiveShortcuts keeps only saved ids found
 * in either list.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.squareup.moshi.Json
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShortcutsProfile(
        @Json(name = "shortcuts") val activeShortcutIDs: List<String>?,
        @Json(name = "enable_shortcuts") val enableShortcuts: Boolean?,
        @Json(name = "has_seen_shortcuts_intro") val hasSeenShortcutsIntro: Boolean?,
        @Json(name = "has_dismissed_shortcuts_promotion") var hasDismissedShortcutsPromotion: Boolean?
) : Parcelable {

    /**
     * A list of shortcuts that are "native" to the app (built in) and do not depend on a feature.
     */
    @IgnoredOnParcel
    val nativeShortcuts: List<Shortcut> =
            ShortcutItem.values().filter { item -> item.isNative }.map { item ->
                Shortcut(PFApplication.getApplication().resources.getStringArray(R.array.shortcutItemStringIds)[item.id])
            }

    /**
     * Empty when DataManager has no feature list yet at construction.
     */
    @IgnoredOnParcel
    var featureShortcuts: List<Shortcut> = DataManager.instance.features.value?.let { fs ->
        val featureIDs = fs.map { f -> f.id }
        updateFeatureShortcuts(featureIDs)
    } ?: listOf()

    /**
     * Keeps non-built-in shortcuts whose string id is among featureIDs, stores the result in
     * featureShortcuts and returns it.
     */
    fun updateFeatureShortcuts(featureIDs: List<String>): List<Shortcut> {
        val contextFeatureShortcuts = ShortcutItem.values().filter {
            !it.isNative
         }.map { item ->
            Shortcut(PFApplication.getApplication().resources.getStringArray(R.array.shortcutItemStringIds)[item.id])
        }.filter { shortcut -> featureIDs.contains(shortcut.id) }

        featureShortcuts = contextFeatureShortcuts

        return contextFeatureShortcuts
    }

    /**
     * Returns a list of shortcuts enabled for this user.
     */
    fun getActiveShortcuts() : ArrayList<Shortcut>  {
        val shortcuts = arrayListOf<Shortcut>()
        // Null saved ids give an empty list; otherwise saved order and repeats are kept, so ids
        // [a, b] where only b is available give [b].
        activeShortcutIDs?.let { ids ->
            for (id in ids) {
                val s = Shortcut(id)
                if (nativeShortcuts.contains(s) || featureShortcuts.contains(s)) {
                    shortcuts.add(s)
                }
            }
        }

        return shortcuts
    }
}
