/*
 * Exposes a goal row's card and its GoalStatusView from the binding, for the code that binds the
 * row to use.
 */
package com.eltavo.app.adapters

import com.google.android.material.card.MaterialCardView
import com.eltavo.app.custom.GoalStatusView
import com.eltavo.app.databinding.RowGoalCardBinding

class ViewHolderGoalCard(
    binding: RowGoalCardBinding
) : BaseRecyclerViewHolder(binding.root) {
    val goalCard: MaterialCardView = binding.card
    val goalStatusView: GoalStatusView = binding.rowGoalStatusView
}
