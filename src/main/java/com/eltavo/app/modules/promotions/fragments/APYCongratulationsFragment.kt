/*
 * Shows the APY promotion congratulations screen. It sets the toolbar title and wires a continue
 * button that sends the user to goal creation. Navigation goes through navigationManager with an
 * app deep-link URI rather than an explicit fragment transaction.
 */
package com.eltavo.app.modules.promotions.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentApyCongratulationsBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.widget.WidgetProvider
import java.net.URI

class APYCongratulationsFragment : BaseSecureFragment() {
    private lateinit var resultLauncherCreateNewGoal: ActivityResultLauncher<Intent>

    companion object {
        const val TAG = "APYPromoCongratulationsFragment"
        fun newInstance(): APYCongratulationsFragment {
            return APYCongratulationsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is not attached to the container (false), so the fragment framework
        // can add it itself.
        val binding = FragmentApyCongratulationsBinding.inflate(layoutInflater, container, false)

        toolbar()?.title = getString(R.string.congratulations)

        resultLauncherCreateNewGoal = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

        binding.buttonContinue.setOnClickListener { createNewGoal() }

        return binding.root
    }

    private fun createNewGoal() {
        // The URI constructor throws URISyntaxException if the prefix and path do not form a valid
        // URI.
        val link = "${WidgetProvider.deepLinkPrefix}/insights/goals"
        navigationManager.navigateURI(requireContext(), URI(link))
    }
}
