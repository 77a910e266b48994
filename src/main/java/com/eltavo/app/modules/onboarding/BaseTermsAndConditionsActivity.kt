/*
 * Shows a hosted HTML document in a web view and makes the user scroll to its end before agreeing,
 * with a separate link to download the PDF copy. During setup, the subclass sets its labels
 * through setText, and its fileName builds both asset URLs. When the page finishes loading, the
 * checkbox is enabled right away if the page doesn't scroll. Otherwise it is enabled once the web
 * view reports onScrollToBottom. Checking the box enables agree, which calls the subclass's
 * onClickedAgree. Back leaves for login instead of the previous screen.
 */
package com.eltavo.app.modules.onboarding

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityOnboardTermsviewBinding
import com.eltavo.app.extensions.setForceDark
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.base.BaseSecureActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//To support HTML content, extends BaseSecure,
abstract class BaseTermsAndConditionsActivity : BaseSecureActivity(), PFWebViewScrollEvents{
    /**
     * Public so subclasses can set texts in setText; assigned in onCreate before setupView runs.
     */
    lateinit var binding: ActivityOnboardTermsviewBinding
    private lateinit var webViewFrame: FrameLayout
    private lateinit var webView: PFWebView
    lateinit var checkbox: CheckBox
    lateinit var agreeButton: Button
    /**
     * url and pdfUrl stay null and downloadAvailable stays false unless a site profile exists when
     * setupView runs.
     */
    private var url: String? = null
    private var pdfUrl: String? = null
    private var downloadAvailable = false
    open var fileName: String = ""

    //overrides navigation to go to back to login since we are blocking usage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardTermsviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        // With the navigation icon removed, the back callback below is the only way out, and it
        // goes to login.
        toolbar()?.navigationIcon = null
        setupView()

        onBackPressedDispatcher.addCallback(this) {
            navigationManager.goToLogin(logoutManager) }
    }

    private fun setupView(){
        webViewFrame = binding.activityOnboardWebviewFrame
        webView = binding.activityOnboardTermsviewWebview
        checkbox = binding.activityOnboardTermsviewCheckbox
        agreeButton = binding.activityOnboardTermsviewAgree
        // Called only after binding, checkbox and agreeButton are assigned, because subclass
        // overrides write to all three.
        setText()
        agreeButton.setOnClickListener { onClickedAgree() }
        agreeButton.isEnabled = false
        binding.activityOnboardTermsviewDownloadLink.setOnClickListener { downloadAgreement(fileName) }

        //checkbox stays disabled until the document has been scrolled to the bottom
        checkbox = binding.activityOnboardTermsviewCheckbox
        checkbox.isEnabled = false
        // Runs on every toggle, so unchecking the box disables agree again.
        checkbox.setOnCheckedChangeListener { _, _ -> tryEnableAgree()}

        //clicks on the disabled checkbox area show the scroll instructions
        binding.activityOnboardAgreeFrame.setOnClickListener{
            // The toast shows only while the checkbox is disabled; showCheckbox also makes this
            // frame unclickable.
            if(!checkbox.isEnabled)
                Toast.makeText(this, getString(R.string.onboard_scroll_instructions), Toast.LENGTH_SHORT).show()}

        webView = binding.activityOnboardTermsviewWebview
        webView.setScrollDelegate(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setForceDark(this, true)
        webView.clearCache(true)
        webView.webChromeClient = GeneralWebChromeClient()
        webView.clearHistory()
        // Kept hidden until onPageFinished, so a half-loaded page is never shown.
        webView.visibility = View.INVISIBLE

        ContextCompat.registerReceiver(this, downloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.visibility = View.VISIBLE
                //wait a second before checking whether the page needs scrolling
                lifecycleScope.launch(Dispatchers.Default) {
                    delay(1000)
                    lifecycleScope.launch(Dispatchers.Main) {
                        if(!webView.canScrollVertically(1)){ //check if the page can scroll, only enable if it can't (ie short doc where no scrolling is required)
                            showCheckbox()
                        } }

                }
            }
        }

        // Without a site profile nothing is loaded and the download link only shows the
        // not-available toast.
        val siteProfile = dataManager.siteProfile.value as SiteProfile?
        if(siteProfile != null){
            // For fileName "esign" this is siteAssetEndPoint + "/esign.html", while pdfUrl is
            // siteAssetsURL + "esign.pdf" with no separator added.
            url = config.siteAssetEndPoint + "/" + fileName + ".html"
            pdfUrl = siteProfile.config?.siteAssetsURL + fileName + ".pdf"
            downloadAvailable = true
            url?.let { webView.loadUrl(it) }
        }
    }

    //when onScroll Event triggered (no more scrolling and reached bottom of scrollable area)
    override fun onScrollToBottom(){
        //dont check the box, make user physically engage
        showCheckbox()
    }

    /**
     * Enables the box without checking it, so the user must still tap it before agree turns on.
     */
    fun showCheckbox(){
        checkbox.isEnabled = true
        checkbox.isClickable = true
        binding.activityOnboardAgreeFrame.isClickable = false
    }

    private fun downloadAgreement(fileName: String){

        if(downloadAvailable){
            //storage permission is only needed on older APIs
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                    return
                }
            }
            Toast.makeText(applicationContext, getString(R.string.downloading), Toast.LENGTH_SHORT).show()
            // Errors from parsing or enqueueing are printed and swallowed, after the downloading
            // toast has already been shown.
            try{
                val downManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                val uri = Uri.parse(pdfUrl)
                val request = DownloadManager.Request(uri)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Saved as fileName.pdf in the public Downloads folder, with a notification shown
                // when it completes.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$fileName.pdf")
                downManager.enqueue(request)
            }catch(e: Exception){e.printStackTrace()}
        }else{
            Toast.makeText(applicationContext, getString(R.string.download_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    private fun tryEnableAgree(){
        agreeButton.isEnabled = checkbox.isChecked
    }

    //To be overriden
    open fun onClickedAgree(){

    }

    open fun setText(){

    }

    /**
     * Registered in setupView for download-complete broadcasts; it shows a toast on every
     * broadcast it receives.
     */
    val downloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
        }
    }

    inner class GeneralWebChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }
}
