/*
 * Shows an image passed as bytes in an intent extra, under a toolbar titled for the front or back
 * side. The companion builds that intent with the same two extra keys that onCreate reads. The
 * bytes are decoded off the main thread, and the bitmap is set on the view back on the main
 * thread.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityImageZoomBinding
import com.eltavo.app.modules.base.BaseSecureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageZoomActivity : BaseSecureActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = ActivityImageZoomBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val imageView = viewBinding.image

        setupToolbar(true)
        this.setToolbarTitle(
            getString(
                if (intent.getBooleanExtra("kBool", true))
                    R.string.image_zoom_front
                else
                    R.string.image_zoom_back
            )
        )

        val imgBytes = intent.getByteArrayExtra("kDepositCheck")
        // With no byte extra, nothing is decoded and the image view stays empty.
        imgBytes?.let {
            // lifecycleScope cancels this job if the activity is destroyed before decoding ends.
            lifecycleScope.launch(Dispatchers.Default) {
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                withContext(Dispatchers.Main) {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }

        checkSession()
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads, or the screen shows no image and
         * the default title.
         */
        fun intentWithBundle(context: Context, imageBytes: ByteArray, isFront: Boolean): Intent {
            return Intent(context, ImageZoomActivity::class.java).apply {
                putExtra("kDepositCheck", imageBytes)
                putExtra("kBool", isFront)
            }
        }
    }
}
