package com.eltavo.app.exceptions

import android.content.Context
import com.eltavo.app.R
import java.io.IOException

/**
 * Fails a call before it goes out when the device is offline. An IOException, as OkHttp
 * interceptors may only throw those.
 */
class NoInternetException(context: Context) : IOException(context.getString(R.string.network_error_msg_body))
