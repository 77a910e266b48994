package com.alvetec.rdcframework.api

import android.content.Context

import com.google.android.material.button.MaterialButton

/**
 * Provides access to the MaterialButton style changes without modifying the RDC framework code.
 * This can be used to change the style of MaterialButtons used by the framework.
 */
interface RDCMaterialButtonStyleCallback {
    /**
     * Applied through uiSchema.materialButtonStyleCallback, which getRDCFragment copies from
     * RDCUISchema. One method styles regular buttons.
     */
    fun setMaterialButtonStyle(context: Context, button: MaterialButton)
    /**
     * This method styles outlined buttons.
     */
    fun setMaterialButtonOutlinedStyle(context: Context, button: MaterialButton)
}
