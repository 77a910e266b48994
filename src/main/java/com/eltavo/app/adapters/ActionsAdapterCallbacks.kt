/*
 * Receives the Action whose select or dismiss button was tapped in ActionsAdapter.
 */
package com.eltavo.app.adapters

import com.eltavo.app.models.Action

interface ActionsAdapterCallbacks {
    fun dismissToDo(item: Action)
    fun selectToDo(item: Action)
}
