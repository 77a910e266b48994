/*
 * Builds the list rows for a user's phone numbers and runs the dialogs that edit or delete them.
 * phoneNumbers tags each row with its PhoneNumber, or the add row with the "kPhoneNumber" marker,
 * and onClickListener uses that tag to open the options dialog or ask the callback to add a
 * number. Deleting goes from showEditOptions to showDeleteConfirmation to doDeletePhoneNumber,
 * which blocks the screen and calls the service with deleteHandler. A challenge reply hands off to
 * step-up auth, whose JSON result is passed back through the user-update path. The companion
 * functions are standalone dialogs that report choices to a MemberProfileCallback and use no
 * instance state.
 */
package com.eltavo.app.modules.settings.fragments

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationAccessoryItem
import com.eltavo.app.adapters.NotificationBrandedActionItem
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.UserProfileUtils

import retrofit2.Call

/**
 * Handles listing, editing and deleting the user's phone numbers.
 */
class EditPhoneNumberHandler(
    val activity: BaseActivity,
    val userProfile: UserProfile,
    val editPhoneNumberCallBack: EditPhoneNumbersFragment.CallBack?,
    val serviceCallManager: ServiceCallManager,
    val analyticsManager: AnalyticsManager
) {
    /**
     * Routes taps by the row's type and tag, so it only works with rows built by phoneNumbers;
     * rows of any other type or tag are ignored.
     */
    val onClickListener = object : OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            if (item is NotificationAccessoryItem &&
                item.tag != null &&
                item.tag is PhoneNumber) {
                // The tag was checked to be a PhoneNumber just above, so this cast cannot fail.
                showEditOptions(item.tag as PhoneNumber)
            } else if (item is NotificationBrandedActionItem &&
                item.tag != null &&
                item.tag == "kPhoneNumber") {
                // The marker must match the tag given to the add row in phoneNumbers; if either
                // string changes alone, taps on the add row do nothing.
                this@EditPhoneNumberHandler.editPhoneNumberCallBack?.onAddPhoneNumber()
            }
        }
    }

    /**
     * Builds one row per stored number, plus a final add row by default. For example, two numbers
     * with default flags give three items, with the add row last. If the profile's list is null,
     * only the add row is returned, or an empty list when withAddButton is false.
     */
    fun phoneNumbers(withTitle: Boolean = false, withAddButton: Boolean = true): List<DetailBase> {
        val detailItems = mutableListOf<DetailBase>()
        userProfile.phoneNumbers?.forEach { phoneNumber ->
            val title = if (withTitle) {
                // Titles are computed only on request; otherwise each row gets an empty title.
                UserProfileUtils.phoneInfoAsString(userProfile, phoneNumber)
            } else {
                ""
            }
            // The PhoneNumber is passed as the row's tag, which onClickListener later reads back.
            // A number without a display string still gets a row, shown with a placeholder text.
            detailItems += NotificationAccessoryItem(
                title,
                phoneNumber.displayString ?: "<invalid format>",
                R.drawable.ic_baseline_chevron_right_24,
                activity.getString(R.string.more_info),
                phoneNumber,
                null)
        }

        if (withAddButton) {
            detailItems += NotificationBrandedActionItem(
                activity.getString(R.string.add_phone_number),
                false,
                "kPhoneNumber"
            )
        }
        return detailItems
    }

    /**
     * Lets the user pick edit or delete for one number. Edit is handed to the fragment callback,
     * and delete first asks for confirmation.
     */
    private fun showEditOptions(phoneNumber: PhoneNumber) {
        val builder = AlertUtils.createAlertDialogBuilder(this.activity)
        builder.setTitle(this.activity.getString(R.string.options))

        val editOptions = arrayOf(
            this.activity.getString(R.string.edit_phone_number),
            this.activity.getString(R.string.delete_phone_number)
        )
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        // The choice is found by comparing the tapped label with freshly loaded strings, so the
        // two labels must stay distinct. If they were equal, the edit branch would always win.
        builder.setItems(editOptions) { dialog, which ->
            val selectedOption = editOptions[which]
            when (selectedOption) {
                this.activity.getString(R.string.edit_phone_number) -> {
                    this.editPhoneNumberCallBack?.onUpdatePhoneNumber(phoneNumber)
                }
                this.activity.getString(R.string.delete_phone_number) -> {
                    showDeleteConfirmation(phoneNumber)
                }
            }
            // The options dialog closes after either choice, and the confirmation opens as a
            // separate dialog.
            dialog.dismiss()
        }
        builder.show()
    }

    private fun showDeleteConfirmation(phoneNumber: PhoneNumber) {
        // The confirmation has a title but an empty message, with Delete as the positive button.
        AlertUtils.showYesNoDialog(
            this.activity,
            this.activity.getString(R.string.delete_phone_number_title),
            "",
            this.activity.getString(R.string.delete),
            this.activity.getString(R.string.cancel),
            object : IAlertDialogCallback {
                // Nothing extra is needed when the alert appears.
                override fun didShowAlert() {}
                // Only the positive button starts the deletion; the other two buttons just close
                // the dialog.
                override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                    doDeletePhoneNumber(phoneNumber)
                }

                override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }

                override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }
            }
        )
    }

    /**
     * A number without an id is skipped entirely: no spinner starts and no request is sent.
     */
    private fun doDeletePhoneNumber(phoneNumber: PhoneNumber) {
        phoneNumber.phoneId?.let { phoneId ->
            this.activity.startBlockRefreshing()
            this.serviceCallManager.deletePhoneNumber(
                phoneId,
                this.deleteHandler
            )
        }
    }

    /**
     * Handles the three outcomes of the delete request: success, a step-up challenge, or failure.
     */
    private val deleteHandler = object : ServiceCallback<UserDetailResponse> {
        override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
            this@EditPhoneNumberHandler.activity.stopBlockRefreshing()
            // The view is refreshed before the deletion is reported, so the callback sees the
            // updated list.
            this@EditPhoneNumberHandler.editPhoneNumberCallBack?.updateView()
            this@EditPhoneNumberHandler.editPhoneNumberCallBack?.onDeletedPhoneNumber()
        }

        // The spinner stops before step-up begins. Step-up only runs when the host activity is a
        // BaseSecureActivity; otherwise nothing more happens.
        override fun onChallenge(call: Call<UserDetailResponse>?, stepUpData: StepUpData) {
            this@EditPhoneNumberHandler.activity.stopBlockRefreshing()
            val activity = this@EditPhoneNumberHandler.activity as? BaseSecureActivity
            activity?.doStepUpAuth(stepUpData, this@EditPhoneNumberHandler.stepUpAuthResultHandler)
        }

        override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
            this@EditPhoneNumberHandler.activity.stopBlockRefreshing()
            this@EditPhoneNumberHandler.activity.handleBasicException(t)
        }
    }

    /**
     * Receives the JSON result of the step-up, parsed as a UserDetailResponse. If parsing gives
     * null, nothing happens and the view is not refreshed.
     */
    private val stepUpAuthResultHandler = object : StepUpAuthResultHandler {
        override fun handleStepUpResult(json: String) {
            val response = this@EditPhoneNumberHandler.serviceCallManager.parseJsonToObject(json,
                UserDetailResponse::class.java)
            if (response != null) {
                // Sends the parsed response through the shared user-update path with a fixed
                // screen name and no call. On success it fires the same two callbacks as a direct
                // delete, in the same order; no spinner is shown on this path.
                this@EditPhoneNumberHandler.serviceCallManager.handleResponseUpdateUser(
                    "NotificationAlertsActivity", null, response,
                    object: ServiceCallback<UserDetailResponse> {
                        override fun onResponse(call: Call<UserDetailResponse>?,
                                                response: UserDetailResponse) {
                            this@EditPhoneNumberHandler.editPhoneNumberCallBack?.updateView()
                            this@EditPhoneNumberHandler.editPhoneNumberCallBack?.onDeletedPhoneNumber()
                        }

                        override fun onFailure(call: Call<UserDetailResponse>?,
                                               t: Throwable) {
                            this@EditPhoneNumberHandler.activity.handleBasicException(t)
                        }
                    })
            }
        }
    }

    /**
     * Dialog helpers that need no handler instance; each one reports the chosen option to the
     * MemberProfileCallback it is given.
     */
    companion object {
        /**
         * Shows a dialog with phone number options. Can be cancelled with the cancel button.
         */
        fun showPhoneUpdateOptions(
            activity: Activity,
            userProfile: UserProfile,
            phoneNumber: PhoneNumber?,
            isPrimaryClicked: Boolean,
            callBack: MemberProfileFragment.MemberProfileCallback
        ) {
            // instantiate the dialog
            val builder = AlertUtils.createAlertDialogBuilder(activity)
            builder.setTitle(activity.getString(R.string.edit_contact_information_title))

            // If clicked is Primary, show options like:
            // - I don't have
            // - Add Mobile Number
            // - Select Mobile Number
            // If clicked is Secondary or below, show options like:
            // - Update Phone Number
            // - Delete Phone Number (only if numbers can be deleted)
            val alertOptions: Array<CharSequence>
            // The primary slot offers three choices. Other slots offer two when the profile allows
            // deleting numbers, or only update when it does not.
            if (isPrimaryClicked) {
                alertOptions = arrayOf(
                    activity.getString(R.string.i_dont_have_phone_number),
                    activity.getString(R.string.add_mobile_number),
                    activity.getString(R.string.select_mobile_number)
                )
            } else {
                if (userProfile.canDeleteNumbers()) {
                    alertOptions = arrayOf(
                        activity.getString(R.string.update_phone_number),
                        activity.getString(R.string.delete_phone_number)
                    )
                } else {
                    alertOptions = arrayOf(
                        activity.getString(R.string.update_phone_number)
                    )
                }
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            // As in showEditOptions, the tapped label is matched against freshly loaded strings,
            // and the dialog is dismissed after any choice.
            builder.setItems(alertOptions) { dialog, which ->
                val selectedOption = alertOptions[which]
                when (selectedOption) {
                    activity.getString(R.string.i_dont_have_phone_number) -> {
                        // Passing null here means the user has no primary phone number.
                        callBack.updatePrimaryPhoneNumber(null)
                    }
                    activity.getString(R.string.add_mobile_number) -> {
                        // Add is only offered in the primary list, so the flag passed here is true
                        // in practice.
                        callBack.showAddNewNumber(isPrimaryClicked)
                    }
                    activity.getString(R.string.select_mobile_number) -> {
                        callBack.selectPhoneNumber()
                    }
                    activity.getString(R.string.update_phone_number) -> {
                        // Update and delete need a number; when phoneNumber is null, the choice
                        // only closes the dialog.
                        phoneNumber?.let {
                            callBack.showEditNumber(it)
                        }
                    }
                    activity.getString(R.string.delete_phone_number) -> {
                        phoneNumber?.let {
                            callBack.deletePhoneNumber(it)
                        }
                    }
                }
                dialog.dismiss()
            }
            builder.show()
        }

        /**
         * Offers a single update-address choice and passes the primary flag through unchanged.
         */
        fun showAddressUpdateOptions(
            activity: Activity,
            callBack: MemberProfileFragment.MemberProfileCallback,
            isPrimaryAddress: Boolean
        ) {
            // instantiate the dialog
            val builder = AlertUtils.createAlertDialogBuilder(activity)
            builder.setTitle(activity.getString(R.string.edit_contact_information_title))

            val alertOptions: Array<CharSequence> = arrayOf(
                activity.getString(R.string.update_address)
            )
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setItems(alertOptions) { dialog, which ->
                val selectedOption = alertOptions[which]
                when (selectedOption) {
                    activity.getString(R.string.update_address) -> {
                        callBack.showEditAddress(isPrimaryAddress)
                    }
                }
                dialog.dismiss()
            }
            builder.show()
        }

        /**
         * Offers a single update-email choice for the given email.
         */
        fun showEmailUpdateOptions(
            activity: Activity,
            callBack: MemberProfileFragment.MemberProfileCallback,
            email: Email
        ) {
            // instantiate the dialog
            val builder = AlertUtils.createAlertDialogBuilder(activity)
            builder.setTitle(activity.getString(R.string.edit_contact_information_title))

            val alertOptions: Array<CharSequence> = arrayOf(
                activity.getString(R.string.update_email)
            )
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setItems(alertOptions) { dialog, which ->
                val selectedOption = alertOptions[which]
                when (selectedOption) {
                    activity.getString(R.string.update_email) -> {
                        callBack.showEditEmail(email)
                    }
                }
                dialog.dismiss()
            }
            builder.show()
        }
    }
}
