/*
 * Listener with one handler each for the negative and positive buttons.
 */
package com.eltavo.app.adapters

interface ActionBtnCallBack {
    fun onClickNegBtn()
    fun onClickPosBtn()
}
