/*
 * Stateless helpers in a companion object turn the configuration of a SiteProfile or an
 * Authentication into values the UI can show. The forgot-credential helpers map each configured
 * parameter to an IdentityItem. The payment helpers look up entries by option number and fall back
 * to fixed defaults when the config or the entry is missing. The password helpers pair localized
 * text with regexes built from the site's length limits. The disclosure helper shows a themed
 * confirmation dialog and hands the continue click back to the caller.
 */
package com.eltavo.app.utils

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AlertDialog

import com.eltavo.app.R
import com.eltavo.app.models.Authentication
import com.eltavo.app.models.PaymentOption
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.settings.StringRules

class SiteProfileUtils {
	companion object {

		/**
		 * Key strings for profile fields. The later SC-prefixed group spells its keys in
		 * snake_case, so the two groups are not interchangeable.
		 */
		const val kSiteProfileUsername = "username"
		const val kSiteProfileCompanyName = "companyName"
		const val kSiteProfileLastName = "lastName"
		const val kSiteProfileSSN = "ssn"
		const val kSiteProfileEIN = "ein"
		const val kSiteProfileEmail = "email"
		const val kSiteProfileBirthday = "birthday"
		const val kSiteProfilePhoneNumber = "phoneNumber"
		const val kSiteProfileFormattedPhoneNumber = "fmtPhoneNumber"

        const val kSiteProfileText = "text"
        const val kSiteProfileVoice = "voice"
        const val kSiteProfileNumber = "number"

        const val kSiteProfileSCPhoneNumber = "phone_number"
        const val kSiteProfileSCLastName = "last_name"
        const val kSiteProfileSCCountryCompanyName = "company_name"
        const val kSiteProfileIsBusiness = "is_business"

        /**
         * Each forgot-credential helper keeps the configured parameter order, so the item list is
         * empty when the site lists no parameters.
         */
        fun forgotUsernameItems(siteProfile: SiteProfile) =
                siteProfile.authentication.siteForgotUsernameParams.map { IdentityItem(it) }

    fun forgotBusinessUsernameItems(siteProfile: SiteProfile) =
        siteProfile.authentication.siteForgotBusinessUsernameParams.map { IdentityItem(it) }

    fun forgotPasswordItems(siteProfile: SiteProfile) =
                siteProfile.authentication.siteForgotPasswordParams.map { IdentityItem(it) }

    fun forgotBusinessPasswordItems(siteProfile: SiteProfile) =
        siteProfile.authentication.siteForgotBusinessPasswordParams.map { IdentityItem(it) }

    // Payments
        fun paymentOptionDescription(siteProfile: SiteProfile, option: Int?): String {
        // Returns the placeholder text when there is no payments config or no entry carries this
        // option number.
        return siteProfile.paymentsConfig?.paymentOptionsConfig?.find { it.option == option }?.description ?: "<invalid_payment_option>"
        }
       fun paymentOptionEditableAmount(siteProfile: SiteProfile, option: Int?): Boolean {
           // Defaults to true, so an unknown option or a missing config leaves the amount
           // editable.
           return siteProfile.paymentsConfig?.paymentOptionsConfig?.find { it.option == option }?.editableAmount ?: true
       }

		fun validPaymentOptions(siteProfile: SiteProfile, paymentOptions: List<PaymentOption>): List<PaymentOption> {
			// Without a payments config nothing counts as valid. Otherwise an option is kept only
			// if some config entry shares its number: with configs for 1 and 3, the input 1, 2, 3
			// keeps 1 and 3 and drops 2.
			val paymentOptionsConfig = siteProfile.paymentsConfig?.paymentOptionsConfig ?: return emptyList()
			return paymentOptions.filter { paymentOption ->
				paymentOptionsConfig.any { it.option == paymentOption.paymentOption }
			}
		}

        // Profile Edit
        // - Rules
        fun passwordRulesList(authentication: Authentication, context: Context): List<StringRules> {
            // The string array must hold at least seven entries, read by index 0 to 6. Entry 0 is
            // a format string that receives the min and max lengths, and limits 8 and 20 also
            // yield the regex ^.{8,20}$.
            val rulesList = context.resources.getStringArray(R.array.passwordRules)
            // Each lookahead rule only checks that its character class appears somewhere in the
            // input. The sixth rule rejects any word character repeated three times in a row, such
            // as aaa, through the \\1\\1 backreference. It also carries a case-insensitive pattern
            // of ascending or descending three-character runs such as abc or 321.
            return listOf(
                StringRules(String.format(rulesList[0], authentication.sitePasswordRules.minLength.toString(), authentication.sitePasswordRules.maxLength.toString()), "^.{${authentication.sitePasswordRules.minLength},${authentication.sitePasswordRules.maxLength}}$".toRegex()),
                StringRules(rulesList[1], "^(?=.*[A-Z])(.+)$".toRegex()),
                StringRules(rulesList[2], "^(?=.*[a-z])(.+)$".toRegex()),
                StringRules(rulesList[3], "^(?=.*[0-9])(.+)$".toRegex()),
                StringRules(rulesList[4], "^(?=.*[-#\$%+?~*!.,])(.+)$".toRegex()),
                StringRules(rulesList[5], "^(?!.*([\\w\\d])\\1\\1)(.+)$".toRegex(), "(?i)(abc|bcd|cde|def|efg|fgh|ghi|hij|ijk|jkl|klm|lmn|mno|nop|opq|pqr|qrs|rst|stu|tuv|uvw|vwx|wxy|xyz|zyx|yxw|xwv|wvu|vut|uts|tsr|srq|rqp|qpo|pon|onm|nml|mlk|lkj|kji|jih|ihg|hgf|gfe|fed|edc|dcb|cba|012|123|234|345|456|567|678|789|987|876|765|654|543|432|321|210)+".toRegex(), true),
                StringRules(rulesList[6], "^[\\w-#\$%+?~*!.,\\s]*\$".toRegex())
            )
        }

		// - Change Password
		fun passwordRules(authentication: Authentication): CharSequence =
				"• Must contain ${authentication.sitePasswordRules.minLength} to ${authentication.sitePasswordRules.maxLength} characters.\n" +
				"• Must contain an uppercase letter.\n" +
				"• Must contain a number.\n" +
				"• Must contain a special character.\n" +
				"• Cannot contain character patterns."

		// - Change Username
		fun usernameRules(authentication: Authentication): CharSequence =
				"• Must contain ${authentication.siteUsernameRules.minLength} to ${authentication.siteUsernameRules.maxLength} characters.\n" +
				"• Cannot contain a space.\n" +
				"• Must contain a letter.\n" +
				"• Cannot be an email address."

        // * Site
		fun siteShortName(siteProfile: SiteProfile): String =
				siteProfile.meta?.shortOrganizationName ?: ""

        fun showOpenUrlDisclosureAlert(context: Context, siteProfile: SiteProfile, onClickContinueButton: DialogInterface.OnClickListener) {
            // Uses the site's disclosure text when there is one, else the generic message
            // resource.
            val message = siteProfile.disclosures?.openUrlDisclosureDisplayable() ?: context.getString(R.string.whats_this_message)
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                ContextThemeWrapper(
                    context,
                    R.style.alertDialogStyle
                ))
            builder.setTitle(R.string.confirm)
            builder.setMessage(message)
            // With cancel disabled, back presses and outside taps do nothing, so only the two
            // buttons close the dialog.
            builder.setCancelable(false)
            builder.setPositiveButton(context.getString(R.string.continue_title), onClickContinueButton)
            builder.setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }
    }
}
