package com.eltavo.app.managers

import androidx.lifecycle.LiveData

/** Whether a value has been loaded. */
fun LiveData<*>.isNotNull(): Boolean = value != null
