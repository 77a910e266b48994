/*
 * Shows a static HTML "about" text. The raw resource is read into a string on the IO dispatcher,
 * then converted with htmlDisplayable and set on the text view on the main thread. A session check
 * starts when the screen is created.
 */
package com.eltavo.app.modules.futurelook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.modules.base.BaseSecureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils

class FutureLookAboutActivity : BaseSecureActivity() {

    private lateinit var textView: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_future_look_about)
        setupView()
        // Must be assigned before loadFile, whose main-thread step writes to this view.
        textView = findViewById(R.id.display_text)
        loadFile()
        // Runs alongside the file load; a failed check sends the user to login.
        checkSession()
    }

    /*
      Sets up the toolbar and its title.
     */
    private fun setupView() {
        setupToolbar(true)
        setToolbarTitle(R.string.title_future_look_about)
    }

    private fun loadFile() {
        lifecycleScope.launch(Dispatchers.IO) {
            val fis = resources.openRawResource(R.raw.about_future_look)
            // use closes the stream even if reading throws.
            val fileData = fis.use { IOUtils.toString(it) }

            // Views may only be changed on the main thread, so the result is posted back there.
            lifecycleScope.launch(Dispatchers.Main) {
                textView.text = fileData.htmlDisplayable()
            }
        }
    }

    companion object {

        const val TAG = "FutureLookAboutActivity"

        fun createIntentWithBundle(context: Context): Intent {
            return Intent(context, FutureLookAboutActivity::class.java)
        }
    }
}
