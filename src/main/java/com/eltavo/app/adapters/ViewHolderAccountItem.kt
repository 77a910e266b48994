/*
 * Fills one account row in a list: the title, subtitle and amount text come from the account, and
 * the logo depends on whether the account is external. An external account shows its provider's
 * base64 logo when one is present, or else a generic bank icon tinted in the provider's primary
 * colour. Any other account shows the app's own logo.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.databinding.RowAccountsItemFiIconBinding
import com.eltavo.app.extensions.loadBase64Image
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.models.Account
import com.eltavo.app.utils.AccountUtils
import org.apache.commons.lang.StringUtils

class ViewHolderAccountItem(binding: RowAccountsItemFiIconBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.rowAccountsItemTitle
    val subtitle: TextView = binding.rowAccountsItemSubTitle
    val amount: TextView = binding.rowAccountsItemAmount
    val logo: ImageView = binding.fiLogo

    fun bindAccountItem(context: Context, account: Account) {
        title.text = account.accountNameNumberDescription()
        subtitle.text = account.accountSubtitleDescription(context)
        amount.text = account.availableBalanceDisplayable()

        logo.contentDescription = account.providerName

        // Clears any tint left by an earlier bind, because a recycled holder may still carry the
        // tinted generic icon.
        logo.clearColorFilter()

        if(account.isExternalAccount()) {
            if(!StringUtils.isEmpty(account.providerLogo)) {
                logo.loadBase64Image(account.providerLogo!!)
            } else {
                logo.loadDrawable(R.drawable.ic_account_balance_black_24dp)
                logo.setColorFilter(AccountUtils.getProviderPrimaryColor(context, account))
            }
        } else {
            logo.loadDrawable(R.drawable.ic_logo_light)
        }
    }
}
