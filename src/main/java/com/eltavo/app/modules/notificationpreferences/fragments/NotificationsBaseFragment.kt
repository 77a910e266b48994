/*
 * Base for the notification preference screens. It shares one NotificationsViewModel across
 * fragments of the same activity and routes the view model's errors to handleBasicException.
 * Subclasses supply a toolbar title.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.modules.notificationpreferences.NotificationsViewModel

abstract class NotificationsBaseFragment: BaseSecureFragment() {

    abstract fun toolbarTitle(): String

    protected lateinit var notificationsViewModel: NotificationsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity() gives every fragment in the activity the same view model
        // instance.
        notificationsViewModel = ViewModelProvider(requireActivity()).get(NotificationsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModelObservers()
    }

    private fun setupViewModelObservers() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        notificationsViewModel.notificationException.observe(viewLifecycleOwner) { throwable ->
            handleBasicException(throwable)
        }
    }
}
