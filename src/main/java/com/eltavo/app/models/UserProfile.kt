/*
 * Holds a user's profile as mapped from JSON, turns its raw fields into display strings, and moves
 * it between Android components as a Parcelable. Timestamps arrive in seconds and are multiplied
 * by 1000 before formatting, and missing values fall back to a not-applicable text, "None" or null
 * depending on the helper. Parceling is written by hand: each nullable number, list or address is
 * written as a presence flag (0 absent, 1 present) followed by its value, and the Parcel
 * constructor reads the fields back in exactly the same order. Adding, removing or reordering a
 * field means changing both writeToParcel and the Parcel constructor together.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.PFApplication
import com.eltavo.app.extensions.notApplicable
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

/**
 * Only expectedSpendingAmount and primaryCheckingAccountId can be reassigned, and uiFlags is a
 * mutable list changed in place by addUiFlag and deleteUiFlag.
 */
data class UserProfile(
    @Json(name = "id") val userId: String,
    @Json(name = "name") val name: String?,
    @Json(name = "number") val number: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "username") val username: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "membership_type") val membershipType: Int?,
    @Json(name = "membership_level") val membershipLevel: String?,
    @Json(name = "membership_start_date") val membershipStartDate: Double?,
    @Json(name = "last_login_at") val lastLoginDate: Long?,
    @Json(name = "birthday") val birthday: Long?,
    @Json(name = "message_count") val messageCount: Int?,
    @Json(name = "emails") val emails: List<Email>?,
    @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber>?,
    @Json(name = "tax_filing_status") val taxFilingStatus: Int?,
    @Json(name = "annual_salary") val annualSalary: Double?,
    @Json(name = "spouse_annual_salary") val spouseAnnualSalary: Double?,
    @Json(name = "primary_address") val primaryAddress: Address?,
    @Json(name = "mailing_address") val mailingAddress: Address?,
    @Json(name = "email_id") val emailId: String?,
    @Json(name = "mobile_number_id") val mobileNumberId: String?,
    @Json(name = "expected_spending_amount") var expectedSpendingAmount: Double?,
    @Json(name = "primary_checking_account_id") var primaryCheckingAccountId: String? = null,
    @Json(name = "site_user_id") val siteUserId: String?,
    @Json(name = "ui_flags") val uiFlags: MutableList<String>?
) : Parcelable {
    // Uses the same test as hasBirthday, so a zero birthday counts as missing and yields the
    // not-applicable text rather than a formatted date.
    fun birthdayDayString(): String? {
        return if (hasBirthday()) {
            birthday?.let {
                // Converts seconds to milliseconds, e.g. 946684800 becomes 946684800000, before
                // the month-day formatter sees it.
                DateUtil.monthDayFormatter.format(it.times(1000))
            }
        } else PFApplication.context.notApplicable()
    }

    fun hasBirthday(): Boolean {
        return birthday != null && !(birthday == 0L)
    }

    fun membershipStartDateDisplayable(): String {
        // A start date of 0.0 is treated as unset, like a missing one.
        return if (membershipStartDate != null && membershipStartDate != 0.0) {
            DateUtil.monthYearFormatter.format(membershipStartDate.times(1000))
        } else PFApplication.context.notApplicable()
    }

    // The login timestamp is stored in seconds; formatters expect milliseconds.
    private fun lastLoginMillis(): Long? {
        // Returns null when there is no login time, so callers check lastLoginDate first.
        return lastLoginDate?.times(1000)
    }

    // Builds text of the form "<day> at <time>" from the same millisecond value; the day part
    // comes from DateUtil.todayDay.
    fun lastLoginDateDisplayable(): String? {
        return if (lastLoginDate != null) {
            "${DateUtil.todayDay(lastLoginMillis(), DateUtil.monthDayFormatter)} " +
                    "at ${DateUtil.timeFormatter.format(lastLoginMillis())}"
        } else null
    }

    fun hasLastLogin(): Boolean {
        return lastLoginDate != null
    }

    fun annualSalaryDisplayable(): String {
        return if (annualSalary == null) {
            "None"
        } else {
            CurrencyUtil.formatCurrency(annualSalary)
        }
    }

    fun spouseAnnualSalaryDisplayable(): String {
        return if (spouseAnnualSalary == null) {
            "None"
        } else {
            CurrencyUtil.formatCurrency(spouseAnnualSalary)
        }
    }

    fun isBusiness(): Boolean {
        // A null membershipType is not 1, so a profile with no type counts as individual.
        return membershipType == 1
    }

    fun canDeleteNumbers(): Boolean {
        // True only with two or more phone numbers; a null or one-element list returns false.
        return phoneNumbers?.isNotEmpty() == true && phoneNumbers.size > 1
    }

    fun isIndividual(): Boolean {
        return !isBusiness()
    }

    // The ?: 0.0 is only there because expectedSpendingAmount is a var and cannot be smart-cast
    // after the null check; the fallback is never used in practice.
    fun expectedSpendingAmountDisplayable(): String? {
        return if (expectedSpendingAmount == null) {
            null
        } else {
            CurrencyUtil.formatCurrency(expectedSpendingAmount ?: 0.0)
        }
    }

    fun addUiFlag(uiFlag: String) {
        // Does nothing when uiFlags is null, and skips flags already present so the list holds no
        // duplicates.
        if (uiFlags != null && !uiFlags.contains(uiFlag))
            uiFlags.add(uiFlag)
    }

    fun deleteUiFlag(uiFlag: String) {
        // Removes every copy of the flag; a null list is left as null.
        uiFlags?.removeAll { it == uiFlag }
    }

    // Reads values in the same order writeToParcel writes them; a flag of 0 means null with no
    // value after it. userId uses !!, so a null id in the parcel throws here.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else mutableListOf<Email>().apply {
            // The element count written after the presence flag tells how many emails follow.
            repeat(parcel.readInt()) {
                add(Email.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else mutableListOf<PhoneNumber>().apply {
            repeat(parcel.readInt()) {
                // Phone numbers are rebuilt with the parcelize creator, unlike emails, which use
                // their own CREATOR.
                add(parcelableCreator<PhoneNumber>().createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    // Android finds this companion through the name CREATOR when it rebuilds a UserProfile from a
    // Parcel.
    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Every nullable non-string field is preceded by an Int flag so the reader knows whether a
    // value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userId)
        writeString(name)
        writeString(number)
        writeString(email)
        writeString(username)
        writeString(firstName)

        if (membershipType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(membershipType)
        }
        writeString(membershipLevel)

        if (membershipStartDate == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(membershipStartDate)
        }

        if (lastLoginDate == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(lastLoginDate)
        }

        if (birthday == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(birthday)
        }

        if (messageCount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(messageCount)
        }

        if (emails == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(emails.size)
            // The flags passed in are forwarded unchanged to each nested email.
            emails.forEach { it.writeToParcel(dest, flags) }
        }

        if (phoneNumbers == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(phoneNumbers.size)
            phoneNumbers.forEach { it.writeToParcel(dest, flags) }
        }

        if (taxFilingStatus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(taxFilingStatus)
        }

        if (annualSalary == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(annualSalary)
        }

        if (spouseAnnualSalary == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(spouseAnnualSalary)
        }

        if (primaryAddress == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested address writes into the same parcel, right after its presence flag.
            primaryAddress.writeToParcel(this, flags)
        }

        if (mailingAddress == null) {
            writeInt(0)
        } else {
            writeInt(1)
            mailingAddress.writeToParcel(this, flags)
        }

        writeString(emailId)
        writeString(mobileNumberId)

        // Copied into a local val because the var property cannot be smart-cast to a non-null
        // Double.
        val spendingAmount = expectedSpendingAmount
        if (spendingAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(spendingAmount)
        }
        // Written even though it defaults to null, so the reader's slot order stays the same.
        writeString(primaryCheckingAccountId)
        writeString(siteUserId)
        // Carries no presence flag; writeStringList marks a null list itself and
        // createStringArrayList reads that back as null.
        writeStringList(uiFlags)
    }
}
