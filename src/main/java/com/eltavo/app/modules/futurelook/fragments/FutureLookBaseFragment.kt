/*
 * Shared base for the future-look screens. onCreate builds a BrainServiceCallManager from the
 * inherited managers and fetches the FutureLookViewModel, and onViewCreated calls checkSession.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.managers.BrainServiceCallManager
import com.eltavo.app.modules.futurelook.FutureLookViewModel

abstract class FutureLookBaseFragment : BaseSecureFragment() {

    protected lateinit var futureLookViewModel: FutureLookViewModel
    private var brainServiceCallManager: BrainServiceCallManager? = null
    var fragmentTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        brainServiceCallManager = BrainServiceCallManager(brainServiceClientManager, dataManager)
        // Scoped to the activity, so every fragment under the same activity gets the same view
        // model instance; subclasses must call super.onCreate before touching it.
        futureLookViewModel =
            ViewModelProvider(requireActivity()).get(FutureLookViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkSession()
    }
}
