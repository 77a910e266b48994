package com.eltavo.app.exceptions

import androidx.annotation.StringRes

/**
 * A validation failure described by a string resource, resolved where there is a context.
 */
class ValidatorStringResException(@StringRes val stringRes: Int) : Exception()
