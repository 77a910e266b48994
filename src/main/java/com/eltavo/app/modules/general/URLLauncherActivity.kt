/*
 * Shows a URL in an in-app WebView under a toolbar with an optional title and a Close action.
 * Callers build the launch intent with intentWithBundle, which stores the URL and title under the
 * kURL and kTitle extras; onCreate reads them and setupView configures and loads the WebView. Page
 * load callbacks switch the base class's block-refresh state on and off, and each finished page
 * calls checkSession.
 */
package com.eltavo.app.modules.general

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityGeneralWebviewBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.extensions.setForceDark
import com.eltavo.app.modules.base.BaseSecureActivity

class URLLauncherActivity: BaseSecureActivity() {
    private lateinit var binding: ActivityGeneralWebviewBinding

    companion object {
        private const val TAG = "URLLauncherActivity"
        /**
         * Both extras are put even when null, so any intent built here passes the kURL check in
         * onCreate; the URL defaults to an empty string.
         */
        fun intentWithBundle(context: Context, url: String? = "", title: String? = ""): Intent {
            val intent = Intent(context, URLLauncherActivity::class.java)
            intent.putExtra("kURL", url)
            intent.putExtra("kTitle", title)
            return intent
        }
    }

    private var url: String? = null
    private var title: String? = null
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeneralWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)

        // An intent without the kURL extra crashes the activity at startup.
        if (!intent.hasExtra("kURL")) {
            throw IllegalStateException("Missing URL")
        }
        if (intent.hasExtra("kTitle")) {
            title = intent.getStringExtra("kTitle")
        }

        // Can still be null when the extra was put as null, and then setupView loads nothing.
        url = intent.getStringExtra("kURL")

        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Shown always as an action; selecting it is handled in onOptionsItemSelected by finishing
        // the activity.
        menu?.add(Menu.NONE, MenuIds.Close.id, Menu.FIRST, resources.getString(R.string.close)).apply {
            this?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            MenuIds.Close.id -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupView() {
        title?.let {
            setToolbarTitle(it)
        }

        webView = binding.activityGeneralWebview
        webView.settings.javaScriptEnabled = true
        // Clears the cache, including disk files, and the history before loading, so each launch
        // starts without pages kept from earlier visits.
        webView.clearCache(true)
        webView.clearHistory()
        webView.settings.domStorageEnabled = true

        webView.settings.setForceDark(this)

        webView.webViewClient = GeneralWebViewClient()
        webView.webChromeClient = GeneralWebChromeClient()

        url?.let {
            webView.loadUrl(it)
        }
    }

    inner class GeneralWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Blocks refreshing while a page loads; onPageFinished lifts the block again.
            startBlockRefreshing()
        }

        override fun onPageFinished(view: WebView, url: String) {
            stopBlockRefreshing()
            // Runs after every finished page, so session state is checked each time the WebView
            // navigates.
            checkSession()
        }
    }

    inner class GeneralWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }
}
