/*
 * Wraps the shortcuts profile from a JSON response together with its operation status, which is
 * also passed to BaseResponse.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShortcutsProfileResponse(
        @Json(name = "data") var shortcutsProfileData: ShortcutsProfile?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {}
