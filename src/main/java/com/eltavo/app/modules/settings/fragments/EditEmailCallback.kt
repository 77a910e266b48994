/*
 * Contract for telling a host that the email has been updated.
 */
package com.eltavo.app.modules.settings.fragments

interface EditEmailCallback {
    fun onUpdatedEmail()
}
