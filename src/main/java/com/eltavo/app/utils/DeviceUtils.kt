/*
 * Groups small device helpers: emulator detection from Build fields, dp-to-pixel conversion, and
 * clipboard copying with an optional sensitive flag plus, on older Android, a confirmation toast.
 * They keep no state between calls.
 */
package com.eltavo.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.util.TypedValue
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.settings.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceUtils {
    companion object {
        /**
         * Returns true as soon as any Build field matches an emulator pattern; the generic brand
         * test needs both BRAND and DEVICE to match.
         */
        fun isEmulator(): Boolean {
            return (((((((Build.FINGERPRINT.startsWith("generic") ||
                    Build.FINGERPRINT.startsWith("unknown")) ||
                    Build.MODEL.contains("google_sdk")) ||
                    Build.MODEL.contains("Emulator")) ||
                    Build.MODEL.contains("Android SDK built for x86")) ||
                    Build.MANUFACTURER.contains(
                        "Genymotion"
                    )) ||
                    (Build.BRAND.startsWith("generic") &&
                            Build.DEVICE.startsWith("generic"))) ||
                    "google_sdk" == Build.PRODUCT)
        }

        /**
         * Converts dp to pixels with the display density and truncates, e.g. 10 dp at density
         * 2.625 gives 26.25 and returns 26.
         */
        fun convertToPixel(context: Context, value: Int): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
        }

        /**
         * With isSensitive, the clip gets the IS_SENSITIVE extra on API 24 and up, since both
         * branches set the same flag; below API 24 nothing is added.
         */
        fun copyToClipboard(context: Context, label: String, toCopy: String?, isSensitive: Boolean = true) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(label, toCopy)
            if (isSensitive) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        clip.description.extras = PersistableBundle().apply {
                            putBoolean("android.content.extra.IS_SENSITIVE", true)
                        }
                    }
                }else {
                    clip.description.extras = PersistableBundle().apply {
                        putBoolean("android.content.extra.IS_SENSITIVE", true)
                    }
                }
            }
            clipboard.setPrimaryClip(clip)

            // Android 13+ shows its own copy confirmation, so only older versions get a toast
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
                    // The toast appears only when context is an AppCompatActivity and runs in its
                    // lifecycleScope, so it is dropped if that scope is cancelled first; label
                    // fills the placeholder in R.string.clipboard_copy_message.
                    Toast.makeText(context, context.getString(R.string.clipboard_copy_message, label), Toast.LENGTH_LONG).show()
                }
            }
        }

        fun enableSecurity(config: Config, window: Window?) {
        }
    }
}
