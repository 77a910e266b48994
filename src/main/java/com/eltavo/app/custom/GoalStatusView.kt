/*
 * Compound card that shows one goal slot: a new-goal prompt, a fetch-failed warning, or a goal's
 * title, description, amounts, progress ring and transfer status. Callers pass all state through
 * update, which stores it and then redraws through updateView, picking a branch by GoalViewType.
 * goalContentDescription reads back the text views, so it reflects whatever the last update or
 * setTransferSummary wrote.
 */
package com.eltavo.app.custom

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.eltavo.app.R
import com.eltavo.app.enums.GoalType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.models.Goal
import com.eltavo.app.modules.goals.GoalViewType
import com.eltavo.app.utils.DrawableUtils
import org.apache.commons.lang.StringUtils

class GoalStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var goal: Goal? = null
    /**
     * Three-state flag: null shows the undecided transfers text, true shows scheduled, and false
     * shows none scheduled.
     */
    private var hasAssociatedPayments: Boolean? = null
    private var isGoalLoading: Boolean = false
    private var goalViewType = GoalViewType.GoalView

    private lateinit var titleTextView: TextView
    private lateinit var goalDescriptionTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var transferSummary: TextView
    private lateinit var imageView: ImageView
    private lateinit var progressBar: CircularProgressIndicator

    /**
     * Inflates with attachToRoot true so the lookups below find the children inside this view;
     * every lateinit view is set here before update can run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_goal_status, this, true).apply {
            titleTextView = findViewById(R.id.view_goal_status_title)
            goalDescriptionTextView = findViewById(R.id.view_goal_description)
            descriptionTextView = findViewById(R.id.view_goal_status_description)
            transferSummary = findViewById(R.id.view_goal_status_transfer_summary)
            imageView = findViewById(R.id.view_goal_status_image)
            progressBar = findViewById(R.id.view_goal_status_progress)
        }
    }

    /**
     * All four fields are stored before updateView runs, because updateView reads only the fields
     * and not these parameters.
     */
    fun update(goalViewType: GoalViewType, goal: Goal?, hasAssociatedPayments: Boolean?, isGoalLoading: Boolean) {
        this.goal = goal
        this.hasAssociatedPayments = hasAssociatedPayments
        this.goalViewType = goalViewType
        this.isGoalLoading = isGoalLoading
        updateView()
    }

    private fun updateView() {
        when(goalViewType) {
            // AddGoal changes the views only when no goal is given; with a non-null goal the view
            // keeps its previous contents.
            GoalViewType.AddGoal -> if (goal == null) {
                titleTextView.text = context.getString(R.string.new_goal)
                hide(descriptionTextView)
                hide(goalDescriptionTextView)
                imageView.setImageResource(R.drawable.add_circle_svg)
                imageView.contentDescription = context.getString(R.string.add_goal)

                // While loading, the ring spins indeterminately; otherwise it is reset to an empty
                // determinate ring.
                if (isGoalLoading) {
                    transferSummary.text = context.getString(R.string.refreshing_goals_description)
                    progressBar.setIndeterminate(true)
                } else {
                    transferSummary.text = context.getString(R.string.new_goal_description)
                    progressBar.setIndeterminate(false)
                    progressBar.progress = 0
                }
            }

            GoalViewType.GoalFetchError -> {
                titleTextView.text = context.getString(R.string.fetch_failed)
                hide(descriptionTextView)
                hide(goalDescriptionTextView)
                imageView.setImageResource(R.drawable.ic_warning_red_inset_24dp)

                // The warning icon stays in both cases; only the ring, the accessibility text and
                // the summary switch between the loading and idle states.
                if (isGoalLoading) {
                    progressBar.setIndeterminate(true)
                    imageView.contentDescription = context.getString(R.string.refreshing_goals_description)
                    transferSummary.text = context.getString(R.string.loading)
                } else {
                    progressBar.setIndeterminate(false)
                    progressBar.progress = 0
                    imageView.contentDescription = context.getString(R.string.refresh_goals)
                    transferSummary.text = context.getString(R.string.fetch_failed_description)
                }

                return
            }

            GoalViewType.GoalView -> {
                // In GoalView with a null goal nothing is redrawn.
                goal?.let {
                    titleTextView.text = goalTitle()
                    // The description is cleared first so a previous goal's text does not linger
                    // when this goal has no subtitle.
                    imageView.contentDescription = ""

                    // goalSubTitle returns the title only when a subtitle exists, because
                    // goalTitle then shows the subtitle as the header; e.g. subtitle "Trip" and
                    // title "Save" give header "Trip" and description "Save".
                    goalSubTitle()?.takeUnless { it.isNullOrEmpty() }?.let {
                        imageView.contentDescription = it
                        progressBar.contentDescription = it
                    }

                    // The text is set even when blank, so the hidden view never keeps an older
                    // description.
                    if (it.description.isNotBlank()) {
                        show(goalDescriptionTextView)
                    } else {
                        hide(goalDescriptionTextView)
                    }
                    goalDescriptionTextView.text = it.description

                    // The progress text is shown only when both balanceAgainstGoal and goalAmount
                    // are set.
                    val balance = it.balanceAgainstGoal
                    val target = it.goalAmount
                    if (balance != null && target != null) {
                        show(descriptionTextView)
                        // Both amounts are formatted for display, put into the goal_progress
                        // string, and parsed as HTML in compact mode.
                        descriptionTextView.text = HtmlCompat.fromHtml(
                                context.getString(
                                        R.string.goal_progress,
                                        it.doubleToAmountDisplayable(balance.toDouble()),
                                        it.doubleToAmountDisplayable(target.toDouble()).toString()
                                ), HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        hide(descriptionTextView)
                        descriptionTextView.text = ""
                    }

                    // Loading hides the amounts line even when both amounts were just shown above.
                    if (isGoalLoading) {
                        hide(descriptionTextView)
                        progressBar.setIndeterminate(true)
                        transferSummary.text = context.getString(R.string.refreshing_goals_description)
                    } else {
                        // Progress stays at 0 unless both amounts are present
                        val goalAmounts = arrayOf<Double?>(it.goalAmount, it.balanceAgainstGoal)
                        // The percentage is truncated: a balance of 250 against 1000 gives 25, and
                        // 333 against 1000 gives 33.
                        val progress = if (goalAmounts.all { amount -> amount != null }) {
                            goalAmounts.filterNotNull()
                            (it.balanceAgainstGoal!!.toDouble() / it.goalAmount!!.toDouble() * 100).toInt()
                        } else {
                            0
                        }
                        progressBar.setIndeterminate(false)
                        // Progress is written only when it changes, so an unchanged value does not
                        // restart the animation; animated setProgress exists only from API 24 (N).
                        if (progressBar.progress != progress) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                progressBar.setProgress(progress, true)
                            } else {
                                progressBar.progress = progress
                            }
                        }
                        // This compares the ring's stored progress, which ProgressBar clamps to
                        // its range, so a balance above the target reads as full and shows the
                        // completed text.
                        transferSummary.text = if (progressBar.progress >= progressBar.max) {
                            context.getString(R.string.goal_completed)
                        } else {
                            when (hasAssociatedPayments) {
                                null -> context.getString(R.string.automatic_transfers_tbd)
                                true -> context.getString(R.string.automatic_transfers_scheduled)
                                else -> context.getString(R.string.no_automatic_transfers_scheduled)
                            }
                        }
                    }
                    // The icon comes from the goal type; if no bitmap is produced, the previous
                    // image stays.
                    DrawableUtils.getCircleBitmapFromDrawable(context,
                            GoalType.fromValue(it.goalType).iconRes)?.let {
                        imageView.setImageBitmap(it)
                    }
                }
            }
        }
    }

    /**
     * Overwrites only the summary line; a later update in a branch that sets the summary replaces
     * it again.
     */
    fun setTransferSummary(@StringRes stringRes: Int) {
        transferSummary.text = context.getString(stringRes)
    }

    /**
     * Prefers a non-empty subtitle over the title as the header text.
     */
    private fun goalTitle() : String? = if(goal != null) {
        if (!StringUtils.isEmpty(goal?.subtitle)) {
            goal?.subtitle
        } else {
            goal?.title
        }
    } else {
        context.getString(R.string.new_goal)
    }

    private fun goalSubTitle() : String? {
        return if (!StringUtils.isEmpty(goal?.subtitle)) {
            goal?.title
        } else
            null
    }

    /**
     * The loading state wins over everything else. With a goal, the text joins the current header,
     * type, description, amounts and summary, so call it after update. With no goal, it uses the
     * fetch-failed text for GoalFetchError and otherwise the current summary, such as the new-goal
     * text.
     */
    fun goalContentDescription(): String =
        if (isGoalLoading) {
            context.getString(R.string.refreshing_goals_description)
        } else {
            goal?.let {
                context.getString(
                    R.string.goal_status_content_description,
                    titleTextView.text,
                    GoalType.fromValue(it.goalType).title,
                    goalDescriptionTextView.text,
                    descriptionTextView.text,
                    transferSummary.text
                )
            }
                ?: if (goalViewType == GoalViewType.GoalFetchError) {
                    context.getString(R.string.fetch_failed_description)
                } else {
                    transferSummary.text.toString()
                }
        }
}
