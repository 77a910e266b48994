package com.eltavo.app.models

import com.eltavo.app.exceptions.ValidatorStringResException

interface Validator{
    /**
     * Failure is signalled by throwing; returning normally means the value passed.
     */
    @Throws(ValidatorStringResException::class)
    fun validate(value: String?): Boolean

}
