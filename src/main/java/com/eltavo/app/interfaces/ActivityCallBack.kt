/*
 * Callback contract with one method that receives a BaseFragment instance.
 */
package com.eltavo.app.interfaces

import com.eltavo.app.fragments.base.BaseFragment

interface ActivityCallBack {
    fun onAttachFragment(baseFragment: BaseFragment)
}
