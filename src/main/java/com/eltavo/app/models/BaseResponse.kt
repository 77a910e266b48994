/*
 * Open Parcelable base that gives API responses a shared operation status.
 */
package com.eltavo.app.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class BaseResponse(open val operationStatus: OperationStatus) : Parcelable
