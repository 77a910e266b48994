/*
 * Holds the outcome of an operation: a trace id, an optional error list and a success flag, plus
 * helpers that build user-facing error text and look up error codes. writeToParcel serializes it
 * and the Parcel constructor rebuilds it, and both must keep the same field order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OperationStatus(
    @Json(name = "trace_id")
    var traceId: String?,

    @Json(name = "errors")
    var errors: List<Error>?,

    @Json(name = "is_success")
    var isSuccess: Boolean = false

) : Parcelable {

    fun isSuccessful() = isSuccess
    // Callers read it both as a call and as a property.
    val isSuccessful: Boolean @JvmName("isSuccessfulValue") get() = isSuccess

    /**
     * Keeps only errors whose severity is at or below kSeverityInfo (2), so severities 0 to 2 each
     * add one message line; a null list or no matching errors gives an empty string.
     */
    fun descriptionForErrors(): String {
        return buildString {
            errors?.filter { it.severity <= kSeverityInfo }
                    ?.forEach { error ->  append(error.userFacingMessage).append("\n") }
        }.trimIndent()
    }

    /**
     * True when any error carries the code; searching from the end does not change the result.
     */
    fun hasErrorWithCode(code: Int) =
            errors?.findLast { it.errorCode == code } != null

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // Presence flag, then element count, then the elements
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Error.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(traceId)
        val errorList = errors
        if (errorList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(errorList.size)
            for (error in errorList) {
                error.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isSuccess) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationStatus> {
        override fun createFromParcel(parcel: Parcel): OperationStatus {
            return OperationStatus(parcel)
        }

        override fun newArray(size: Int): Array<OperationStatus?> {
            return arrayOfNulls(size)
        }
    }
}
