/*
 * Builds and shows app-styled dialogs, toasts and balloon tooltips from any Context. Every dialog
 * builder is wrapped in a ContextThemeWrapper with R.style.alertDialogStyle, so all dialogs share
 * one theme. Most dialogs are non-cancellable and report button presses through an
 * IAlertDialogCallback. Those dialogs call canShowAlert first, so a finishing Activity gets no
 * dialog.
 */
package com.eltavo.app.utils

import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.extensions.toPx
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec

class AlertUtils {
    companion object {
        /**
         * Returns false only for an Activity that is finishing, where showing a dialog would
         * attach to a dying window; any other Context passes.
         */
        private fun canShowAlert(context: Context): Boolean {
            if (context is Activity) {
                return !context.isFinishing
            }

            return true
        }

        fun showToast(msg: String?, context: Context) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        fun showDebugToast(msg: String?, context: Context) {
        }

        /**
         * Shared by showDisclosure, and available to callers that need a themed builder with their
         * own buttons.
         */
        fun createAlertDialogBuilder(context: Context): AlertDialog.Builder {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            return AlertDialog.Builder(ctw)
        }

        fun showInfoDialog(context: Context, title: String?, msg: String?) {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            val alertDialog = AlertDialog.Builder(ctw)
            alertDialog.setTitle(title)
            alertDialog.setMessage(msg)
            // Back press and outside taps cannot dismiss it, so the OK button is the only way out.
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(R.string.ok, null)
            if (canShowAlert(context)) {
                alertDialog.show()
            }
        }

        fun showInfoDialog(context: Context, title: String?, msg: String?, alertDialogCallback: IAlertDialogCallback) {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            val alertDialog = AlertDialog.Builder(ctw)
            alertDialog.setTitle(title)
            alertDialog.setMessage(msg)
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(R.string.ok) { dialogInterface, i -> alertDialogCallback.positiveButtonClicked(dialogInterface,i) }
            if (canShowAlert(context)) {
                alertDialog.show()
            }
        }

        /**
         * The negative button goes to cancelButtonClicked, while showYesNoDialog sends its
         * negative button to negativeButtonClicked.
         */
        fun showCancellableDialog(context: Context, title: String?, msg: String?, positiveButtonText: String?, negativeButtonText: String?, alertDialogCallback: IAlertDialogCallback) {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            val alertDialog = AlertDialog.Builder(ctw)
            alertDialog.setTitle(title)
            alertDialog.setMessage(msg)
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(positiveButtonText) { dialogInterface, i -> alertDialogCallback.positiveButtonClicked(dialogInterface,i) }
            alertDialog.setNegativeButton(negativeButtonText) { dialogInterface, i -> alertDialogCallback.cancelButtonClicked(dialogInterface,i) }
            if (canShowAlert(context)) {
                alertDialog.show()
            }
        }

        fun showYesNoDialog(context: Context, title: String?, msg: String?, positiveButtonText: String?, negativeButtonText: String?, alertDialogCallback: IAlertDialogCallback) {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            val alertDialog = AlertDialog.Builder(ctw)
            alertDialog.setTitle(title)
            // The message is parsed as HTML, so tags such as <b> render as styled text; a null msg
            // throws at the !! before anything is shown.
            alertDialog.setMessage(HtmlCompat.fromHtml(msg!!, HtmlCompat.FROM_HTML_MODE_LEGACY))
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(positiveButtonText) { dialogInterface, i -> alertDialogCallback.positiveButtonClicked(dialogInterface,i) }
            alertDialog.setNegativeButton(negativeButtonText) { dialogInterface, i -> alertDialogCallback.negativeButtonClicked(dialogInterface,i) }
            if (canShowAlert(context)) {
                alertDialog.show()
            }
        }

        /**
         * The caller supplies the dialog body as a view; this one calls show without the
         * canShowAlert check used by the dialogs above.
         */
        fun showYesNoDialogWithCustomView(context: Context, view: View?, title: String?, positiveButtonText: String?, negativeButtonText: String?, alertDialogCallback: IAlertDialogCallback) {
            val ctw = ContextThemeWrapper(context, R.style.alertDialogStyle)
            val alertDialog = AlertDialog.Builder(ctw)
            alertDialog.setTitle(title)
            alertDialog.setCancelable(false)
            alertDialog.setView(view)
            alertDialog.setPositiveButton(positiveButtonText) { dialogInterface, i -> alertDialogCallback.positiveButtonClicked(dialogInterface,i) }
            alertDialog.setNegativeButton(negativeButtonText) { dialogInterface, i -> alertDialogCallback.negativeButtonClicked(dialogInterface,i) }
            alertDialog.show()
        }

        /**
         * Unlike the other dialogs, setCancelable is not called, so the disclosure can also be
         * closed with back or an outside tap.
         */
        fun showDisclosure(context: Context, title: String, body: Spanned?) {
            val builder = createAlertDialogBuilder(context)

            builder.setTitle(title)
            builder.setMessage(body)
            builder.setPositiveButton(context.getString(R.string.done)) { dialogInterface, _ -> run { dialogInterface.dismiss() } }
            builder.show()
        }

        /**
         * Inflates R.layout.tooltip into a balloon spanning 0.875 of the width, fills its title
         * and HTML message views, then shows it above or below the anchor.
         */
        fun showTooltip(context: Context, anchorView: View, title: String, message: String) {
            val balloon = Balloon.Builder(context)
                .setLayout(R.layout.tooltip)
                .setWidthRatio(0.875f)
                .setHeight(BalloonSizeSpec.WRAP)
                .setCornerRadius(4.toPx.toFloat())
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setLifecycleOwner(context as AppCompatActivity?)
                .setBackgroundColorResource(R.color.colorPopoverTint)
                .setArrowColorResource(R.color.colorPopoverTint)
                .build()

            val headerView = balloon.getContentView().findViewById(R.id.title) as TextView
            headerView.text = title

            val textView = balloon.getContentView().findViewById(R.id.message) as TextView
            textView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

            val screenHeight = PFApplication.getApplication().windowHeight
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)
            // The balloon opens toward the larger half of the screen: with windowHeight 2000, an
            // anchor top at y 1200 is at least 1000, so the balloon goes above it; at y 400 it
            // goes below.
            if ((anchorLocation[1] >= screenHeight / 2)) {
                balloon.showAlignTop(anchorView)
            } else {
                balloon.showAlignBottom(anchorView)
            }
        }
    }
}
