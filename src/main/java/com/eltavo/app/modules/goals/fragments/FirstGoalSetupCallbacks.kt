/*
 * Declares one callback, onClickNext, for a host to implement.
 */
package com.eltavo.app.modules.goals.fragments

interface FirstGoalSetupCallbacks {
    fun onClickNext()
}
