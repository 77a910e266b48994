/*
 * Ends the loading state of one account-number row once its account request finishes. On success
 * with an account present, it swaps the spinner back to the button and has the adapter's callbacks
 * show the bottom sheet with that account's ACH number. On failure, it restores the button and
 * shows a long error toast.
 */
package com.eltavo.app.adapters

import android.view.View
import android.widget.Toast
import com.eltavo.app.R
import com.eltavo.app.models.AccountResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

class AccountNumberMenuCallback (private val holder: ViewHolderAccountNumbersItem, private val adapter: AccountsAdapter) : ServiceCallback<AccountResponse> {
    /**
     * If the call to get account numbers succeeded, then show the bottom sheet for the holder
     */
    override fun onResponse(call: Call<AccountResponse>?, response: AccountResponse) {
        // When the response carries no account, nothing runs, so the spinner stays visible and the
        // button stays hidden.
        response.accountData.account?.let { account ->
                holder.spinner.visibility = View.INVISIBLE
                holder.button.visibility = View.VISIBLE
                // Only the account number is shown here, so the routing number is passed as null.
                adapter.adapterCallbacks.showRoutingAccountNumberBottomSheet(null, account.achNumber)

        }
    }

    /**
     * Otherwise notify the user that there is an error
     */
    override fun onFailure(call: Call<AccountResponse>?, t: Throwable) {
        holder.spinner.visibility = View.INVISIBLE
        holder.button.visibility = View.VISIBLE

        Toast.makeText(adapter.context, adapter.context.getString(R.string.account_number_error), Toast.LENGTH_LONG).show()
    }

    override fun onChallenge(call: Call<AccountResponse>?, data: StepUpData?) {
        super.onChallenge(call, data)
    }
}
