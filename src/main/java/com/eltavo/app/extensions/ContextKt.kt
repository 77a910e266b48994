package com.eltavo.app.extensions

import android.content.Context
import com.eltavo.app.R

/** "N/A", shown in place of a value the member does not have. */
fun Context.notApplicable(): String = getString(R.string.na)
