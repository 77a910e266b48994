/*
 * Shows a fixed row of achievement badges, one per entry in adapterRows, coloured by the user's
 * progress. update diffs new progress against the old by position, then swaps the data in. A click
 * goes through select, which records the chosen type and redraws the affected rows, before the
 * callback is told. While nothing is selected, achieved badges pulse; after a selection, other
 * achieved badges are dimmed when captions show.
 */
package com.eltavo.app.adapters.goals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.databinding.RowAchievementItemBinding
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.extensions.pulse
import com.eltavo.app.models.Achievement
import com.eltavo.app.utils.DrawableUtils

/**
 * Adapter to display achievements and user progress on the Goals Screen
 */
class AchievementsRowAdapter(
    val context: Context,
    val adapterRows: ArrayList<AchievementType>,
    val showCaptions: Boolean,
    val callback: GoalAchievementsRowAdapterCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once in init from the adapter's context and reused for every row inflation.
     */
    private var layoutInflater: LayoutInflater
    /**
     * Progress entries matched to rows by achievement type id; null, or a missing entry, draws
     * that row as not achieved.
     */
    private var achievements: List<Achievement>? = null
    /**
     * Null means no selection, which keeps badges undimmed and lets achieved ones pulse.
     */
    private var achievementTypeSelected: AchievementType? = null

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * Updates adapter with provided achievements data
     *
     * @param newAchievements [List<Achievement>?] - Achievements list containing user progress
     * @param selected [AchievementType] - Determines if adapter has a selected achievement type. null if none selected.
     */
    fun update(newAchievements: List<Achievement>?, selected: AchievementType? = null) {
        // The diff runs before achievements is replaced, because areContentsTheSame reads the old
        // list from that field and the new one from the argument.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            // The row set never changes, so both sizes are adapterRows.size and only content
            // changes can be reported.
            override fun getOldListSize(): Int {
                return adapterRows.size
            }

            override fun getNewListSize(): Int {
                return adapterRows.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Each position maps to a type id through getItemViewType; if the entries found
                // differ, or only one list has one, that row is rebound.
                val old = achievements?.firstOrNull {
                    it.achievementType == getItemViewType(oldItemPosition)
                }

                val new = newAchievements?.firstOrNull {
                    it.achievementType == getItemViewType(newItemPosition)
                }

                return old == new
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItemPosition == newItemPosition
            }
        })

        // Assigned before dispatching so the rebinding triggered by dispatchUpdatesTo reads the
        // new progress and selection.
        achievements = newAchievements
        achievementTypeSelected = selected
        result.dispatchUpdatesTo(this)
    }

    /**
     * Redraws both the previously selected row and the newly selected one, matched by id, so only
     * the old row loses its highlight. The first selection redraws every row, as the other achieved
     * badges are then dimmed and stop pulsing.
     */
    private fun select(selected: AchievementType) {
        // Tapping the already selected badge triggers no redraw.
        if (selected === achievementTypeSelected) {
            return
        }

        val previousIndex = adapterRows.indexOfFirst {
            // With nothing selected this is false for every row, giving -1.
            achievementTypeSelected?.id?.let { id -> it.id == id } == true
        }

        // If a selection existed but its type is not in adapterRows, neither branch runs and no
        // old row is redrawn.
        if (previousIndex != -1) {
            notifyItemChanged(previousIndex)
        } else if (achievementTypeSelected == null) {
            notifyItemRangeChanged(0, itemCount)
        }

        // The notifications above only schedule rebinding, so the redrawn rows already see this
        // new value.
        achievementTypeSelected = selected

        val index = adapterRows.indexOfFirst {
            achievementTypeSelected?.id?.let { id -> it.id == id } == true
        }

        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        return adapterRows.size
    }

    /**
     * The type id serves as view type; onCreateViewHolder ignores it and every row gets the same
     * holder, but the diff uses it to find each row's achievement.
     */
    override fun getItemViewType(position: Int): Int {
        return adapterRows.get(position).id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowAchievementItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolderAchievementItem(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Bind correct viewholder using row data
        val achievementType = adapterRows[position]

        when (holder) {
            is ViewHolderAchievementItem -> {
                bindAchievementItem(holder, achievementType, position)
            }
        }
    }

    private fun bindAchievementItem(
        holder: ViewHolderAchievementItem,
        achievementType: AchievementType,
        position: Int
    ) {
        // For example, a type with id 3 binds the first entry whose achievementType is 3; with
        // none found, achieved stays false.
        val achievement =
            achievements?.firstOrNull { achievement -> achievement.achievementType == achievementType.id }

        val achieved = achievement?.achieved == true

        val accessibilityText: String

        val tintColor: Int
        val rippleColor: Int

        if (achieved) {
            accessibilityText = context.getString(R.string.achieved)

            // Dimmed only when captions are shown and some other type is selected; unachieved
            // badges use the progress background instead.
            val colorRes = if (achievementTypeSelected != null &&
                achievementType !== achievementTypeSelected &&
                showCaptions
            ) R.color.colorBrandDisabled else R.color.colorBrand
            holder.button.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            )

            rippleColor = R.color.colorWhite
            tintColor = rippleColor

        } else {
            accessibilityText = context.getString(R.string.not_achieved)

            holder.button.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorProgressBackground
                )
            )

            tintColor = R.color.colorBarUnselected
            rippleColor = tintColor
        }

        // Badge Icon
        DrawableUtils.getTintedDrawable(context, achievementType.badgeRes, tintColor)
            ?.let {
                // If the tinted drawable comes back null, the button keeps whatever icon it had
                // from an earlier binding.
                holder.button.icon = it
            }

        // Ripple Color
        holder.button.setRippleColorResource(rippleColor)

        // Without a callback, no click listener or content description is set here.
        if (callback != null) {
            holder.button.setOnClickListener {
                select(achievementType)
                callback.achievementSelected(achievementType)
            }

            holder.button.contentDescription =
                context.getString(
                    R.string.achievement_badge_content_description,
                    context.resources.getStringArray(R.array.achievementTitles)[achievementType.arrayIndex],
                    accessibilityText
                )
        }

        // With a single badge the button is disabled and hidden from accessibility, and the row
        // itself carries the description, even when callback is null.
        if (adapterRows.size == 1) {
            holder.button.isEnabled = false
            holder.button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            holder.button.isFocusable = false

            holder.itemView.contentDescription =
                context.getString(
                    R.string.achievement_badge_content_description,
                    context.resources.getStringArray(R.array.achievementTitles)[achievementType.arrayIndex],
                    accessibilityText
                )
        }

        // Caption
        holder.caption.text =
            context.resources.getStringArray(R.array.achievementTitles)[achievementType.arrayIndex]
        holder.caption.visibility = if (showCaptions) View.VISIBLE else View.GONE

        // Only achieved badges pulse, and only with nothing selected; the first selection redraws
        // every row through select, so they stop.
        if (achieved && achievementTypeSelected == null) {
            // The last argument is position times 72, so row 0 passes 0 and row 3 passes 216.
            holder.button.pulse(1.05f, 144L, position * 72L)
        }
    }
}
