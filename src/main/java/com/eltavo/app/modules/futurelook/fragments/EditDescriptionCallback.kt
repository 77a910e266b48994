/*
 * Declares one method for handing an edited description string to whoever implements it.
 */
package com.eltavo.app.modules.futurelook.fragments

interface EditDescriptionCallback {

    fun onUpdatedDescription(description: String)

}
