package com.eltavo.app.modules.transfer

/**
 * indexAlertVia must be the adapter position of the alert-via header; refreshing starts one row
 * after it.
 */
class ReloadAlertsAction (private val adapter: TransferSubmitActivity.TransferSubmitAdapter, private val indexAlertVia: Int, private val activity: TransferSubmitActivity) {

    // Refreshes the rows following the "alert via" header: email, plus text when allowed.
    operator fun invoke() {
        adapter.notifyItemRangeChanged(indexAlertVia + 1, if (activity.isTextAllowed) 2 else 1 )
    }

}
