/*
 * Shows Account rows in an ArrayAdapter, inflating row_accounts_item_fi_icon for both the closed
 * view and the drop-down list. Each row gets a title, a balance, a subtitle and a logo picked one
 * of three ways: a base64 provider logo, a tinted generic bank icon, or ic_logo_light for accounts
 * that are not external. For a null item, getView draws a prompt row from the
 * connect_external_financial_institution strings with an add icon, while getDropDownView returns
 * an empty View. update swaps the data and redraws.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.eltavo.app.R
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.loadBase64Image
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.models.Account
import com.eltavo.app.utils.AccountUtils

import org.apache.commons.lang.StringUtils

class OutlineAccountPickerAdapter(
    context: Context,
    private var listAccounts: List<Account>,
    val isEnabled: Boolean,
    resourceId: Int
) : ArrayAdapter<Account>(context, resourceId, listAccounts) {

    /**
     * Reuses convertView when given. Each branch clears the logo's color filter first, so a tint
     * left by an earlier row does not carry over to a recycled one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_accounts_item_fi_icon , parent, false)
        }

        val titleTV = row!!.findViewById<TextView>(R.id.row_accounts_item_title)
        val amountTV = row.findViewById<TextView>(R.id.row_accounts_item_amount)
        val subTitleTV = row.findViewById<TextView>(R.id.row_accounts_item_sub_title)
        val logoIV : ImageView = row.findViewById(R.id.fi_logo)

        val item = getItem(position)
        if (item != null) {
            titleTV.text = item.accountNameNumberDescription()
            amountTV.visibility = View.VISIBLE
            amountTV.text = item.availableBalanceDisplayable()
            subTitleTV.text = item.accountSubtitleDescription(context)

            logoIV.clearColorFilter()
            // Logo choice: an external account with a non-empty providerLogo decodes that base64
            // string. An external account without one shows the generic icon tinted with
            // AccountUtils.getProviderPrimaryColor. Any other account shows ic_logo_light.
            if (item.isExternalAccount()) {
                if (!StringUtils.isEmpty(item.providerLogo)) {
                    logoIV.loadBase64Image(item.providerLogo!!)
                } else {
                    logoIV.loadDrawable(R.drawable.ic_account_balance_black_24dp)
                    logoIV.setColorFilter(AccountUtils.getProviderPrimaryColor(context, item))
                }
            } else {
                logoIV.loadDrawable(R.drawable.ic_logo_light)
            }
        } else {
            // A null item hides the balance and clears the content description, since the prompt
            // row has no provider to describe.
            amountTV.hide()

            titleTV.text = context.getString(R.string.connect_external_financial_institution_title)
            subTitleTV.text = context.getString(R.string.connect_external_financial_institution_subtitle)

            logoIV.clearColorFilter()
            logoIV.loadDrawable(R.drawable.ic_outline_add_box_24)
            logoIV.contentDescription = null
        }
        
        return row
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        var row = convertView
        // A recycled row may be the bare View returned below for a null item, which has no
        // fi_logo, so such a view is inflated afresh rather than reused.
        if (row == null || row.findViewById<View>(R.id.fi_logo) == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_accounts_item_fi_icon , parent, false)
        }

        if (row != null) {
            val amountTV = row.findViewById<TextView>(R.id.row_accounts_item_amount)
            val titleTV = row.findViewById<TextView>(R.id.row_accounts_item_title)
            val subTitleTV = row.findViewById<TextView>(R.id.row_accounts_item_sub_title)
            val logoIV : ImageView = row.findViewById(R.id.fi_logo)

            val item = getItem(position)

            if (item != null) {
                titleTV.text = item.accountNameNumberDescription()
                subTitleTV.text = item.accountSubtitleDescription(context)
                amountTV.text = item.availableBalanceDisplayable()
                logoIV.contentDescription = item.providerName

                logoIV.clearColorFilter()
                if (item.isExternalAccount()) {
                    if (!StringUtils.isEmpty(item.providerLogo)) {
                        logoIV.loadBase64Image(item.providerLogo!!)
                    } else {
                        logoIV.loadDrawable(R.drawable.ic_account_balance_black_24dp)
                        logoIV.setColorFilter(AccountUtils.getProviderPrimaryColor(context, item))
                    }
                } else {
                    logoIV.loadDrawable(R.drawable.ic_logo_light)
                }
                return row
            } else {
                // A null item gets a blank View in the drop-down list, unlike getView, which draws
                // the prompt row for it.
                return View(context)
            }

        } else {
            return View(context)
        }
    }

    /**
     * clear() and addAll() act on the list the adapter was built with, so that list must allow
     * removal. listAccounts is then reassigned to the new list.
     */
    fun update(newListAccounts: List<Account>) {
        clear()
        addAll(newListAccounts)
        listAccounts = newListAccounts
        notifyDataSetChanged()
    }
}
