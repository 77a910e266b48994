/*
 * Shows a referral screen that fetches the member's referral link when its view model is created
 * and lets the user share that link through the system share sheet. The activity observes the view
 * model's loading flag to toggle a progress indicator and disable the share button while the fetch
 * runs. On a tap, the view model renders the launcher icon to a PNG in the external cache and
 * exposes it through a FileProvider URI. It then builds an ACTION_SEND intent on the main thread
 * carrying the link text and, when the image step succeeded, the icon. A nested factory hands the
 * service call manager to the view model.
 */
package com.eltavo.app.modules.general

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityReferralBinding
import com.eltavo.app.extensions.invisible
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.MemberReferralResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import java.io.File
import java.io.FileOutputStream

class ReferralActivity : BaseSecureActivity() {

    companion object {
        private const val TAG = "ReferralActivity"

        fun intentWithBundle(context: Context): Intent {
            return Intent(context, ReferralActivity::class.java)
        }
    }

    /**
     * The factory is only used the first time the view model is created, so the view model and the
     * fetch in its init block survive configuration changes instead of re-running on each
     * onCreate.
     */
    private val viewModel: ReferralViewModel by viewModels { ReferralViewModelFactory(serviceCallManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setTitle(R.string.referral)

        binding.title.text = getString(R.string.refer_a_friend_title, getString(R.string.credit_union_name))
        binding.learnMoreLink.text = getString(R.string.refer_a_friend_learn_more, getString(R.string.referral_info_url))

        // Loading starts as true, so the button stays disabled until the fetch reports back,
        // whether it succeeds or fails.
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                binding.progressIndicator.show()
                binding.button.isEnabled = false
            } else {
                binding.progressIndicator.invisible()
                binding.button.isEnabled = true
            }
        }

        binding.button.setOnClickListener {
            // If no link has arrived because the fetch failed or returned no data, shareLink
            // returns early and the tap does nothing visible.
            viewModel.shareLink(this)
        }
    }

    class ReferralViewModel(
        private val serviceCallManager: ServiceCallManager
    ) : BaseViewModel() {

        private val _referralLink = MutableLiveData<String?>()
        val referralLink: LiveData<String?>
            get() = _referralLink

        /**
         * Seeded with true so the first observation already shows the progress indicator before
         * any callback arrives.
         */
        private val _loading = MutableLiveData(true)
        val loading: LiveData<Boolean>
            get() = _loading

        /**
         * Runs once per view model instance, not once per activity creation.
         */
        init {
            fetchReferralLink()
        }

        fun shareLink(context: AppCompatActivity) {
            // Both a link and the application context are preconditions; if either is null,
            // nothing is shared.
            val referralLinkValue = _referralLink.value ?: return
            val applicationContext = PFApplication.context ?: return
            val lifecycleScope = context.lifecycleScope
            // Bitmap rendering and file writing stay off the main thread. The work is tied to the
            // activity's lifecycleScope, so it is cancelled if that activity is destroyed.
            lifecycleScope.launch(Dispatchers.Default) {
                var uri: Uri? = null
                try {
                    val bitmap = DrawableUtils.getSquareBitmapIconFromDrawable(
                        context,
                        R.mipmap.ic_launcher_round
                    )
                    if (bitmap != null) {
                        // Every share writes to the same file name, overwriting the icon from any
                        // previous share.
                        val imagePath = File(applicationContext.externalCacheDir, File.separator + "appIcon.png")
                        val fOut = FileOutputStream(imagePath)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                        fOut.flush()
                        fOut.close()

                        // The authority must match a FileProvider declared for the app. Otherwise
                        // getUriForFile throws, the catch below handles it, and the share falls
                        // back to text only.
                        uri = FileProvider.getUriForFile(
                            applicationContext,
                            "com.eltavo.android.dcu.FileProvider",
                            imagePath
                        )
                    }
                } catch (e: Exception) {
                    // Any failure here leaves uri null, so the share still goes ahead as plain
                    // text.
                    e.printStackTrace()
                }
                // startActivity and intent building happen back on the main thread, after the
                // background step has finished.
                lifecycleScope.launch(Dispatchers.Main) {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TITLE,
                            context.getString(
                                R.string.referral_title,
                                context.getString(R.string.credit_union_name)
                            )
                        )
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            context.getString(
                                R.string.referral_subject,
                                context.getString(R.string.credit_union_name)
                            )
                        )
                        putExtra(
                            Intent.EXTRA_TEXT,
                            context.getString(
                                R.string.referral_message,
                                context.getString(R.string.credit_union_name),
                                referralLinkValue
                            )
                        )
                        // Setting ClipData together with the read-grant flag lets the chosen
                        // target app open the content URI. The URI is also passed as EXTRA_STREAM
                        // for apps that read it from there.
                        if (uri != null) {
                            clipData = ClipData.newUri(
                                context.contentResolver,
                                context.getString(R.string.credit_union_name),
                                uri
                            )
                            putExtra(Intent.EXTRA_STREAM, uri)
                            type = "image/png"
                            // Assigning flags replaces any flags set earlier rather than adding to
                            // them.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        } else {
                            type = "text/plain"
                        }
                    }
                    val chooser = Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.referral)
                    )
                    context.startActivity(chooser)
                    // The event is recorded when the chooser opens, not when the user picks a
                    // target.
                    ApptentiveManager.setEvent(ApptentiveEvents.ReferFriend)
                }
            }
        }

        /**
         * Uses postValue because the callback may arrive off the main thread. Posted values reach
         * observers on the main thread.
         */
        private fun fetchReferralLink() {
            _loading.postValue(true)
            serviceCallManager.fetchMemberReferralLink(object : ServiceCallback<MemberReferralResponse> {
                override fun onResponse(
                    call: Call<MemberReferralResponse>,
                    response: MemberReferralResponse
                ) {
                    // A response without referral data posts null, so it behaves the same as a
                    // failure and sharing stays a no-op.
                    _referralLink.postValue(response.memberReferralData?.referralLink)
                    _loading.postValue(false)
                }

                override fun onFailure(call: Call<MemberReferralResponse>, t: Throwable) {
                    _referralLink.postValue(null)
                    _loading.postValue(false)
                }
            })
        }

    }

    /**
     * Ignores the requested modelClass and always builds a ReferralViewModel, so it is only valid
     * for that type.
     */
    class ReferralViewModelFactory(
        private val serviceCallManager: ServiceCallManager
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReferralViewModel(serviceCallManager) as T
        }
    }

}
