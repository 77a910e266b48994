/*
 * Adds to BaseFragment a no-op scrollToTop hook for subclasses and a placeholder info dialog. It
 * also has a session check that runs only when hosted by a BaseSecureActivity.
 */
package com.eltavo.app.fragments.base

import androidx.fragment.app.FragmentActivity

import com.eltavo.app.R
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.AlertUtils

open class BaseSecureFragment : BaseFragment() {
    open fun scrollToTop() {}

    fun presentTBDAlert() {
        // Shows nothing when the fragment has no activity.
        activity?.let {
            AlertUtils.showInfoDialog(it, "TBD", getString(R.string.feature_under_development))
        }
    }

    fun checkSession() {
        if (activity is BaseSecureActivity) {
            (activity as BaseSecureActivity).checkSession()
        }
    }
}
