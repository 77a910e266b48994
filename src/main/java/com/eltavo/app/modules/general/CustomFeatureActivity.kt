/*
 * Shows one configured feature, picked by the "kFeatureId" extra, as a web page inside a WebView.
 * onCreate observes both the feature list and the financial profile, and each emission calls
 * processCustomFeature. That method does nothing until both values are present and stops once a
 * feature has been assigned. processFeature can end the screen with a dialog for bill pay;
 * otherwise setupView resets web storage, attaches the clients, a JavaScript bridge and a download
 * listener, and then loads the URL built by customFeatureManager. Downloads go through
 * DownloadManager and are opened by the receiver registered in onCreate and removed in onDestroy,
 * while file uploads pass through resultLauncherInputFileRequestCode and mFilePathCallback.
 */
package com.eltavo.app.modules.general

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityGeneralWebviewBinding
import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.extensions.setForceDark
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.models.Feature
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DeviceUtils

import java.io.File
import retrofit2.Call

import org.json.JSONObject

/**
 * The caller gets RESULT_CANCELED until a page finishes loading or a post-login feature is closed,
 * and both of those set RESULT_OK.
 */
class CustomFeatureActivity : BaseSecureActivity() {
    private lateinit var binding: ActivityGeneralWebviewBinding
    /**
     * Assigned once in processFeature, and its initialisation is what stops processCustomFeature
     * from setting the view up a second time.
     */
    private lateinit var feature: Feature
    /**
     * Latest values from the two LiveData observers; both must be non-null before the feature is
     * resolved.
     */
    private var features: List<Feature>? = null
    private var financialProfile: FinancialProfile? = null
    /**
     * Read from the "IsPostLoginFeature" extra; it changes what the Close menu item does.
     */
    private var isPostLoginFeature = false

    /**
     * Registered in onCreate, as registerForActivityResult must be before the activity starts, and
     * launched from onShowFileChooser.
     */
    lateinit var resultLauncherInputFileRequestCode: ActivityResultLauncher<Intent>
    /**
     * Pending WebView upload callback; it receives null if it is replaced and is cleared once a
     * result has been delivered.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var webView: WebView

    /**
     * Stays null if the system service is not a DownloadManager; in that case no download listener
     * is attached and the receiver does nothing.
     */
    private var mDownloadManager: DownloadManager? = null
    /**
     * Reacts to ACTION_DOWNLOAD_COMPLETE by looking up the finished id, and only when that row
     * says STATUS_SUCCESSFUL it shows a toast and tries to open the file.
     */
    private val broadcastReceiverDownload = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (mDownloadManager != null) {
                    // An id with no matching row makes moveToFirst return false, so nothing is
                    // shown.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                    val query = DownloadManager.Query().setFilterById(id)
                    // use closes the cursor even if reading a column throws.
                    mDownloadManager!!.query(query).use { cursor ->
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        val title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
                        val desc = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
                        val url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)) //download file's url
                        val type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)) //download file's type
                        // Declared var because a file: URI is replaced below by a content URI.
                        var uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))) //download destination's uri
                        val size = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) //download file's total size
                        Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()

                        // A file: URI is turned into a content URI through FileProvider so it can
                        // be handed out with a read grant; if the authority below is not set up
                        // for a provider, getUriForFile throws and the outer catch logs it.
                        if ("file" == uri.scheme) {
                            uri.path?.let { filePath ->
                                uri = FileProvider.getUriForFile(
                                    context,
                                    "com.eltavo.android.dcu.FileProvider",
                                    File(filePath)
                                )
                            }
                        }
                        try {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.setDataAndType(uri, type)
                            // Lets the app that opens the file read the content URI for this
                            // intent only.
                            i.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            context.startActivity(i)
                        } catch (x: ActivityNotFoundException) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.could_not_find_application), Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    }
                }
            } catch (ex: Exception) {
                // Any failure while reading or opening the download is only logged.
                ex.printStackTrace()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGeneralWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        // Leaves RESULT_CANCELED in place until a page has loaded or Close is handled for a
        // post-login feature.
        setResult(RESULT_CANCELED)

        // Passes the picked document to the WebView as a one-element array on RESULT_OK with a
        // data string, and as null otherwise, which the WebView takes as a cancelled choice.
        resultLauncherInputFileRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            //handle the data in the resultIntent
            //use mFilePathCallback to pass the uri data to the webView
            var uri: Array<Uri>? = null
            // With no pending callback there is nothing to answer.
            if (mFilePathCallback == null)
                return@registerForActivityResult

            val dataString = result.data?.dataString
            if (result.resultCode == android.app.Activity.RESULT_OK && dataString != null)
                uri = arrayOf(Uri.parse(dataString))
            mFilePathCallback?.onReceiveValue(uri)
            // Cleared so that a later chooser does not answer a callback that was already used.
            mFilePathCallback = null
        }

        // The feature id is required, so a missing extra crashes at once instead of showing an
        // empty page.
        if (!intent.hasExtra("kFeatureId")) {
            throw IllegalStateException("Missing feature Id")
        }
        isPostLoginFeature = intent.getBooleanExtra("IsPostLoginFeature", false)

        // as? yields null rather than throwing if the cast fails.
        mDownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager

        // Paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiverDownload,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )

        // Whichever observer fires last with both values set triggers the setup, and later
        // emissions are ignored once feature is assigned.
        dataManager.features.observe(this) {
            features = it

            processCustomFeature()
        }

        dataManager.financialProfile.observe(this) {
            financialProfile = it

            processCustomFeature()
        }

        // Turned off while this screen is open and turned back on only when the activity is
        // finishing.
        ApptentiveManager.enableEngage(false)

        checkSession()
    }

    override fun onPause() {
        // onPause also runs whenever the screen goes to the background, so isFinishing limits the
        // re-enable to a real exit.
        if (isFinishing) {
            ApptentiveManager.enableEngage(true)
        }

        super.onPause()
    }

    override fun onDestroy() {
        unregisterReceiver(broadcastReceiverDownload)

        super.onDestroy()
    }

    /*
     * ------------------------------
     * Toolbar
     * ------------------------------
     */

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Close is always shown as an action and is handled by id in onOptionsItemSelected.
        menu?.add(
            Menu.NONE, MenuIds.Close.id, 1,
            resources.getString(R.string.close)
        )?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MenuIds.Close.id -> {
                // For a post-login feature, Close first reports the step to the server; finish and
                // home happen only on a successful response, and a failure goes to
                // handleBasicException without calling finish here.
                if (isPostLoginFeature) {
                    setResult(RESULT_OK)
                    // Home finished when it opened this step, so the step is marked done here and home shown again
                    serviceCallManager.updateFeature(intent.getStringExtra("kFeatureId")!!, object : ServiceCallback<UserProfileResponse> {
                        override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) {
                            finish()
                            navigationManager.goToHome(this@CustomFeatureActivity)
                        }

                        override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {
                            handleBasicException(t)
                        }
                    })
                    return true
                }

                // Any other feature just closes and keeps whatever result was last set.
                finish()

                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /*
     * ------------------------------
     * Private methods
     * ------------------------------
     */

    private fun processCustomFeature() {
        // Copied into locals so the null checks smart-cast.
        val features = this.features
        val financialProfile = this.financialProfile

        // If customFeatureManager returns null, feature stays unassigned, so the next emission
        // from either observer tries again.
        if (features == null || financialProfile == null || this::feature.isInitialized) {
            return
        }

        val featureId = intent.getStringExtra("kFeatureId")

        val feature = customFeatureManager.feature(featureId, features)
        if (feature != null) {
            processFeature(feature, featureId, financialProfile)

            // Check if needs to send event
            if (featureId == "fico") {
                ApptentiveManager.setEvent(ApptentiveEvents.ViewFICO)
            }
        }
    }

    private fun processFeature(
        feature: Feature, featureId: String?,
        financialProfile: FinancialProfile?
    ) {
        // Assigned before the bill pay check, so even when that check stops with a dialog, a later
        // emission will not run the setup again.
        this.feature = feature

        // Bill pay needs at least one checking account of the internal link type among the active
        // cash accounts; with none, every dialog button finishes the screen and the WebView is
        // never set up.
        if (featureId == "billpay") {
            // Check for billpay authorisation for checkings
            val cashAccounts = financialProfile?.cash?.activeAccounts()
            val checkingAccounts = AccountUtils.checkingAccounts(cashAccounts, AccountLinkType.INTERNAL.value)
            if (checkingAccounts.isEmpty()) {
                AlertUtils.showInfoDialog(
                    this, getString(R.string.error_bill_pay),
                    getString(R.string.bill_pay_checking_error_message),
                    object : IAlertDialogCallback {
                        override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                            finish()
                        }

                        override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                            finish()
                        }

                        override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                            finish()
                        }

                        override fun didShowAlert() {}
                    }
                )

                return
            }
        }

        setupView()
    }

    /**
     * Configures the WebView, the touch hook, the JavaScript bridge and the download listener, and
     * then loads the feature URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupView() {
        feature.title?.let {
            setToolbarTitle(it)
        }

        // Web storage, cache, form data, history and SSL choices are all wiped on each setup, so
        // nothing from an earlier page session carries over.
        WebStorage.getInstance().deleteAllData()

        webView = binding.activityGeneralWebview

        webView.apply {
            settings.javaScriptEnabled = true
            clearCache(true)
            clearFormData()
            clearHistory()
            clearSslPreferences()
            settings.domStorageEnabled = true
            settings.setForceDark(this@CustomFeatureActivity)
            webViewClient = GeneralWebViewClient()
            webChromeClient = GeneralWebChromeClient()
            // Each touch counts as user interaction; returning false lets the WebView still handle
            // the event.
            setOnTouchListener { v, event ->
                onUserInteraction()
                false
            }

            // Page scripts reach WebAppInterface as PFWebNativeAPI, and only its
            // @JavascriptInterface methods are exposed.
            addJavascriptInterface(WebAppInterface(), "PFWebNativeAPI")

            // The download listener is attached only when DownloadManager was obtained.
            mDownloadManager?.let {
                setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                    var filename = ""

                    // Example: for attachment; filename="a.pdf" there is no later ';', so indexEnd
                    // becomes the header length, the slice is "a.pdf" with quotes, and trimming
                    // leaves a.pdf; with a following '; size=1' the slice stops at that ';'.
                    if (contentDisposition.contains("filename=")) {
                        val index = contentDisposition.indexOf("filename=") + 9
                        var indexEnd = contentDisposition.indexOf(";", index)
                        if (indexEnd <= 0) indexEnd = contentDisposition.length

                        if (indexEnd > 0) {
                            filename = contentDisposition.substring(index, indexEnd).trim().trim('"')
                        } else {
                            filename = "Untitled"
                        }
                    } else {
                        // With no filename parameter, the platform guesses a name from the URL,
                        // the header and the MIME type.
                        filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
                    }
                    // Every name, parsed or guessed, passes through downloadFileName, so only its
                    // last path segment is used as the destination.
                    filename = downloadFileName(filename)

                    // DownloadManager saves to external storage, so unless the state is
                    // MEDIA_MOUNTED a dialog is shown and nothing is enqueued.
                    val state = Environment.getExternalStorageState()
                    if (state != Environment.MEDIA_MOUNTED) {
                        var title: Int
                        var msg: String

                        if (state == Environment.MEDIA_SHARED) {
                            // SD card is mounted via USB into another device as mass storage.
                            msg = getString(R.string.download_sdcard_busy_dlg_msg) // sd card is busy
                            title = R.string.download_sdcard_busy_dlg_title
                        } else {
                            // SD card isn't inserted at all - nowhere to save the file
                            msg = getString(R.string.download_no_sdcard_dlg_msg, filename) // no sd card
                            title = R.string.download_no_sdcard_dlg_title
                        }
                        AlertDialog.Builder(this@CustomFeatureActivity)
                            .setTitle(title)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setMessage(msg)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        // Before Android 10, writing to the public Downloads folder needs
                        // WRITE_EXTERNAL_STORAGE; without it the permission is requested and this
                        // download is dropped, so the link has to be tapped again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (ActivityCompat.checkSelfPermission(
                                    this@CustomFeatureActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101) // your request code
                                return@setDownloadListener
                            }
                        }

                        try {
                            val request = DownloadManager.Request(Uri.parse(url))
                            request.run {
                                // allowScanningByMediaScanner is deprecated from Android 10, so it
                                // is called only on older versions.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    allowScanningByMediaScanner()
                                }

                                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                setTitle(filename)
                                setMimeType(mimeType)
                                setDescription("Downloading $filename")
                                // Saves into the public Downloads folder under the cleaned name.
                                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

                                // The WebView's cookies for the URL and the URL itself as referer
                                // are sent, so the request carries the same session cookies as the
                                // page.
                                val cookies = CookieManager.getInstance().getCookie(url)
                                cookies?.let { addRequestHeader("Cookie", cookies) }
                                addRequestHeader("referer", url)
                            }
                            Toast.makeText(this@CustomFeatureActivity, R.string.downloading, Toast.LENGTH_SHORT).show()
                            // The finished download is picked up by broadcastReceiverDownload.
                            it.enqueue(request)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            Toast.makeText(this@CustomFeatureActivity, R.string.download_not_available, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }


        }

        // An empty id loads nothing and shows no dialog, so the screen stays blank.
        if (feature.id.isEmpty()) {
            return
        }

        val title = feature.title
        // A known custom feature loads the URL the manager builds, and a null URL loads nothing;
        // an unknown one shows a dialog whose buttons all finish the screen.
        this.features?.let { features ->
            if (customFeatureManager.hasCustomFeature(feature.id, features)) {
                customFeatureManager.customFeatureRequest(feature.id, features)?.let {
                    webView.loadUrl(it)
                }
            } else {
                AlertUtils.showInfoDialog(this@CustomFeatureActivity, title, getString(R.string.unable_to_load_request), object : IAlertDialogCallback {
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                    override fun didShowAlert() {}
                })
            }
        }
    }

    /**
     * Backslashes become slashes so File.name keeps the last segment whichever separator was used;
     * for example ..\docs\a.pdf becomes ../docs/a.pdf and then a.pdf. An empty name, "." or ".."
     * names no file and becomes "Untitled".
     */
    private fun downloadFileName(name: String): String {
        val baseName = File(name.replace('\\', '/')).name
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") "Untitled" else baseName
    }

    /**
     * Hands the link to any app that accepts ACTION_VIEW; if there is none, an error dialog is
     * shown and a warning logged.
     */
    private fun showInExternalBrowser(uri: Uri) {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = uri
        try {
            startActivity(viewIntent)
        } catch (ex: ActivityNotFoundException) {
            val alertTitle = getString(R.string.error)
            val alertMessage = getString(R.string.could_not_find_application)
            val filledMessage = String.format(alertMessage)
            AlertUtils.showInfoDialog(this@CustomFeatureActivity, alertTitle, filledMessage)

            Log.w(TAG, "Couldn't find activity to view mimetype: 16842790")
        }
    }

    /*
     * ------------------------------
     * Inner classes
     * ------------------------------
     */

    inner class GeneralWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
        }

        /**
         * Any finished load, later navigations included, sets RESULT_OK.
         */
        override fun onPageFinished(view: WebView, url: String) {
            setResult(RESULT_OK)
        }

        /**
         * mailto goes to a mail app and tel to the dialer; https links to a host other than the
         * current page's open outside the app; everything else, including http and same-host
         * https, stays in the WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                val scheme = it.scheme // "http", "https", "mailto", "tel", or "market"
                when (scheme) {
                    "mailto" -> {
                        val i = Intent(Intent.ACTION_SENDTO, it)
                        try {
                            startActivity(i)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(this@CustomFeatureActivity, R.string.could_not_find_application, Toast.LENGTH_LONG).show()
                        }
                        return true // false - then it will handle link, true - your own handling
                    }

                    "tel" -> {
                        val i = Intent(Intent.ACTION_DIAL, it)
                        try {
                            startActivity(i)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(this@CustomFeatureActivity, R.string.could_not_find_application, Toast.LENGTH_LONG).show()
                        }
                        return true // false - then it will handle link, true - your own handling
                    }

                    "https" -> {
                        // PDF and CSV links over https are never sent to the external browser,
                        // even on another host, so the WebView loads them and a file response can
                        // reach the download listener.
                        if (it.lastPathSegment?.endsWith(".pdf", true) == true) {
                            return false
                        }

                        if (it.lastPathSegment?.endsWith(".csv", true) == true) {
                            return false
                        }

                        // Compares the link host with the current page's host as plain strings;
                        // for example, a page on host A and a link to host B opens externally.
                        if (!Uri.parse(view?.url).host.equals(it.host)) {
                            showInExternalBrowser(it)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    inner class GeneralWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        /**
         * A previous unanswered callback gets null before it is replaced, so each callback is
         * answered once.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = filePathCallback

            val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"

            // Combine them together
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose file to upload")
            // Returning true tells the WebView that the app will answer the callback.
            resultLauncherInputFileRequestCode.launch(chooserIntent)
            return true
        }
    }

    inner class WebAppInterface {
        /**
         * Called from page JavaScript on a WebView thread rather than the main thread; failures
         * are logged and nothing is reported back to the page.
         */
        @JavascriptInterface
        fun copyToClipboard(label: String, text: String) {
            try {
                DeviceUtils.copyToClipboard(this@CustomFeatureActivity, label, text, false)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Expects a JSON string with title, text and url; a missing key makes getString throw, and
         * the share is dropped after logging. Example: title T, text Hi and url u give the plain
         * text Hi, two CRLF pairs, then u, plus HTML with a link labelled T.
         */
        @JavascriptInterface
        fun shareLink(data: String) {
            try {
                val jObject = JSONObject(data)
                val title = jObject.getString("title")
                val text = jObject.getString("text")
                val url = jObject.getString("url")

                val shareText = text + "\r\n\r\n" + Uri.parse(url)
                val shareHtml = text + "<br/><br/><a href=\"" + Uri.parse(url) + "\">" + title + "</a>"

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TITLE, title)
                    putExtra(Intent.EXTRA_SUBJECT, title)
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_HTML_TEXT, shareHtml)
                }
                // The chooser is titled with the shared title.
                startActivity(Intent.createChooser(shareIntent, title))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /*
     * ------------------------------
     * Companion
    * ------------------------------
     */

    companion object {
        private const val TAG = "CustomFeatureActivity"

        /**
         * Builds the intent this activity needs; these extra keys must match the ones read in
         * onCreate and onOptionsItemSelected, or onCreate throws for a missing feature id.
         */
        fun intentWithBundle(context: Context, featureId: String, isPostLoginFeature: Boolean = false): Intent {
            val intent = Intent(context, CustomFeatureActivity::class.java).apply {
                putExtra("kFeatureId", featureId)
                putExtra("IsPostLoginFeature", isPostLoginFeature)
            }
            return intent
        }
    }

}
