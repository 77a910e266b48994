/*
 * Row data with a title, an optional subtitle, an optional accessory resource, its description and
 * a click handler.
 */
package com.eltavo.app.adapters

import android.view.View

open class NotificationAccessoryItem(
val title : String,
val subTitle : String?,
val resId : Int?,
val accessoryContentDescription : String?,
val tag : Any?,
open val accessoryClick : View.OnClickListener?
) : DetailBase()
