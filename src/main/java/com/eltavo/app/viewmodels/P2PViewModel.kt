/*
 * Manages the person-to-person payee list and the add or edit recipient form. Fetch, delete,
 * create and update calls go through the service manager; a successful response replaces the payee
 * list with its sorted contents, and create and update also record which payee changed. The form
 * is one mutable PayeeDataModel that the setters change in place. Each setter calls
 * updateDataModel, which rebuilds the row list, recomputes validity and posts that same instance
 * to observers. initPayeeDataModel loads an existing payee before editing, and getAddPayee or
 * getUpdatePayee turn the form into a request body.
 */
package com.eltavo.app.viewmodels

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.AddPayee
import com.eltavo.app.models.Payee
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UpdatePayee
import com.eltavo.app.modules.transfer.fragments.P2PDeliveryMethod
import com.eltavo.app.modules.transfer.fragments.P2PRecipientRowType
import com.eltavo.app.modules.transfer.fragments.P2PRecipientsFragment
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

// Case-insensitive ordering by display name
fun List<Payee>.sort(): List<Payee> {
    // Sorting a copy leaves the receiver untouched. Keys are uppercased, so "bob" and "Bob"
    // compare equal, and sortWith is stable, so such ties keep their incoming order.
    val result = this.toMutableList()
    result.sortWith(object : Comparator<Payee> {
        override fun compare(lhs: Payee, rhs: Payee): Int {
            val l = lhs.nameDisplayable().uppercase()
            val r = rhs.nameDisplayable().uppercase()
            return compareValues(l, r)
        }
    })
    return result
}

class P2PViewModel : BaseViewModel()
{
    //--------------------------------------
    // Properties
    //--------------------------------------

    private val _payeeList = MutableLiveData<List<Payee>>()
    /**
     * Observers get null after a failed fetch and an empty list when a response carries no payees,
     * so the two cases stay apart.
     */
    val payeeList : LiveData<List<Payee>>
        get() = _payeeList
    /**
     * Set by createPayee and updatePayee so the UI can find the changed entry. Cleared by
     * initPayeeDataModel and clearLastModifiedPayee.
     */
    var lastModifiedPayee : Payee? = null
        private set

    private val payeeDataModel = PayeeDataModel()
    /**
     * Every post sends the same payeeDataModel object, so a reference kept by an observer changes
     * with later edits; copy() gives a snapshot.
     */
    private val _dataModel = MutableLiveData<PayeeDataModel>(payeeDataModel)
    val dataModel : LiveData<PayeeDataModel>
        get() = _dataModel
    /**
     * Form rows in display order, replaced by getRowsToShow on init and on every updateDataModel.
     */
    var adapterRows = arrayListOf<P2PRecipientRowType>()

    // calls P2P web services
    private var serviceCallManager = ServiceCallManager.getInstance(DataManager.instance)

    //--------------------------------------
    // Overridden methods
    //--------------------------------------

    fun start()
    {
    }

    //--------------------------------------
    // Public methods
    //--------------------------------------

    fun fetchPayees()
    {
        serviceCallManager.getPayees(object : ServiceCallback<PayeeResponse>
        {
            override fun onResponse(call: Call<PayeeResponse>?, data: PayeeResponse)
            {
                // A missing payeeData or payees yields an empty list, not null, so observers can
                // tell "no payees" from a failed call.
                _payeeList.postValue(data.payeeData?.payees?.let { list -> list.sort() } ?: emptyList())
            }

            override fun onFailure(call: Call<PayeeResponse>?, t: Throwable)
            {
                // Null tells observers the fetch failed; the list they held before is replaced.
                _payeeList.postValue(null)
            }
        })
    }

    fun deletePayee(item: Payee, callback: ServiceCallback<PayeeResponse>?)
    {
        // On success the list in the response replaces the current one before the caller's
        // callback runs; on failure the list stays as it was.
        serviceCallManager.deletePayee(item.payeeId, object : ServiceCallback<PayeeResponse>
        {
            override fun onResponse(call: Call<PayeeResponse>?, data: PayeeResponse)
            {
                data.payeeData?.payees?.let { _payeeList.postValue(it.sort()) } ?: _payeeList.postValue(
                    emptyList()
                )
                // Runs right after postValue, and the posted list reaches observers later on the
                // main thread, so they may not have it yet when the caller is told.
                callback?.onResponse(call, data)
            }

            override fun onFailure(call: Call<PayeeResponse>?, t: Throwable)
            {
                callback?.onFailure(call, t)
            }
        })
    }

    fun createPayee(payee: AddPayee, callback: ServiceCallback<PayeeResponse>?)
    {
        serviceCallManager.createPayee(payee, object : ServiceCallback<PayeeResponse>
        {
            override fun onResponse(call: Call<PayeeResponse>?, data: PayeeResponse)
            {
                data.payeeData?.payees?.let {
                    // Cleared first, so a payee missing from the response leaves this null rather
                    // than pointing at an earlier edit.
                    lastModifiedPayee = null
                    // A payee with a member number is matched on it; otherwise first name, last
                    // name, phone and email must all match, since the new payee's id isn't known
                    // yet. Example: adding memberNumber "123" picks the first payee in the
                    // response whose memberNumber equals "123".
                    payee.memberNumber?.let { number -> lastModifiedPayee = data.payeeData?.payees?.firstOrNull { it.memberNumber.equals(number) } } ?: run {
                        // equals on a nullable String treats two nulls as equal, just as == does
                        // on the phone and email fields.
                        lastModifiedPayee = data.payeeData?.payees?.firstOrNull { it.firstName.equals(payee.firstName) && it.lastName.equals(payee.lastName) && it.phoneNumber == payee.phoneNumber && it.email == payee.email }
                    }
                    _payeeList.postValue(it.sort())
                } ?: run {
                    _payeeList.postValue(emptyList())
                }
                callback?.onResponse(call, data)
            }

            override fun onFailure(call: Call<PayeeResponse>?, t: Throwable)
            {
                callback?.onFailure(call, t)
            }

            // A step-up challenge goes to the caller unchanged, and the list is left alone.
            override fun onChallenge(call: Call<PayeeResponse>?, stepUpData: StepUpData)
            {
                callback?.onChallenge(call, stepUpData)
            }
        })
    }

    fun updatePayee(payeeId: String, payee: UpdatePayee, callback: ServiceCallback<PayeeResponse>?)
    {
        serviceCallManager.updatePayee(payeeId, payee, object : ServiceCallback<PayeeResponse>
        {
            override fun onResponse(call: Call<PayeeResponse>?, data: PayeeResponse)
            {
                data.payeeData?.payees?.let {
                    // Matched on the id the update was sent for; null if the response no longer
                    // contains it.
                    lastModifiedPayee = data.payeeData?.payees?.firstOrNull { it.payeeId == payeeId }
                    _payeeList.postValue(it.sort())
                } ?: run {
                    _payeeList.postValue(emptyList())
                }
                callback?.onResponse(call, data)
            }

            override fun onFailure(call: Call<PayeeResponse>?, t: Throwable)
            {
                callback?.onFailure(call, t)
            }

            override fun onChallenge(call: Call<PayeeResponse>?, stepUpData: StepUpData)
            {
                callback?.onChallenge(call, stepUpData)
            }
        })
    }

    /**
     * Loads an existing payee into the shared form. Delivery is Text whenever the payee has a
     * phone number, even if an email is also set, and only member recipients set isOnUs. Validity
     * isn't recomputed and nothing is posted here, so observers see the new values only after the
     * next updateDataModel.
     */
    fun initPayeeDataModel(payee: Payee, recipientType: P2PRecipientsFragment.P2PRecipientType, editMode: Boolean)
    {
        payeeDataModel.run {
            inEditMode = editMode
            payeeId = payee.payeeId
            firstName = payee.firstName
            lastName = payee.lastName
            memberName = payee.name
            memberNumber = payee.memberNumber
            accountNumber = payee.accountNumber
            phone = payee.phoneNumber
            // Confirm fields get the same values, so an edit that leaves them alone still passes
            // the equality checks in setValidity.
            phoneConfirm = payee.phoneNumber
            email = payee.email
            emailConfirm = payee.email
            securityQuestion = payee.securityQuestion
            securityAnswer = payee.securityAnswer
            deliveryMethod = if (payee.phoneNumber != null) P2PDeliveryMethod.Text else P2PDeliveryMethod.Email
            isOnUs = recipientType == P2PRecipientsFragment.P2PRecipientType.P2PRecipientMember
        }
        lastModifiedPayee = null
        adapterRows = getRowsToShow()
    }

    fun getPayeeId(): String?
    {
        return payeeDataModel.payeeId
    }

    /**
     * On-us payees send the account number as an Int and the member name as lastName; toIntOrNull
     * gives null for text like "12a" or a number too big for Int. Other payees send names, the
     * security question and answer, a digits-only phone and the email.
     */
    fun getAddPayee(): AddPayee
    {
        return if (payeeDataModel.isOnUs) {
            AddPayee(
                accountNumber = payeeDataModel.accountNumber?.toIntOrNull(),
                memberNumber = payeeDataModel.memberNumber,
                firstName = null,
                lastName = payeeDataModel.memberName,
                securityAnswer = null,
                securityQuestion = null,
                phoneNumber = null,
                email = null
            )
        } else {
            AddPayee(
                accountNumber = null,
                memberNumber = null,
                firstName = payeeDataModel.firstName,
                lastName = payeeDataModel.lastName,
                securityAnswer = payeeDataModel.securityAnswer,
                securityQuestion = payeeDataModel.securityQuestion,
                phoneNumber = payeeDataModel.phoneNumberDigits(),
                email = payeeDataModel.email
            )
        }
    }

    /**
     * Same split as getAddPayee, but here the account number goes into memberNumberToAdd and the
     * member number into shareIdMemberToAdd.
     */
    fun getUpdatePayee(): UpdatePayee
    {
        return if (payeeDataModel.isOnUs) {
            UpdatePayee(
                memberNumberToAdd = payeeDataModel.accountNumber?.toIntOrNull(),
                shareIdMemberToAdd = payeeDataModel.memberNumber,
                firstName = null,
                lastName = payeeDataModel.memberName,
                securityAnswer = null,
                securityQuestion = null,
                phoneNumber = null,
                email = null
            )
        } else {
            UpdatePayee(
                memberNumberToAdd = null,
                shareIdMemberToAdd = null,
                firstName = payeeDataModel.firstName,
                lastName = payeeDataModel.lastName,
                securityAnswer = payeeDataModel.securityAnswer,
                securityQuestion = payeeDataModel.securityQuestion,
                phoneNumber = payeeDataModel.phoneNumberDigits(),
                email = payeeDataModel.email
            )
        }
    }

    /**
     * Row order comes from isOnUs and deliveryMethod. Example: an external payee on Text gives
     * Payee, DeliveryMethod, MobileNumber, MobileNumberConfirm, SecurityQuestion, SecurityAnswer,
     * Disclaimer, Submit. An on-us payee gives MemberName, MemberNumber, MemberAccount,
     * Disclaimer, Submit.
     */
    fun getRowsToShow(): ArrayList<P2PRecipientRowType>
    {
        // The cast to ArrayList at the end holds because mutableListOf creates an ArrayList.
        return mutableListOf<P2PRecipientRowType>().also { list ->
            if (payeeDataModel.isOnUs) {
                list.addAll(listOf(
                    P2PRecipientRowType.MemberName,
                    P2PRecipientRowType.MemberNumber,
                    P2PRecipientRowType.MemberAccount
                ))
            } else {
                list.addAll(listOf(
                    P2PRecipientRowType.Payee,
                    P2PRecipientRowType.DeliveryMethod
                ))
                if (payeeDataModel.deliveryMethod == P2PDeliveryMethod.Text) {
                    list.addAll(listOf(
                        P2PRecipientRowType.MobileNumber,
                        P2PRecipientRowType.MobileNumberConfirm
                    ))
                } else {
                    list.addAll(listOf(
                        P2PRecipientRowType.Email,
                        P2PRecipientRowType.EmailConfirm
                    ))
                }
                list.addAll(listOf(
                    P2PRecipientRowType.SecurityQuestion,
                    P2PRecipientRowType.SecurityAnswer,
                ))
            }
            // last entry always is the same
            list.addAll(listOf(
                P2PRecipientRowType.Disclaimer,
                P2PRecipientRowType.Submit
            ))
        } as ArrayList<P2PRecipientRowType>
    }

    fun clearLastModifiedPayee()
    {
        lastModifiedPayee = null
    }

    /**
     * Changing the method changes which rows getRowsToShow returns and which contact field
     * setValidity checks. Values already typed are kept.
     */
    fun setDeliveryMethod(deliveryMethod: P2PDeliveryMethod)
    {
        payeeDataModel.deliveryMethod = deliveryMethod
        updateDataModel()
    }

    fun setFirstName(firstName: String)
    {
        payeeDataModel.firstName = firstName
        updateDataModel()
    }

    fun setLastName(lastName: String)
    {
        payeeDataModel.lastName = lastName
        updateDataModel()
    }

    fun setMemberName(memberName: String)
    {
        payeeDataModel.memberName = memberName
        updateDataModel()
    }

    fun setMemberNumber(memberNumber: String)
    {
        payeeDataModel.memberNumber = memberNumber
        updateDataModel()
    }

    fun setAccountNumber(accountNumber: String)
    {
        payeeDataModel.accountNumber = accountNumber
        updateDataModel()
    }

    /**
     * Clears email so the form holds only one contact channel; setEmail does the reverse. Confirm
     * fields are left unchanged.
     */
    fun setPhone(phone: String)
    {
        payeeDataModel.phone = phone
        payeeDataModel.email = null
        updateDataModel()
    }

    fun setPhoneConfirm(phoneConfirm: String)
    {
        payeeDataModel.phoneConfirm = phoneConfirm
        updateDataModel()
    }

    fun setEmail(email: String)
    {
        payeeDataModel.email = email
        payeeDataModel.phone = null
        updateDataModel()
    }

    fun setEmailConfirm(emailConfirm: String)
    {
        payeeDataModel.emailConfirm = emailConfirm
        updateDataModel()
    }

    fun setSecurityQuestion(securityQuestion: String)
    {
        payeeDataModel.securityQuestion = securityQuestion
        updateDataModel()
    }

    fun setSecurityAnswer(securityAnswer: String)
    {
        payeeDataModel.securityAnswer = securityAnswer
        updateDataModel()
    }

    /**
     * When a contact has both email and phone, the phone block runs second and wins: email is
     * cleared and delivery becomes Text. With neither, the contact fields and delivery method keep
     * their earlier values.
     */
    fun setPayeeFromContacts(contact: ContactsDataModel)
    {
        payeeDataModel.firstName = contact.firstName
        payeeDataModel.lastName = contact.lastName
        contact.email?.let {
            payeeDataModel.phone = null
            payeeDataModel.email = it
            payeeDataModel.emailConfirm = it
            payeeDataModel.deliveryMethod = P2PDeliveryMethod.Email
        }
        contact.phone?.let {
            payeeDataModel.email = null
            payeeDataModel.phone = it
            payeeDataModel.phoneConfirm = it
            payeeDataModel.deliveryMethod = P2PDeliveryMethod.Text
        }
        updateDataModel()
    }

    /**
     * Rows and validity are brought up to date before the post, so observers never get a model
     * whose isValid or row list lags behind its fields.
     */
    fun updateDataModel()
    {
        adapterRows = getRowsToShow()
        setValidity()
        _dataModel.postValue(payeeDataModel)
    }

    /**
     * On-us needs a non-empty member name, member number and account number. Others need first and
     * last name, security question and answer, and either Text with a phone of exactly 10 digits
     * after phoneNumberDigits that equals its confirm as typed, or Email equal to its confirm.
     * Example: "555-123-4567" against a confirm of "5551234567" fails, because the raw strings
     * differ.
     */
    private fun setValidity()
    {
        // Starting from false means any branch that doesn't match leaves the form invalid.
        payeeDataModel.isValid = false
        if (payeeDataModel.isOnUs) {
            if (!payeeDataModel.memberName.isNullOrEmpty() && !payeeDataModel.memberNumber.isNullOrEmpty() && !payeeDataModel.accountNumber.isNullOrEmpty()) {
                payeeDataModel.isValid = true
            }
        } else if (!payeeDataModel.firstName.isNullOrEmpty() && !payeeDataModel.lastName.isNullOrEmpty() &&
            ((payeeDataModel.deliveryMethod == P2PDeliveryMethod.Text && !payeeDataModel.phone.isNullOrEmpty() && !payeeDataModel.phoneNumberDigits().isNullOrEmpty() && payeeDataModel.phoneNumberDigits()?.length == 10 && payeeDataModel.phone.equals(payeeDataModel.phoneConfirm)) ||
            (payeeDataModel.deliveryMethod == P2PDeliveryMethod.Email && !payeeDataModel.email.isNullOrEmpty() && payeeDataModel.email.equals(payeeDataModel.emailConfirm))) &&
            !payeeDataModel.securityQuestion.isNullOrEmpty() && !payeeDataModel.securityAnswer.isNullOrEmpty())
        {
            payeeDataModel.isValid = true
        }
    }

    //--------------------------------------
    // Inner classes
    //--------------------------------------

    class PayeeDataModel(
        var inEditMode: Boolean = false,
        var deliveryMethod: P2PDeliveryMethod = P2PDeliveryMethod.Text,
        var payeeId: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var memberName: String? = null,
        var memberNumber: String? = null,
        var accountNumber: String? = null,
        var email: String? = null,
        var emailConfirm: String? = null,
        var phone: String? = null,
        var phoneConfirm: String? = null,
        var securityQuestion: String? = null,
        var securityAnswer: String? = null,
        var isOnUs: Boolean = true,
        var isValid: Boolean = false
    ) : Parcelable
    {
        // Reads fields in exactly the order writeToParcel writes them, so any change to one must
        // be made in the other.
        companion object CREATOR : Parcelable.Creator<PayeeDataModel>
        {
            override fun createFromParcel(parcel: Parcel): PayeeDataModel
            {
                return PayeeDataModel(
                    inEditMode = parcel.readInt() != 0,
                    deliveryMethod = P2PDeliveryMethod.valueOf(parcel.readString()!!),
                    payeeId = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    memberName = parcel.readString(),
                    memberNumber = parcel.readString(),
                    accountNumber = parcel.readString(),
                    email = parcel.readString(),
                    emailConfirm = parcel.readString(),
                    phone = parcel.readString(),
                    phoneConfirm = parcel.readString(),
                    securityQuestion = parcel.readString(),
                    securityAnswer = parcel.readString(),
                    isOnUs = parcel.readInt() != 0,
                    isValid = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PayeeDataModel?>
            {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
        {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            dest.writeInt(if (inEditMode) 1 else 0)
            dest.writeString(deliveryMethod.name)
            dest.writeString(payeeId)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(memberName)
            dest.writeString(memberNumber)
            dest.writeString(accountNumber)
            dest.writeString(email)
            dest.writeString(emailConfirm)
            dest.writeString(phone)
            dest.writeString(phoneConfirm)
            dest.writeString(securityQuestion)
            dest.writeString(securityAnswer)
            dest.writeInt(if (isOnUs) 1 else 0)
            dest.writeInt(if (isValid) 1 else 0)
        }

        // Field-by-field snapshot, so a caller can hold values that later setters won't change.
        fun copy(): PayeeDataModel
        {
            return PayeeDataModel().also {
                it.inEditMode = inEditMode
                it.deliveryMethod = deliveryMethod
                it.payeeId = payeeId
                it.firstName = firstName
                it.lastName = lastName
                it.memberName = memberName
                it.memberNumber = memberNumber
                it.accountNumber = accountNumber
                it.email = email
                it.emailConfirm = emailConfirm
                it.phone = phone
                it.phoneConfirm = phoneConfirm
                it.securityQuestion = securityQuestion
                it.securityAnswer = securityAnswer
                it.isOnUs = isOnUs
                it.isValid = isValid
            }
        }

        // Keeps only digits, then drops a leading 1 only when more than 10 digits remain. Example:
        // "+1 (555) 123-4567" gives "15551234567", then "5551234567"; "1555123456" has exactly 10
        // digits and is kept. A null phone gives null.
        fun phoneNumberDigits(): String?
        {
            return this.phone?.filter { it.isDigit() }?.let {
                if (it.length > 10 && it.startsWith("1")) {
                    it.substring(1)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Holder for a picked contact; setPayeeFromContacts reads its names, email and phone.
     */
    class ContactsDataModel
    {
        var id: Long = 0
        var contactUri: Uri? = null
        var displayName: String = ""
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var contactType: Int? = null
        var photoUri: Uri? = null
    }
}
