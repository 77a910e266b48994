/*
 * Data for an action row with an optional resource, border and tag.
 */
package com.eltavo.app.adapters

class NotificationErrorActionItem(
    val title : String,
    val withBorder : Boolean = false,
    val resId : Int? ,
    val tag : Any?,
) : DetailBase()
