/*
 * Feeds a spinner of accounts. The closed spinner shows one label with the account name and
 * number, while each drop-down row shows a title, subtitle, available balance and an institution
 * icon. Rows are inflated only when no recycled view is passed in. getPosition maps an account id
 * back to its list index so that a caller can preselect an account.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.extensions.loadBase64Image
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.models.Account
import com.eltavo.app.utils.AccountUtils
import org.apache.commons.lang.StringUtils

class AccountPickerAdapter(
    context: Context,
    private var listAccounts: List<Account>,
    val isEnabled: Boolean,
    resource: Int
) : ArrayAdapter<Account>(
    context, resource, listAccounts
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        // A recycled view is reused when given; otherwise one is inflated without attaching,
        // because the spinner attaches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.spinner_item_account_picker, parent, false
            )
        }
        val rowLabel: TextView = convertView!!.findViewById(R.id.textLabel)
        rowLabel.text = listAccounts[position].accountNameNumberDescription()
        rowLabel.isEnabled = isEnabled
        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.row_accounts_item_fi_icon, parent, false
            )
        }
        val rowBalance = convertView!!.findViewById<TextView>(R.id.row_accounts_item_amount)
        val rowTitle = convertView.findViewById<TextView>(R.id.row_accounts_item_title)
        val rowSubTitle = convertView.findViewById<TextView>(R.id.row_accounts_item_sub_title)

        val rowIcon = convertView.findViewById<ImageView>(R.id.fi_logo)

        val account = listAccounts[position]

        rowTitle.text = account.accountNameNumberDescription()

        rowSubTitle.text = account.accountSubtitleDescription(context)

        rowBalance.text = account.availableBalanceDisplayable()

        rowIcon.contentDescription = account.providerName
        // A recycled row may still carry the tint from the fallback icon branch, so it is cleared
        // before the new icon loads.
        rowIcon.clearColorFilter()

        // External accounts show the provider's base64 logo, or a generic bank icon tinted with
        // the provider color when no logo exists; every other account gets the app logo.
        if (account.isExternalAccount()) {
            if (!StringUtils.isEmpty(account.providerLogo)) {
                loadBase64Image(rowIcon, account.providerLogo!!)
            } else {
                loadDrawable(rowIcon, R.drawable.ic_account_balance_black_24dp)
                rowIcon.setColorFilter(
                    AccountUtils.getProviderPrimaryColor(
                        context, account
                    )
                )
            }
        } else {
            loadDrawable(rowIcon, R.drawable.ic_logo_light)
        }
        return convertView
    }

    /**
     * Scans the list in order and returns the first index whose accountId matches. It returns null
     * for a null id or no match, e.g. ids [a, b, b] looked up with b gives 1.
     */
    fun getPosition(accountId: String?): Int? {

        if (accountId == null)
            return null

        for ((index, account) in listAccounts.withIndex()) {
            if (account.accountId == accountId) {
                return index
            }
        }

        return null
    }
}
