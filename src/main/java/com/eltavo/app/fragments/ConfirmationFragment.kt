/*
 * Shows a confirmation screen with up to two messages and a Done action that closes the host
 * activity. newInstance stores both messages as arguments, and onCreateView reads them once while
 * binding the views. As a MenuProvider, the fragment removes the activity's Cancel item while its
 * view is resumed, so the screen cannot be cancelled from the menu.
 */
package com.eltavo.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.eltavo.app.databinding.FragmentConfirmationBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.fragments.base.BaseSecureFragment

class ConfirmationFragment : BaseSecureFragment(), MenuProvider {

    var TAG = "ConfirmationFragment"

    companion object {
        fun newInstance(message1: String?, message2: String?): ConfirmationFragment {
            val fragment = ConfirmationFragment()
            val args = Bundle()
            args.putString("Message1", message1)
            args.putString("Message2", message2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentConfirmationBinding.inflate(inflater, container, false)
        val message1TextView = binding.fragmentConfirmationMessage1TextView
        val message2TextView = binding.fragmentConfirmationMessage2TextView

        val message1 = arguments?.getString("Message1")
        val message2 = arguments?.getString("Message2")

        // A null first message collapses its view with GONE, so it takes up no layout space.
        if (message1 != null) {
            message1TextView.visibility = View.VISIBLE
            message1TextView.text = message1
        } else {
            message1TextView.visibility = View.GONE
        }

        message2TextView.visibility = View.GONE

        message2TextView.visibility = View.VISIBLE
        message2TextView.text = message2

        // Done finishes the whole activity rather than popping this fragment, so nothing behind it
        // in the same activity stays on screen.
        binding.fragmentConfirmationDoneTextView.setOnClickListener {
            activity?.finish()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the provider to viewLifecycleOwner at RESUMED adds the menu change only while the
        // view is resumed and drops it when the view is destroyed.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.let {
            // The item is removed only if another provider has already added it, so a menu without
            // Cancel is left unchanged.
            if (it.findItem(MenuIds.Cancel.id) != null) {
                it.removeItem(MenuIds.Cancel.id)
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false leaves every menu selection to other handlers.
        return false
    }
}
