/*
 * Lists StringRules rows, each showing a check or a close icon in brand or error color according
 * to the rule's isValid flag, with the rule's description as its text. The adapter only reads
 * isValid, so callers must update the rules and rebind to show changes. allRulesMet summarizes the
 * same flags.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerView
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowValidationRuleBinding

class RuleRecyclerAdapter(
    var rulesList: List<StringRules>,
    var context: Context
): BaseRecyclerView<BaseRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {

        val binding = RowValidationRuleBinding.inflate(LayoutInflater.from(context), parent, false)

        return RulesRowViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return rulesList.size
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)

        (holder as RulesRowViewHolder).let {

            // swapIcon skips unchanged icons, so rebinding a rule whose state didn't change causes
            // no animation.
            rulesList[position].isValid.also { valid ->

                when(valid) {
                    true -> it.swapIcon(R.drawable.ic_baseline_check_24, ContextCompat.getColor(context, R.color.colorBrand))
                    false -> it.swapIcon(R.drawable.ic_baseline_close_24, ContextCompat.getColor(context, R.color.colorError))
                }

            }

            it.text.text = rulesList[position].ruleDescription

        }

    }

    /**
     * True when every rule's isValid is set, and also for an empty list.
     */
    fun allRulesMet(): Boolean {

        var met = true

        rulesList.forEach {

            if (!it.isValid) { met = false }

        }

        return met

    }

}
