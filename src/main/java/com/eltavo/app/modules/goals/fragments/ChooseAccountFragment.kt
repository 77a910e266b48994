/*
 * Lists Account values in a RecyclerView and reports the tapped one to the hosting context through
 * ChooseAccountCallback. onCreateView builds the binding, the layout manager and the
 * ChooseValueListAdapter. onViewCreated then fills the adapter from getRowsToShow, so the lateinit
 * adapter must be set before it is read. The adapter asks chooseValueListAdapterCallback to
 * inflate a RowAccountsItemFiIconBinding for each holder and to bind each account.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.eltavo.app.R
import com.eltavo.app.adapters.ChooseValueListAdapter
import com.eltavo.app.adapters.ChooseValueListCallback
import com.eltavo.app.adapters.ViewHolderAccountItem
import com.eltavo.app.databinding.FragmentChooseAccountBinding
import com.eltavo.app.databinding.RowAccountsItemFiIconBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.ChooseAccountCallback
import com.eltavo.app.models.Account
import com.eltavo.app.utils.GoalUtils

class ChooseAccountFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "ChooseGoalAccountFragment"

        /**
         * Attaches an empty argument Bundle; nothing shown here reads arguments.
         */
        fun newInstance(): ChooseAccountFragment {
            val fragment = ChooseAccountFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set in onAttach by a safe cast, so it is null when the host does not implement
     * ChooseAccountCallback, and taps then do nothing.
     */
    var callback: ChooseAccountCallback? = null
    private lateinit var adapter: ChooseValueListAdapter<Account, ViewHolderAccountItem>

    private val chooseValueListAdapterCallback: ChooseValueListCallback<Account, ViewHolderAccountItem> =
        object : ChooseValueListCallback<Account, ViewHolderAccountItem> {

            override fun createViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAccountItem {
                val binding: RowAccountsItemFiIconBinding = RowAccountsItemFiIconBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                return ViewHolderAccountItem(binding)
            }

            // A null value leaves the holder untouched. The click listener is set on every bind
            // and replaces the one from the holder's previous account, so a recycled row reports
            // the account it now shows.
            override fun bindViewHolder(holder: ViewHolderAccountItem, value: Account?) {
                if (value != null) {
                    holder.bindAccountItem(mContext, value)
                    holder.itemView.setOnClickListener {
                        callback?.onSelectedAccount(value)
                    }
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = FragmentChooseAccountBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ChooseValueListAdapter(mContext, chooseValueListAdapterCallback)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar()?.title = toolbarTitle()
        adapter.update(getRowsToShow(), null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ChooseAccountCallback
    }

    private fun toolbarTitle(): String {
        return getString(R.string.choose_account)
    }

    /**
     * Rows come from GoalUtils.accountsWithoutGoals applied to the current financial profile
     * value, which is read once when the view is created.
     */
    fun getRowsToShow(): List<Account> {
        return GoalUtils.accountsWithoutGoals(dataManager.financialProfile.value)
    }
}
