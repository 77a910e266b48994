/*
 * Shows a detail screen for one goal type as a RecyclerView list with a banner, a title, a
 * two-button tab toggle and the text for the selected tab, above a button that passes the goal
 * type to the host activity. newInstance puts the goal type id and the mode ordinal into the
 * arguments, and onCreateView reads them back as positions in each enum's entries before it builds
 * any rows. The selectedTab field decides what getRowsToShow produces. Each tab change from the
 * toggle row rebuilds the whole row list and hands it to the adapter, which diffs it against the
 * rows it already shows. If the host does not implement GoalTypeDescriptionCallback, the button
 * does nothing.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderBannerImage
import com.eltavo.app.adapters.ViewHolderCardIconLabelSubtitle
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSecondary
import com.eltavo.app.adapters.ViewHolderRadioGroupWide
import com.eltavo.app.databinding.FragmentGoalTypeDescriptionBinding
import com.eltavo.app.databinding.RowBannerImageBinding
import com.eltavo.app.databinding.RowCardIconLabelSubtitleBinding
import com.eltavo.app.databinding.RowLabelSecondaryBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowToggleBtnWideBinding
import com.eltavo.app.enums.GoalType
import com.eltavo.app.enums.Mode
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.extensions.htmlReplaceListTags
import com.eltavo.app.fragments.base.BaseSecureFragment

class GoalTypeDescriptionFragment: BaseSecureFragment() {

    companion object {
        /**
         * The key strings here must match the ones onCreateView reads, because both values are
         * read back as indexes into GoalType.entries and Mode.entries.
         */
        fun newInstance(goalType: GoalType, mode: Mode): GoalTypeDescriptionFragment {
            val fragment = GoalTypeDescriptionFragment()
            val args = Bundle()
            args.putInt("kGoalType", goalType.id)
            args.putInt("PlaidLinkMode", mode.ordinal)
            fragment.arguments = args
            return fragment
        }

        const val TAG = "GoalTypeDescriptionFragment"
    }

    private lateinit var adapter: GoalTypeDescriptionAdapter
    /**
     * goalType and mode are assigned at the start of onCreateView, so anything that reads them,
     * including the adapter's bind methods, must run after that.
     */
    private lateinit var goalType: GoalType
    private lateinit var mode: Mode
    /**
     * This stays null when the host context does not implement the interface, and the button click
     * then has no effect.
     */
    private var callback: GoalTypeDescriptionCallback? = null

    /**
     * This starts on Overview and changes only through selectedOverviewTab and
     * selectedWhyImportantTab, and each of those rebuilds the rows straight away.
     */
    private var selectedTab: GoalTypeDescriptionTab = GoalTypeDescriptionTab.Overview
    /**
     * Only goal types in this list get the RecommendedRow, and they get it only on the Overview
     * tab.
     */
    private val recommendedTypes = arrayListOf(GoalType.GOAL_TYPE_EMERGENCY_FUND)

    //region life cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGoalTypeDescriptionBinding.inflate(inflater, container, false)
        // The stored id is used directly as a position in GoalType.entries.
        goalType = GoalType.entries[arguments?.getInt("kGoalType")!!]
        mode = Mode.entries[arguments?.getInt("PlaidLinkMode")!!]
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter must exist before the update below and before the tab methods run, because
        // both call it.
        adapter = GoalTypeDescriptionAdapter(mContext)
        binding.recyclerView.adapter = adapter
        adapter.update(getRowsToShow())
        // Mode.Edit shows the update label, and every other mode shows the setup label.
        binding.button.text = getString(if (mode == Mode.Edit) R.string.update_goal else R.string.setup_goal)
        binding.button.setOnClickListener {
            callback?.setGoalType(goalType)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar()?.title = toolbarTitle()

        // These rows are identical to the ones loaded in onCreateView, so DiffUtil reports every
        // row as unchanged and nothing is redrawn.
        adapter.update(getRowsToShow())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the host lacks the interface.
        callback = context as? GoalTypeDescriptionCallback
    }
    //endregion

    private fun toolbarTitle(): String {
        return goalType.title
    }

    /**
     * The first three rows are always the same, and the rest depend on the tab. For example, an
     * emergency-fund goal on Overview gets 5 rows (image, header, toggle, description,
     * recommended), while the same goal on WhyImportant, or any other type on Overview, gets 4.
     */
    private fun getRowsToShow(): List<GoalTypeDescriptionRow> {
        val rows = arrayListOf<GoalTypeDescriptionRow>()
        // Image
        rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.ImageRow)
        // Header
        rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.HeaderRow)
        // Toggle
        rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.ToggleRow, selectedTab = selectedTab)

        when(selectedTab) {
            GoalTypeDescriptionTab.Overview -> {
                // Description
                val description = mContext.getString(goalType.descriptionRes)
                rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.DescriptionRow, description = description)
                // Recommended Row
                if (recommendedTypes.contains(goalType)) {
                    rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.RecommendedRow)
                }
            }
            GoalTypeDescriptionTab.WhyImportant -> {
                // Description
                val description = mContext.getString(goalType.additionalInfoRes)
                rows += GoalTypeDescriptionRow(GoalTypeDescriptionRowType.DescriptionRow, description = description)
            }
        }

        return rows
    }

    private fun selectedOverviewTab() {
        selectedTab = GoalTypeDescriptionTab.Overview
        // For an emergency-fund goal, switching to Overview brings back the recommended row and
        // swaps the description text.
        adapter.update(getRowsToShow())
    }

    private fun selectedWhyImportantTab() {
        // For an emergency-fund goal, leaving Overview makes the diff change the description row
        // and remove the recommended row at position 4.
        selectedTab = GoalTypeDescriptionTab.WhyImportant
        adapter.update(getRowsToShow())
    }

    //region adapter
    inner class GoalTypeDescriptionAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * update replaces this list as a whole and never edits it in place.
         */
        var adapterRows: List<GoalTypeDescriptionRow> = listOf()

        /**
         * The order of steps matters here. The diff has to be calculated while adapterRows still
         * holds the old list, then the list is swapped, and only then are the updates dispatched,
         * so that getItemCount already returns the new size when the RecyclerView applies them.
         */
        fun update(newAdapterRows: List<GoalTypeDescriptionRow>) {
            val diffHelper = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val oldRow = adapterRows[oldItemPosition]
                    val newRow = newAdapterRows[newItemPosition]
                    // Row type alone is enough to identify a row, because getRowsToShow adds each
                    // type at most once.
                    return oldRow.rowType == newRow.rowType
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val oldRow = adapterRows[oldItemPosition]
                    val newRow = newAdapterRows[newItemPosition]

                    // Image, header and recommended rows show only the goal type's banner and
                    // title or fixed strings, so they never count as changed. The toggle row is
                    // compared by tab and the description row by its text.
                    return when (newRow.rowType) {
                        GoalTypeDescriptionRowType.ImageRow -> true
                        GoalTypeDescriptionRowType.HeaderRow -> true
                        GoalTypeDescriptionRowType.ToggleRow -> oldRow.selectedTab == newRow.selectedTab
                        GoalTypeDescriptionRowType.DescriptionRow -> oldRow.description == newRow.description
                        GoalTypeDescriptionRowType.RecommendedRow -> true
                    }
                }
            }

            val diffResult = DiffUtil.calculateDiff(diffHelper)

            adapterRows = newAdapterRows
            // This issues targeted insert, remove and change notifications instead of reloading
            // the whole list.
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The enum id becomes the view type, and onCreateViewHolder maps it back to a layout.
            return adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                GoalTypeDescriptionRowType.ImageRow.id -> {
                    val binding = RowBannerImageBinding.inflate(layoutInflater, parent, false)
                    ViewHolderBannerImage(binding)
                }
                GoalTypeDescriptionRowType.HeaderRow.id -> {
                    val binding = RowLabelSecondaryBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSecondary(binding)
                }
                GoalTypeDescriptionRowType.ToggleRow.id -> {
                    val binding = RowToggleBtnWideBinding.inflate(layoutInflater, parent, false)

                    // The group reports both the newly checked button and the one being unchecked,
                    // so only the checked event acts. The right button selects WhyImportant and
                    // any other id selects Overview.
                    val onButtonCheckedListener = MaterialButtonToggleGroup.OnButtonCheckedListener { group, checkedId, isChecked ->
                        if (isChecked) {
                            if (checkedId == R.id.toggleBtnRight) {
                                selectedWhyImportantTab()
                            } else {
                                selectedOverviewTab()
                            }
                        }
                    }

                    ViewHolderRadioGroupWide(binding, onButtonCheckedListener)
                }
                GoalTypeDescriptionRowType.DescriptionRow.id -> {
                    // Header and description rows share one layout and holder class, so a holder
                    // from one can be recycled into the other.
                    val binding = RowLabelSecondaryBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSecondary(binding)
                }
                GoalTypeDescriptionRowType.RecommendedRow.id -> {
                    val binding = RowCardIconLabelSubtitleBinding.inflate(layoutInflater, parent, false)
                    ViewHolderCardIconLabelSubtitle(binding)
                }
                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val adapterRow = adapterRows[position]
            when (adapterRow.rowType) {
                GoalTypeDescriptionRowType.ImageRow -> {
                    // Each bind runs only when the holder has the class this row type expects, and
                    // otherwise the row is left unbound instead of failing.
                    if (holder is ViewHolderBannerImage) {
                        bindImageRow(holder)
                    }
                }
                GoalTypeDescriptionRowType.HeaderRow -> {
                    if (holder is ViewHolderLabelSecondary) {
                        bindHeaderRow(holder)
                    }
                }
                GoalTypeDescriptionRowType.ToggleRow -> {
                    if (holder is ViewHolderRadioGroupWide) {
                        bindToggleRow(holder, adapterRow.selectedTab)
                    }
                }
                GoalTypeDescriptionRowType.DescriptionRow -> {
                    if (holder is ViewHolderLabelSecondary) {
                        bindDescriptionRow(holder, adapterRow.description)
                    }
                }
                GoalTypeDescriptionRowType.RecommendedRow -> {
                    if (holder is ViewHolderCardIconLabelSubtitle) {
                        bindRecommendedRow(holder)
                    }
                }
            }
        }

        private fun bindImageRow(holder: ViewHolderBannerImage) {
            holder.image.setImageResource(goalType.bannerRes)
        }

        private fun bindHeaderRow(holder: ViewHolderLabelSecondary) {
            holder.title.text = goalType.title
        }

        private fun bindToggleRow(holder: ViewHolderRadioGroupWide, selectedTab: GoalTypeDescriptionTab?) {
            holder.buttonLeft.text = context.getString(R.string.overview)
            holder.buttonRight.text = context.getString(R.string.why_its_important)
            // A null tab leaves the toggle as it is, but getRowsToShow always gives the toggle row
            // a tab.
            val buttonId = when (selectedTab) {
                GoalTypeDescriptionTab.Overview -> holder.buttonLeft.id
                GoalTypeDescriptionTab.WhyImportant -> holder.buttonRight.id
                null -> null
            }
            if (buttonId != null) {
                holder.radioGroup.check(buttonId)
            }
        }

        private fun bindDescriptionRow(holder: ViewHolderLabelSecondary, description: String?) {
            // List tags in the string resource are replaced first and then turned into displayable
            // text, and a null description gives empty text.
            holder.title.text = description?.htmlReplaceListTags()?.htmlDisplayable()
        }

        private fun bindRecommendedRow(holder: ViewHolderCardIconLabelSubtitle) {
            holder.label.text = context.getString(R.string.recommended_goal_title)
            holder.subtitle.text = context.getString(R.string.recommended_goal_subtitle)
            holder.icon.setImageResource(R.drawable.ic_star_border_18)
        }
    }
    //endregion
}
