package com.eltavo.app.adapters

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.eltavo.app.R
import com.eltavo.app.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This extension exists to make convenient use of access to the [AccountsAdapter] variables
 */
internal suspend fun AccountsAdapter.copyRoutingNumber(lifecycleScope: LifecycleCoroutineScope, holder: ViewHolderLabelValueButton) {
    // withContext suspends the caller until the sleep ends, so the copy below always runs after
    // the 300 ms pause, and the sleep blocks an IO thread rather than the caller's.
    withContext(Dispatchers.IO) {
        // Short delay off the main thread before copying
        Thread.sleep(300)
    }
    DeviceUtils.copyToClipboard(context, context.getString(R.string.routing_number), routingNumber, false)

    // Launched on Main so the visibility changes run on the UI thread whatever dispatcher resumed
    // this function.
    lifecycleScope.launch(Dispatchers.Main) {
        holder.spinner.visibility = View.INVISIBLE
        holder.button.visibility = View.VISIBLE
    }
}
