/*
 * Function object that returns the activity's ViewModelStore every time it is invoked.
 */
package com.eltavo.app.modules.transfer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
