/*
 * Data for a titled row with an optional subtitle and tag.
 */
package com.eltavo.app.adapters

open class NotificationBrandedDetailItem(
    val title : String,
    val subTitle : String?,
    val tag : Any?
) : DetailBase()
