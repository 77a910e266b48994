/*
 * Shows a prompt asking the user to update the app, choosing mandatory or optional wording by
 * comparing the installed version against a minimum version. The factory method stores both
 * versions in the fragment arguments, onCreate reads them back, and onCreateView builds the text
 * and wires the two buttons. "Install now" opens the Play Store listing, while "install later"
 * saves a deferral timestamp and posts result 1. Cancelling the dialog posts result -1 under the
 * same result key.
 */
package com.eltavo.app.modules.onboarding.fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.extensions.versionString
import com.eltavo.app.utils.PrefUtils
import java.util.Calendar
import java.util.Date

/**
 * A [DialogFragment] subclass.
 * Use the [VersionUpdateDialog.newInstance] factory method to
 * create an instance of this fragment.
 */
class VersionUpdateDialog : DialogFragment() {

    // The minimum and preferred app versions
    private lateinit var preferredVersion: String
    /**
     * Decides whether the dialog is mandatory, which hides the "install later" button.
     */
    private lateinit var minimumVersion: String

    /**
     * @see Fragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys missing from the arguments fall back to the default string rather than failing.
        arguments?.let {
            preferredVersion = it.getString(VERSION_UPDATE_PREFERRED_VERSION_TAG, "0000.0000.0000")
            minimumVersion = it.getString(VERSION_UPDATE_MINIMUM_VERSION_TAG, "0000.0000.0000")
        }
    }

    /**
     * @see Fragment.onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_version_update, container, false)
        val relativeLayout: RelativeLayout = view as RelativeLayout
        val textView: TextView = relativeLayout.findViewById(R.id.text)
        val installNow: TextView = relativeLayout.findViewById(R.id.installNow)
        val installLater: TextView = relativeLayout.findViewById(R.id.installLater)

        // A null versionName becomes an empty string, and everything from the first '-' on is
        // dropped, so "2.1.0-debug" becomes "2.1.0" before versionString is applied.
        val currentVersion = (inflater.context.packageManager.getPackageInfo(inflater.context.packageName, 0).versionName ?: "").substringBefore('-').versionString()
        // Both sides are Strings, so this is a character-by-character comparison, not a numeric
        // one.
        if (currentVersion < minimumVersion) {
            val text = String.format("%s<br/><br/><b>%s</b>",
                    resources.getString(R.string.messageAppUpdate),
                    resources.getString(R.string.messageAppUpdateMandatory))
            // The mandatory wording uses HTML for the bold line, so it goes through HtmlCompat
            // instead of being set as plain text.
            textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the dialog's
            // geometry stays the same in both modes.
            installLater.visibility = View.INVISIBLE
        }
        else {
            // The optional wording has no markup, so plain newlines separate the two messages.
            val text = String.format("%s\n\n%s",
                    resources.getString(R.string.messageAppUpdate),
                    resources.getString(R.string.messageAppUpdateNonMandatory))
            textView.text = text
            installLater.visibility = View.VISIBLE
        }

        installNow.setOnClickListener {
            // The context is null once the fragment is detached, and in that case the click does
            // nothing.
            context?.let { context ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                    // Limiting the intent to the Play Store app makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which triggers the web
                    // fallback below.
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
                }
            }
        }
        installLater.setOnClickListener {
            context?.let { context ->
                // Compute the date until which installation is deferred and save it to shared preferences
                val deferredInstallDate = Date()
                val c = Calendar.getInstance()
                c.time = deferredInstallDate
                // Adds the configured number of days to now and stores the result as epoch
                // milliseconds. With 3 days, a tap at noon Monday stores noon Thursday.
                c.add(Calendar.DATE, resources.getInteger(R.integer.deferredInstallDays))
                PrefUtils.setSharedPrefLong(context, PrefUtilsKeys.DeferredAppUpdate.key, c.time.time)
            }
            // Posted even when the context was null, so the caller always hears about the
            // deferral.
            setFragmentResult(VERSION_UPDATE_RESULT_TAG, bundleOf("result" to 1))
            // Dismissing allowing state loss avoids an exception if the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }

        return relativeLayout
    }

    /**
     * @see DialogFragment.onStart
     */
    override fun onStart() {
        super.onStart()
        // Set window attributes
        val application = PFApplication.getApplication()
        dialog?.window?.apply {
            val lp = attributes
            // Converts a 320dp square to pixels; a density of 2.0 gives 640 by 640.
            lp.width = (320f * application.screenDensity).toInt()
            lp.height = (320f * application.screenDensity).toInt()
            lp.alpha = 1f
            lp.dimAmount = 0.666f
            // OR-ing keeps the window's existing flags while turning on dimming.
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // The attributes must be assigned back for the window to apply the changes.
            attributes = lp
        }
    }

    /**
     * @see DialogFragment.onCancel
     */
    override fun onCancel(dialog: DialogInterface) {
        // Posted before calling super, for cancellation by the back button or a touch outside the
        // dialog.
        setFragmentResult(VERSION_UPDATE_RESULT_TAG, bundleOf("result" to -1))
        super.onCancel(dialog)
    }

    companion object {

        private const val VERSION_UPDATE_PREFERRED_VERSION_TAG = "preferredVersion"
        private const val VERSION_UPDATE_MINIMUM_VERSION_TAG = "minimumVersion"
        /**
         * Public so that hosts can register a listener for the result under this key.
         */
        const val VERSION_UPDATE_RESULT_TAG = "VersionUpdateResult"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param minimumVersion The minimum version of the app.
         * @param preferredVersion The preferred version of the app.
         * @return A new instance of fragment VersionUpdateDialog.
         */
        fun newInstance(preferredVersion: String, minimumVersion: String) =
                VersionUpdateDialog().apply {
                    // The arguments bundle is restored when the fragment is recreated, so the
                    // versions survive configuration changes.
                    arguments = Bundle().apply {
                        putString(VERSION_UPDATE_PREFERRED_VERSION_TAG, preferredVersion)
                        putString(VERSION_UPDATE_MINIMUM_VERSION_TAG, minimumVersion)
                    }
                }
    }
}
