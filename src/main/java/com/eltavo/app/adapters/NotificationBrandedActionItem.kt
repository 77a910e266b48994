/*
 * Data for a titled action row, where withBorder defaults to false.
 */
package com.eltavo.app.adapters

open class NotificationBrandedActionItem(
    val title : String,
    val withBorder : Boolean = false,
    val tag : Any?,
    ) : DetailBase()
