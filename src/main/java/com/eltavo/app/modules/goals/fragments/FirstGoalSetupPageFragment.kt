/*
 * Renders one informational page of the first goal setup pager as a vertical list. The page id
 * arrives in the "kPage" argument set by newInstance, and onCreate maps it to a
 * FirstGoalSetupPageType. onCreateView builds the rows for that type and hands them to the inner
 * adapter. The adapter diffs them against its current rows and binds an image-and-title row and a
 * description row, each with its own view holder.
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
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderImageLabel
import com.eltavo.app.adapters.ViewHolderLabelSecondary
import com.eltavo.app.databinding.FragmentFirstGoalSetupPageBinding
import com.eltavo.app.databinding.RowImageLabelBinding
import com.eltavo.app.databinding.RowLabelSecondaryBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.fragments.base.BaseSecureFragment

class FirstGoalSetupPageFragment : BaseSecureFragment() {

    /**
     * Null when the argument holds an id that fromInt does not know; getRowsToShow then yields no
     * rows and the page stays empty.
     */
    private var pageType: FirstGoalSetupPageType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("kPage").let { pageId ->
            this.pageType = FirstGoalSetupPageType.fromInt(pageId!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentFirstGoalSetupPageBinding.inflate(layoutInflater, container, false)
        // set up recycler
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter is created anew for each view, so it starts empty and this first update
        // fills it.
        val adapter = FirstGoalSetupPageAdapter(mContext)
        binding.recyclerView.adapter = adapter

        // display content
        val rowsToShow = getRowsToShow()
        adapter.update(rowsToShow)

        return binding.root
    }

    /**
     * Each known page gives two rows: a header with an icon and a title, followed by a
     * description. For example, page id 1 gives the badge icon with the achievements title, then
     * the achievements description.
     */
    private fun getRowsToShow(): List<FirstGoalSetupPageRow> {
        val list = mutableListOf<FirstGoalSetupPageRow>()
        when (this.pageType) {
            FirstGoalSetupPageType.SelectSavingsGoalPage -> {
                list.add(
                    FirstGoalSetupPageRow(
                        FirstGoalSetupPageRowType.ImageLabelRow,
                        R.drawable.ic_bullseye_arrow,
                        getString(R.string.select_savings_goal_title)
                    )
                )
                list.add(
                    FirstGoalSetupPageRow(
                        FirstGoalSetupPageRowType.DescriptionRow,
                        subtitle = getString(R.string.select_savings_goal_description)
                    )
                )
            }
            FirstGoalSetupPageType.AchievementsPage -> {
                list.add(
                    FirstGoalSetupPageRow(
                        FirstGoalSetupPageRowType.ImageLabelRow,
                        R.drawable.ic_badge_check,
                        getString(R.string.achievements_title)
                    )
                )
                list.add(
                    FirstGoalSetupPageRow(
                        FirstGoalSetupPageRowType.DescriptionRow,
                        subtitle = getString(R.string.achievements_description)
                    )
                )
            }
            else -> {}
        }
        return list
    }

    companion object {
        const val TAG = "FirstGoalSetupPageFragment"

        fun newInstance(pageType: Int): FirstGoalSetupPageFragment {
            return FirstGoalSetupPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("kPage", pageType)
                }
            }
        }
    }

    inner class FirstGoalSetupPageAdapter(
        val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Holds the current rows; update replaces this list only after the diff has been computed
         * against it.
         */
        var adapterRows: List<FirstGoalSetupPageRow> = emptyList()

        /**
         * On the first call the old list is empty, so passing two rows dispatches a single
         * insertion of two items at position 0.
         */
        fun update(newAdapterRows: List<FirstGoalSetupPageRow>) {
            val diffResults = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    // Rows are matched by type alone, which is enough because each page holds at
                    // most one row of each type.
                    return oldItem.rowType == newItem.rowType
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    // Switching on the new row's type is enough because DiffUtil only asks about
                    // pairs that areItemsTheSame has already found to share a type. The when is
                    // exhaustive over the enum, so adding a row type forces a new branch here.
                    return when (newItem.rowType) {
                        FirstGoalSetupPageRowType.ImageLabelRow -> {
                            oldItem.imageRes == newItem.imageRes && oldItem.title == newItem.title
                        }
                        FirstGoalSetupPageRowType.DescriptionRow -> {
                            oldItem.subtitle == newItem.subtitle
                        }
                    }
                }
            })
            // The list has to be replaced before dispatching, because the notify calls make
            // RecyclerView read getItemCount and bind positions from the new rows.
            adapterRows = newAdapterRows
            diffResults.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return this.adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The enum id becomes the view type, which onCreateViewHolder maps back to a row
            // layout.
            return this.adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                FirstGoalSetupPageRowType.ImageLabelRow.id -> {
                    val binding =
                        RowImageLabelBinding.inflate(layoutInflater, parent, false)
                    ViewHolderImageLabel(binding)
                }
                FirstGoalSetupPageRowType.DescriptionRow.id -> {
                    val binding =
                        RowLabelSecondaryBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSecondary(binding)
                }
                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val adapterRow = this.adapterRows[position]
            when (adapterRow.rowType) {
                // Image
                FirstGoalSetupPageRowType.ImageLabelRow -> {
                    // The type check keeps a holder of another kind from being bound as this row;
                    // such a holder is left as it was inflated.
                    if (holder is ViewHolderImageLabel) {
                        bindImageLabelRow(holder, adapterRow.imageRes, adapterRow.title)
                    }
                }
                // Label
                FirstGoalSetupPageRowType.DescriptionRow -> {
                    if (holder is ViewHolderLabelSecondary) {
                        bindDescriptionRow(holder, adapterRow.subtitle)
                    }
                }
            }
        }

        private fun bindImageLabelRow(
            holder: ViewHolderImageLabel,
            imageRes: Int?,
            title: String?
        ) {
            // A null image leaves whatever drawable the recycled holder already shows, while a
            // null title clears the text.
            imageRes?.let { holder.image.setImageResource(it) }
            holder.title.text = title
        }

        private fun bindDescriptionRow(
            holder: ViewHolderLabelSecondary,
            subtitle: String?
        ) {
            val copy = subtitle
            holder.title.text = copy
        }
    }
}
