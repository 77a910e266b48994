/*
 * Function object that returns the activity's default ViewModel factory, read at each call rather
 * than once at construction.
 */
package com.eltavo.app.modules.transfer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class ViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
       return activity.defaultViewModelProviderFactory
    }
}
