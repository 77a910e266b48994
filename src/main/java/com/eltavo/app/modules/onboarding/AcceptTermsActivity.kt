/*
 * Shows the license agreement on the shared terms screen, supplying its own labels and the file
 * name used for the HTML and PDF asset URLs. Tapping agree sends the "acceptterms" feature update;
 * success closes this screen and goes home, while failure stops the blocking indicator and passes
 * the error to the base handler.
 */
package com.eltavo.app.modules.onboarding

import android.content.Context
import android.content.Intent

import com.eltavo.app.R
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback

import retrofit2.Call

//Activity that utilizes BaseTC, but has language specific to the TC
//Controls onClicked event to advance the sign-up flow
class AcceptTermsActivity : BaseTermsAndConditionsActivity() {
    /**
     * Read by the base class in onCreate, giving "licenseAgreement.html" for the web view and
     * "licenseAgreement.pdf" for the download.
     */
    override var fileName = "licenseAgreement"

    override fun onClickedAgree() {
        startBlockRefreshing()
        serviceCallManager.updateFeature("acceptterms", updateHandler)
    }

    override fun setText() {
        setToolbarTitle(R.string.terms_and_conditions_title)
        binding.activityOnboardTermsviewSubtitle.text = getText(R.string.terms_and_conditions_subtitle)
        binding.activityOnboardTermsviewDownloadLink.text = getText(R.string.terms_and_conditions_download_text)
        checkbox.text = getText(R.string.terms_and_conditions_checkbox_text)
        agreeButton.text = getText(R.string.terms_and_conditions_agree)
    }

    private val updateHandler = object : ServiceCallback<UserProfileResponse>{
        override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse){
            stopBlockRefreshing()
            finish()
            // Reached only on a successful response; the failure path leaves this screen open with
            // agree still enabled, so it can be pressed again.
            navigationManager.goToHome(this@AcceptTermsActivity)
        }

        override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable){
            stopBlockRefreshing()
            handleBasicException(t)
        }
    }

    companion object{
        private const val TAG = "OnboardAcceptTermsViewActivity"

        fun intentWithBundle(context: Context): Intent {
            return Intent(context, AcceptTermsActivity::class.java)
        }
    }
}
