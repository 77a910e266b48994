/*
 * Shows the deposit registration agreement, or a message about the current registration status, in
 * a WebView, chosen by the registration status of the shared DepositModel. onCreate applies the
 * theme, then sets up the accept/decline bar only for unregistered users. It then configures the
 * WebView and hands off to one status handler. Every handler renders through onShowContent, which
 * wraps the model's htmlContent in an HTML page styled by webViewCSS. When no content is cached,
 * the agreement is fetched through NetworkQueue and rendered on the main thread. Accepting posts
 * the acceptance and then acts on the refreshed status.
 */
package com.alvetec.rdcframework.activities

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle

import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.dialogs.WorkingDialog
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.utility.EventManager.RDCUserEvents
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

class RegistrationActivity : AppCompatActivity(), MenuProvider {
	/**
	 * Holds this activity so the anonymous client and callback objects below can reach it, since
	 * `this` inside them means the object itself.
	 */
	private lateinit var mContext: RegistrationActivity
	private lateinit var mWebView: WebView
	private lateinit var mProgress: ProgressBar
	private lateinit var mModel: DepositModel
	private lateinit var mSchema: UISchema
	private lateinit var bottomBar: LinearLayout

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mContext = this

		/* Before we do anything, make sure the deposit model is properly configured */
		DepositModel.setApplicationContext(this)
		// Read only after setApplicationContext above, so the shared model is configured before
		// use.
		mModel = DepositModel.sharedInstance()
		mSchema = UISchema.sharedInstance()

		// Check for initial theme
		if (mSchema.themeResourceId > 0) setTheme(mSchema.themeResourceId)

		// Inflated after setTheme, because a theme set later would not apply to the views already
		// created.
		setContentView(R.layout.rdc_activity_registration)

		// Configure the bottom bar (accept/decline)
		bottomBar = findViewById(R.id.bottomBar)
		// The buttons are styled and wired only while unregistered. In every other status the bar
		// is hidden here, and the status handlers hide it again.
		if (mModel.registrationStatus == RDCRegistrationStatus.UNREGISTERED) {
			val acceptAgreement = findViewById<MaterialButton>(R.id.rdc_accept_agreement)
			val declineAgreement = findViewById<MaterialButton>(R.id.rdc_decline_agreement)

			bottomBar.setBackgroundColor(mSchema.getColorPrimary(this@RegistrationActivity))
			acceptAgreement.setTextColor(mSchema.getColorOnPrimary(this@RegistrationActivity))
			declineAgreement.setTextColor(mSchema.getColorOnPrimary(this@RegistrationActivity))
			mSchema.setMaterialButtonStyle(this@RegistrationActivity, acceptAgreement, false)
			mSchema.setMaterialButtonStyle(this@RegistrationActivity, declineAgreement, false)
			// When no button font is configured, both buttons keep the typeface from the layout.
			mSchema.fontButton?.also {
				acceptAgreement.typeface = it
				declineAgreement.typeface = it
			}

			acceptAgreement.setOnClickListener { _: View? -> onAccept() }
			// Declining only reports the event and closes; nothing is sent over the network.
			declineAgreement.setOnClickListener {
				EventManager.sendUserEventNotification(RDCUserEvents.viewTermsDecline)
				finish()
			}
		} else {
			bottomBar.visibility = View.GONE
		}

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)
		if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		VIPViewUtils.setToolbarSchema(this@RegistrationActivity, toolbar)
		mContext.setTitle(resources.getString(R.string.rdc_registration_title))

		mProgress = findViewById(R.id.progressBar)
		mWebView = findViewById(R.id.webView)
		// Kept invisible until the chrome client reports a finished load, so only the progress bar
		// shows while the page renders.
		mWebView.visibility = View.INVISIBLE

		// Configure WebView Controller
		val settings = mWebView.settings
		settings.cacheMode = WebSettings.LOAD_NO_CACHE
		settings.domStorageEnabled = true
		settings.loadsImagesAutomatically = true
		settings.builtInZoomControls = true
		settings.setSupportZoom(true)
		settings.javaScriptEnabled = true
		VIPViewUtils.setWebSettingsForceDark(this@RegistrationActivity, settings)

		// Configure Progress / Status Controller
		mWebView.webChromeClient = object : WebChromeClient() {
			// Last reported progress, so the reveal runs once per finished load. Example: reports
			// of 40, 100, 100 reveal the page on the first 100 and skip the second.
			private var progressValue = 0
			override fun onProgressChanged(view: WebView, progress: Int) {
				mProgress.progress = progress
				if (progress >= 100 && progress != progressValue) {
					mProgress.visibility = View.GONE
					mWebView.visibility = View.VISIBLE
					val title = mWebView.title
					// The page title comes from the <title> that onShowContent fills with the
					// status heading, so the toolbar shows that heading.
					if (title != null) setTitle(title)
				}
				progressValue = progress
			}
		}

		// Configure Navigation Controller
		mWebView.webViewClient = object : WebViewClient() {
			@Deprecated("Deprecated in Java")
			override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
				// Limited to versions before M. From M on, the newer overload shows the toast,
				// which keeps one error from producing two toasts.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
					Toast.makeText(mContext, "Error Loading Registration: $description", Toast.LENGTH_SHORT).show()
			}

			@RequiresApi(api = Build.VERSION_CODES.M)
			override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
				super.onReceivedError(view, request, error)
				Toast.makeText(mContext, "Error Loading Registration: ${error.description}", Toast.LENGTH_SHORT).show()
			}

			// Returning false lets the WebView follow links itself instead of handing them to
			// another app.
			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
				// don't override!
				return false
			}
		}

		// Decide on what to do!
		when (mModel.registrationStatus) {
			// REGISTERED also shows the agreement page, but without the accept/decline bar, which
			// was hidden above.
			RDCRegistrationStatus.UNREGISTERED, RDCRegistrationStatus.REGISTERED -> onRegistrationView()
			RDCRegistrationStatus.PENDING -> onRegistrationPending()
			RDCRegistrationStatus.DISABLED -> onRegistrationDisabled()
			RDCRegistrationStatus.UNKNOWN -> onRegistrationUnknown()
		}

		// Bound to the lifecycle, so the provider is added on resume and removed when the activity
		// leaves RESUMED.
		addMenuProvider(this, this, Lifecycle.State.RESUMED)
	}

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		// The close item exists only while unregistered. After acceptance moves the status to
		// PENDING, invalidateOptionsMenu rebuilds the menu and this check leaves it out.
		if (mModel.registrationStatus == RDCRegistrationStatus.UNREGISTERED){
			// 1103 is the id of the close item
			val item = menu.add(0, 1103, 1, resources.getString(R.string.rdc_close))
			if (mSchema.hasBarButtonColor()) item.setIcon(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_close, UISchema.sharedInstance().getColorBarButton(this)))
			else item.setIcon(R.drawable.rdc_close)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
		}
	}

	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		when (menuItem.itemId) {
			// Both the close item and the Up arrow finish the activity. The method returns false
			// in both cases.
			1103 -> finish()
			android.R.id.home -> finish()
		}

		return false
	}

	private fun onShowContent(title: String) {
		val style = webViewCSS
		var body = ""
		// The model's htmlContent wins. Without it, only UNKNOWN gets a placeholder paragraph; any
		// other status renders an empty body.
		if (mModel.htmlContent != null) body = mModel.htmlContent!!
		else if (mModel.registrationStatus == RDCRegistrationStatus.UNKNOWN) body = String.format("<p>%s</p>", mContext.resources.getString(R.string.rdc_accounts_none))

		// Builds the doctype, the opening html tag, a head holding the title, the viewport limits
		// and the style, then the body.
		val html = String.format("%s\n%s\n<head><title>%s</title>%s\n%s</head>\n<body>%s</body></html>\n",
								 "<!DOCTYPE html>",
								 "<html xmlns=\"http://opengraphprotocol.org/schema/\" lang=\"en\" xml:lang=\"en\">",
								 title,
								 "<meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0\" />",
								 style, body)

		// Loaded with no base URL as UTF-8 HTML, so the page carries no origin or history entry.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
	}

	private val webViewCSS: String
		get() {
			var style: String
			// On Q and later the CSS defers to the prefers-color-scheme media query. Earlier
			// versions bake in colors from the current day/night mode, and any mode other than
			// UI_MODE_NIGHT_NO gets the dark colors.
			style = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				"<style type=\"text/css\">body { font-family: sans-serif; font-size: small; margin: 16pt; } h1 { font-size: 110%; } p { font-size: medium; } @media (prefers-color-scheme: dark) { body { background-color: black!important; color: white!important; } } </style>\n"
			} else if (VIPViewUtils.getDayNightMode(mContext) == Configuration.UI_MODE_NIGHT_NO) {
				"<style type=\"text/css\">body { font-family: sans-serif; font-size: small; margin: 16pt; background-color: white; color: black; } h1 { font-size: 110%; } p { font-size: medium; } </style>\n"
			} else {
				"<style type=\"text/css\">body { font-family: sans-serif; font-size: small; margin: 16pt; background-color: black; color: white; } h1 { font-size: 110%; } p { font-size: medium; } </style>\n"
			}

			return style
		}

	private fun onRegistrationView() {
		// Cached agreement content is shown straight away, skipping the network request.
		if (mModel.htmlContent != null){
			onShowContent(resources.getString(R.string.rdc_deposit_registration))
			return
		}

		WorkingDialog.showDialog(mContext, resources.getString(R.string.rdc_pleasewait))
		NetworkQueue.sharedInstance().sendRegistrationGetEUA(object: NetworkQueue.NetworkQueueCallback{
			// Shared by the success and error paths. It ignores dismiss failures, then renders
			// whatever content the model now holds, which after an error may be an empty page.
			val updateUI = Runnable {
				try{ WorkingDialog.dismiss() }
				catch (ignored: Exception){}

				onShowContent(resources.getString(R.string.rdc_deposit_registration))
			}

			override fun onSuccess() {
				AppExecutors.sharedInstance().mainThread().execute(updateUI)
			}

			// The toast is queued before updateUI on the same main-thread executor, so it runs
			// first.
			override fun onError(error: Exception) {
				AppExecutors.sharedInstance().mainThread().execute {
					Toast.makeText(mContext, "Error Loading Registration: ${error.localizedMessage}", Toast.LENGTH_SHORT).show()
				}
				AppExecutors.sharedInstance().mainThread().execute(updateUI)
			}
		})
	}

	private fun onRegistrationPending() {
		// The pending message replaces the page, and the bar is hidden because there is nothing
		// left to accept.
		onShowContent(resources.getString(R.string.rdc_deposit_reg_pending))
		bottomBar.visibility = View.GONE
	}

	private fun onRegistrationDisabled() {
		// Same as pending, with the disabled heading.
		onShowContent(resources.getString(R.string.rdc_deposit_reg_disabled))
		bottomBar.visibility = View.GONE
	}

	private fun onRegistrationUnknown() {
		// With UNKNOWN status and no htmlContent, onShowContent supplies the no-accounts
		// paragraph.
		onShowContent(resources.getString(R.string.rdc_deposit_reg_unknown))
		bottomBar.visibility = View.GONE
	}

	private fun onAccept() {
		// The accept event is reported before the request is sent, whatever its result.
		EventManager.sendUserEventNotification(RDCUserEvents.viewTermsAccept)
		WorkingDialog.showDialog(mContext, resources.getString(R.string.rdc_pleasewait))

		// Send the acceptance, then update the UI from the resulting registration status
		NetworkQueue.sharedInstance().sendRegistrationAccept(object : NetworkQueue.NetworkQueueCallback{
			// Runs on the main thread after the request and reads the status the network call
			// stored in the model.
			val updateUI = Runnable {
				WorkingDialog.dismiss()

				when (mModel.registrationStatus) {
					// REGISTERED closes the activity. PENDING drops the close item and shows the
					// pending page. Other statuses leave the agreement page as it is.
					RDCRegistrationStatus.REGISTERED -> finish()
					RDCRegistrationStatus.PENDING -> {
						mContext.invalidateOptionsMenu()
						onRegistrationPending()
					}
					else -> {}
				}

				// The accept/decline bar is hidden in every outcome of a completed request.
				bottomBar.visibility = View.GONE
			}

			override fun onSuccess() {
				AppExecutors.sharedInstance().mainThread().execute(updateUI)
			}

			// The error path dismisses the dialog and reports the error but does not hide the bar,
			// so the user can accept again.
			override fun onError(error: Exception) {
				AppExecutors.sharedInstance().mainThread().execute {
					WorkingDialog.dismiss()
					Toast.makeText(mContext, "Error Sending Acceptance: ${error.localizedMessage}", Toast.LENGTH_SHORT).show()
				}
			}
		})
	}
}
