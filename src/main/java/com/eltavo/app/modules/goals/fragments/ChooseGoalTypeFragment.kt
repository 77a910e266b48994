/*
 * Shows a fixed list of GoalType values as icon-and-label cards and reports the tapped type to the
 * host through ChooseGoalTypeCallback. The lateinit adapter is created in onCreateView and filled
 * in onViewCreated, so that order must hold. Each card's label comes from the type's title, and
 * its icon comes from the type's iconRes drawn as a circle bitmap.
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
import com.eltavo.app.adapters.ViewHolderCardIconLabel
import com.eltavo.app.databinding.FragmentChooseGoalTypeBinding
import com.eltavo.app.databinding.RowCardIconLabelBinding
import com.eltavo.app.enums.GoalType
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.utils.DrawableUtils

class ChooseGoalTypeFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "ChooseGoalTypeFragment"

        /**
         * Creates the fragment with an empty argument Bundle, which nothing here reads.
         */
        fun newInstance(): ChooseGoalTypeFragment {
            val fragment = ChooseGoalTypeFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onAttach with a safe cast. It stays null when the host does not implement
     * ChooseGoalTypeCallback, and taps are then ignored.
     */
    private var callback: ChooseGoalTypeCallback? = null
    private lateinit var adapter: ChooseValueListAdapter<GoalType, ViewHolderCardIconLabel>

    private val chooseValueListAdapterCallback = object : ChooseValueListCallback<GoalType, ViewHolderCardIconLabel> {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCardIconLabel {
            val binding: RowCardIconLabelBinding = RowCardIconLabelBinding.inflate(layoutInflater,
                parent, false)
            return ViewHolderCardIconLabel(binding)
        }

        override fun bindViewHolder(holder: ViewHolderCardIconLabel, value: GoalType?) {
            if (value != null) {
                holder.label.text = value.title

                // When DrawableUtils returns null, setImageBitmap is skipped and the icon is left
                // as it is.
                DrawableUtils.getCircleBitmapFromDrawable(mContext, value.iconRes)?.let {
                    holder.icon.setImageBitmap(it)
                }

                // Only the card takes the tap. The listener is replaced on every bind, so a
                // recycled holder reports its current type.
                holder.card.setOnClickListener {
                    callback?.onSelectedGoalType(value)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = FragmentChooseGoalTypeBinding.inflate(inflater, container, false)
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
        callback = context as? ChooseGoalTypeCallback
    }

    private fun toolbarTitle(): String {
        return getString(R.string.choose_goal_type)
    }

    /**
     * Six types, passed to the adapter in this fixed order.
     */
    fun getRowsToShow(): List<GoalType> {
        return arrayListOf(
            GoalType.GOAL_TYPE_EMERGENCY_FUND,
            GoalType.GOAL_TYPE_DEBT,
            GoalType.GOAL_TYPE_HOUSE,
            GoalType.GOAL_TYPE_EDUCATION,
            GoalType.GOAL_TYPE_CAR,
            GoalType.GOAL_TYPE_CUSTOM
        )
    }
}
