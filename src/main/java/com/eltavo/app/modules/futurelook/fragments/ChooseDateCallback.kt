/*
 * Lets the host of ChooseDateFragment receive the date the user confirms in the picker.
 */
package com.eltavo.app.modules.futurelook.fragments

import java.util.Date

interface ChooseDateCallback {

    fun setDate(date: Date)

}
