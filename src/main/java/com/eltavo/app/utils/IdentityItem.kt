/*
 * Describes one identity field by its item id: the title string resource, the validator for the
 * user's input and the tag name sent in the service call. The constructor's when sets all three
 * from the id, while userValue holds the entered value and is left to callers.
 */
package com.eltavo.app.utils

import com.eltavo.app.R
import com.eltavo.app.models.EmailValidator
import com.eltavo.app.models.FormattedPhoneNumberValidator
import com.eltavo.app.models.FourDigitValidator
import com.eltavo.app.models.PhoneNumberValidator
import com.eltavo.app.models.RequiredFieldValidator
import com.eltavo.app.models.Validator
import com.eltavo.app.models.datePattern

class IdentityItem(
    itemId: String
) {

    val itemId: String
    /**
     * Reading this for an unrecognised item id throws UninitializedPropertyAccessException,
     * because only known ids assign it.
     */
    lateinit var validator: Validator
    var serviceCallTagName: String
    var title: Int = 0
    var userValue: Any? = null

    init {
        // The tag defaults to the id itself, so ids such as email or ssn are sent unchanged; only
        // four ids are renamed.
        var tagName = itemId
        var validity: Validator? = null
        var mTitle = 0
        when (itemId) {
            "username" -> {
                mTitle = R.string.your_user_name_title
                validity = RequiredFieldValidator(fieldName = "User Name")
            }

            "email" -> {
                mTitle = R.string.your_email
                validity = EmailValidator()
            }

            "phoneNumber" -> {
                mTitle = R.string.your_phone_number
                validity = PhoneNumberValidator()
                tagName = "phone_number"
            }

            "fmtPhoneNumber" -> {
                mTitle = R.string.your_phone_number
                validity = FormattedPhoneNumberValidator()
                // Both phone ids share the same title and the phone_number tag and differ only in
                // validator. For example, fmtPhoneNumber gives title your_phone_number and
                // FormattedPhoneNumberValidator.
                tagName = "phone_number"
            }

            "ein" -> {
                mTitle = R.string.last_four_digits_ein
                validity = FourDigitValidator("Last 4 EIN")
            }

            "ssn" -> {
                mTitle = R.string.last_four_digits_ssn
                validity = FourDigitValidator("Last 4 SSN")
            }

            "lastName" -> {
                mTitle = R.string.your_last_name
                validity = RequiredFieldValidator(fieldName = "Last Name")
                tagName = "last_name"
            }

            "birthday" -> {
                mTitle = R.string.your_birthday
                validity = RequiredFieldValidator(datePattern, fieldName = "Birthday")
            }

            "companyName" -> {

                mTitle = R.string.your_company_name
                validity = RequiredFieldValidator(fieldName = "Company Name")
                tagName = "company_name"
            }

            else -> {
            }
        }

        this.serviceCallTagName = tagName
        // Unknown ids keep title 0, which is not a valid resource id.
        title = mTitle
        // unknown item ids leave the validator uninitialized
        if (validity != null) {
            this.validator = validity
        }
        this.itemId = itemId
    }
}
