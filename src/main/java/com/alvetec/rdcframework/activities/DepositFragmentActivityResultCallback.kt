/*
 * Implements ActivityResultCallback so an instance can be registered wherever an ActivityResult is
 * delivered.
 */
package com.alvetec.rdcframework.activities

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class DepositFragmentActivityResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
    }
}
