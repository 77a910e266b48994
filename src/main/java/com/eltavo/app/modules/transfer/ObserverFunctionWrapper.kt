/*
 * Adapts a Kotlin function into a lifecycle Observer. Equality and hashing both go through the
 * wrapped function, so two wrappers around the same function compare equal.
 */
package com.eltavo.app.modules.transfer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Any observer that also exposes a function delegate matches when the delegates are equal,
        // even if it was created separately.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }

}
