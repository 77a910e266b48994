/*
 * Read-only data for a future-look view: account text, an optional model, the projected date and
 * MPAndroidChart entries.
 */
package com.eltavo.app.adapters

import com.github.mikephil.charting.data.Entry
import com.eltavo.app.models.FutureLook

interface FutureLookCallbacks {
    val futureLookAccountDisplayable: String
    val futureLook: FutureLook?
    val futureLookProjectedDate: String
    val futureLookProjections: List<Entry>
}
