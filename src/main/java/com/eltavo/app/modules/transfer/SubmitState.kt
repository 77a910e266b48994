/*
 * Four states for a submission: Processing, Fail, Success, or None.
 */
package com.eltavo.app.modules.transfer

enum class SubmitState {
    Processing,
    Fail,
    Success,
    None;
}
