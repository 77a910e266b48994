/*
 * Hosts the recipient list and recipient edit screens in a single fragment container, with a
 * P2PViewModel started on every onCreate. On first creation the list fragment is placed without a
 * back-stack entry. The add-member and add-non-member callbacks, and direct calls to
 * showEditFragment, swap in the edit fragment with a back-stack entry. The toolbar navigation
 * button and the system back action follow one rule: pop the back stack if it has entries,
 * otherwise finish the activity.
 */
package com.eltavo.app.modules.transfer

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityP2pRecipientsBinding
import com.eltavo.app.models.Payee
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.transfer.fragments.AddRecipientOptionsBottomSheet
import com.eltavo.app.modules.transfer.fragments.P2PRecipientEditFragment
import com.eltavo.app.modules.transfer.fragments.P2PRecipientsFragment
import com.eltavo.app.viewmodels.P2PViewModel
import com.eltavo.app.viewmodels.P2PViewModelFactory

class P2PRecipientsActivity : BaseSecureActivity(), AddRecipientOptionsBottomSheet.AddRecipientOptionsCallBack {
    private val p2pViewModel: P2PViewModel by viewModels {
        P2PViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityP2pRecipientsBinding = ActivityP2pRecipientsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)

        toolbar()?.let {
            it.setNavigationOnClickListener {
                // The count is zero while the list fragment shows, because it is added without
                // addToBackStack; opening one editor makes it one.
                if (supportFragmentManager.backStackEntryCount == 0) {
                    finish()
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
        }

        setToolbarTitle(getString(R.string.pay_a_person))

        p2pViewModel.start()


        // Skipped on recreation because the fragment manager restores the existing fragments
        // itself, and replacing them again would discard that state.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = P2PRecipientsFragment.newInstance()
            fragment.fragmentTag = P2PRecipientsFragment.TAG
            transaction.replace(R.id.fragment_container, fragment, fragment.fragmentTag)
            transaction.commit()
        }

        this.onBackPressedDispatcher.addCallback(this) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Both add paths open the editor with an empty payee; only the recipient type differs.
     */
    override fun didClickAddMember() {
        this.showEditFragment(P2PRecipientsFragment.P2PRecipientType.P2PRecipientMember, Payee.getEmptyPayee())
    }

    override fun didClickAddNonMember() {
        this.showEditFragment(P2PRecipientsFragment.P2PRecipientType.P2PRecipientNonMember, Payee.getEmptyPayee())
    }

    fun showEditFragment(recipientType: P2PRecipientsFragment.P2PRecipientType, payee: Payee) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = P2PRecipientEditFragment.newInstance(recipientType, payee)
        transaction.replace(R.id.fragment_container, fragment, fragment.fragmentTag)
        // Lets back return from the editor to the list instead of closing the activity.
        transaction.addToBackStack(fragment.fragmentTag)
        transaction.commit()
    }

    companion object {
        const val TAG: String = "P2PRecipientsActivity"
    }
}
