/*
 * Implementing FunctionAdapter and basing equals and hashCode on the wrapped function means a
 * fresh wrapper around the same function compares equal to one already registered.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData observer; equality follows the wrapped function
internal class NotificationsAlertObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Equality requires the other object to be both an Observer and a FunctionAdapter;
        // anything else is unequal.
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
