/*
 * Supplies ViewModel creation extras. It returns the given producer's result when a producer is
 * set, and the activity's default extras otherwise.
 */
package com.eltavo.app.modules.transfer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    () -> CreationExtras{
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
