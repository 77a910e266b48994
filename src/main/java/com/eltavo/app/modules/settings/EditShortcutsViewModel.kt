package com.eltavo.app.modules.settings

import com.eltavo.app.models.Shortcut
import com.eltavo.app.models.ShortcutsProfile
import com.eltavo.app.viewmodels.BaseViewModel

/**
 * Holds the editable shortcut state: the enabled flag, the ordered active shortcuts, and every
 * available shortcut. From these it derives the inactive list and the row layouts the adapter
 * shows. initShortcutsProfile must run first, since both lists start empty.
 */
class EditShortcutsViewModel: BaseViewModel() {

    var enabled: Boolean = false
    private var activeShortcutItems = ArrayList<Shortcut>()
    private var allShortcuts = ArrayList<Shortcut>()
    /**
     * Returns a copy, so callers cannot change the internal order or contents.
     */
    val activeShortcuts: ArrayList<Shortcut> get() = ArrayList(this.activeShortcutItems)
    /**
     * Inactive shortcuts are all shortcuts not found in the active list by equality, kept in the
     * order of allShortcuts. For example, with all [A,B,C,D] and active [C,A], this returns [B,D].
     */
    val inactiveShortcuts: ArrayList<Shortcut> get() {
        val inactiveShortcuts = ArrayList<Shortcut>()
        allShortcuts.forEach {
            if (!this.activeShortcutItems.contains(it)) {
                inactiveShortcuts.add(it)
            }
        }
        return ArrayList(inactiveShortcuts)
    }

    fun initShortcutsProfile(shortcutsProfile: ShortcutsProfile?) {
        if (shortcutsProfile != null) {
            // A missing enableShortcuts value counts as disabled.
            this.enabled = shortcutsProfile.enableShortcuts ?: false
            this.activeShortcutItems = ArrayList(shortcutsProfile.getActiveShortcuts())
            // Native shortcuts come first, then feature shortcuts.
            this.allShortcuts = ArrayList(shortcutsProfile.nativeShortcuts + shortcutsProfile.featureShortcuts)
        }

    }

    fun toggleIsActive(shortcut: Shortcut) {
        // A shortcut that is present is removed. Otherwise it is appended at the end, but only
        // while fewer than six are active, so a seventh is ignored.
        if (activeShortcutItems.contains(shortcut)) {
            activeShortcutItems.remove(shortcut)
        } else if (activeShortcutItems.count() < 6) {
            // at most six shortcuts can be active
            activeShortcutItems.add(shortcut)
        }
    }

    fun swapActiveShortcutsOrder(x: Int, y: Int) {
        // The swap runs only when the larger index is within range. With four items, swap(1,3)
        // succeeds, while swap(2,4) is ignored.
        if (x.coerceAtLeast(y) < activeShortcutItems.count()) {
            val temp = activeShortcutItems[x]
            activeShortcutItems[x] = this.activeShortcutItems[y]
            activeShortcutItems[y] = temp
        }
    }

    /**
     * When disabled the list is just the header and enable card. When enabled with six active
     * shortcuts it grows to seven rows.
     */
    val rowsToShow: ArrayList<EditShortcutsRowType> get() {
        val rowList = arrayListOf<EditShortcutsRowType>()
        rowList.add(EditShortcutsRowType.ShortcutHeaderRow)
        rowList.add(EditShortcutsRowType.EnableShortcutsCardRow)
        if (enabled) {
            rowList.add(EditShortcutsRowType.ActiveShortcutsHeaderRow)
            rowList.add(EditShortcutsRowType.ActiveShortcutsCardRow)
            rowList.add(EditShortcutsRowType.InactiveShortcutHeaderRow)
            // The warning shows exactly when the six-shortcut limit is reached.
            if (activeShortcutItems.count() >= 6) {
                rowList.add(EditShortcutsRowType.InactiveShortcutsHeaderWarningRow)
            }
            rowList.add(EditShortcutsRowType.InactiveShortcutsCardRow)
        }
        return rowList
    }

    val activeShortcutCardRowsToShow: ArrayList<EditShortcutsCardRowType> get() {
        val rowList = arrayListOf<EditShortcutsCardRowType>()
        // Adds one card row per active shortcut, so row positions line up with activeShortcuts.
        repeat(activeShortcutItems.count()) {
            rowList.add(EditShortcutsCardRowType.ActiveShortcutRow)
        }
        return rowList
    }

    val inactiveShortcutCardRowsToShow: ArrayList<EditShortcutsCardRowType> get() {
        val rowList = arrayListOf<EditShortcutsCardRowType>()
        // Adds one card row per inactive shortcut. The inactive list is rebuilt on each read.
        repeat(inactiveShortcuts.count()) {
            rowList.add(EditShortcutsCardRowType.InactiveShortcutRow)
        }
        return rowList
    }
}
