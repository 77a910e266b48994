package com.eltavo.app.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import com.eltavo.app.databinding.CustomProgressDialogBinding

/**
 * A bare spinner over the screen while a request runs; no title, no frame.
 */
class ATProgressDialog(context: Context, cancelable: Boolean) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(CustomProgressDialogBinding.inflate(LayoutInflater.from(context)).root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable)
        // A stray tap beside the spinner must not drop it while the request still runs.
        setCanceledOnTouchOutside(false)
    }
}
