/*
 * Contract with separate left and right button click handlers; implementers must supply both.
 */
package com.eltavo.app.adapters

interface RadioBtnCallBack {
    fun onClickLeftBtn()
    fun onClickRightBtn()
}
