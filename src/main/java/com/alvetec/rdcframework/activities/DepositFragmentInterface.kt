/*
 * Declares the deposit screen's error, submit, photo and camera actions on a type that is also a
 * LifecycleOwner.
 */
package com.alvetec.rdcframework.activities

import androidx.lifecycle.LifecycleOwner

interface DepositFragmentInterface : LifecycleOwner {
    fun showErrors()
    fun submitDeposit()
    fun takePhotos()
    fun showCamera(isFront: Boolean, autoMode: Boolean)
}
