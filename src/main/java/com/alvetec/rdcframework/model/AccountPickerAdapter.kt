/*
 * Supplies the rows of an account spinner, showing each RDCDepositAccount's title in one of two
 * inflated layouts: the closed view or the dropdown list. Both use the shared UISchema body font.
 * The closed view also takes its text colour from the schema and loses its horizontal padding.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

/**
 * Passes 0 as the layout resource because each view inflates its own layout rather than using
 * ArrayAdapter's default row.
 */
class AccountPickerAdapter(context: Context, listAccounts: ArrayList<RDCDepositAccount>) :
    ArrayAdapter<RDCDepositAccount>(context, 0, listAccounts) {

    val schema = UISchema.sharedInstance()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = accountView(position, convertView, parent)

        // Drop horizontal padding, keep vertical.
        view.setPadding(0, view.paddingTop, 0, view.paddingBottom)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return accountDropdown(position, convertView, parent)
    }

    private fun accountView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when the list recycles a row; otherwise it inflates with attachToRoot
        // false, leaving the parent to attach the view.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.rdc_picker_accounts_view, parent, false)

        val label = view.findViewById<TextView>(R.id.labelDepositAccount)
        VIPViewUtils.setTypeface(label, schema.fontBody)
        label.setTextColor(schema.getColorValue(label.context))

        val account = getItem(position)
        // A null item leaves the label's existing text in place.
        if (null != account) {
            label.text = account.accountTitle
        }

        return view;
    }

    private fun accountDropdown(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.rdc_picker_accounts_dropdown, parent, false)

        val label = view.findViewById<TextView>(R.id.labelDepositAccount)
        // Unlike the closed view, no text colour is set here, so the dropdown keeps the layout's
        // colour.
        VIPViewUtils.setTypeface(label, schema.fontBody)

        val account = getItem(position)
        if (null != account) {
            label.text = account.accountTitle
        }

        return view;
    }
}
