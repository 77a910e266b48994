/*
 * Binds one account to a row showing its name and number, an amount, a subtitle and a strip
 * coloured by its provider. The divider view is exposed, but this class never changes it.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eltavo.app.databinding.RowAccountsItemBinding
import com.eltavo.app.models.Account
import com.eltavo.app.utils.AccountUtils

class ViewHolderAccountsItem(binding: RowAccountsItemBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.rowAccountsItemTitle
    val amount: TextView = binding.rowAccountsItemAmount
    val subtitle: TextView = binding.rowAccountsItemSubTitle
    val brandStrip: View = binding.brandStrip
    val divider: View = binding.dividerLine.root

    /** Shows the account's name and number, amount, subtitle and provider colour. */
    fun bindAccount(account: Account, context: Context) {
        title.text = account.accountNameNumberDescription()
        // A debt account shows its available credit, and any other account shows its available
        // balance.
        amount.text = if (account.isDebtAccount()) account.availableCreditDisplayable() else account.availableBalanceDisplayable()
        subtitle.text = account.accountSubtitleDescription(context)
        // Recolours on every bind, so a recycled row never keeps another provider's colour.
        brandStrip.setBackgroundColor(AccountUtils.getProviderPrimaryColor(context, account))
    }
}
