/*
 * Data for a profile row: a title, a changeable optional subtitle, optional accessory details and
 * a tag.
 */
package com.eltavo.app.adapters

import android.view.View

class ProfileAccessoryItem (
    val title : String,
    var subTitle : String?,
    val resId: Int?,
    val accessoryContentDescription: String?,
    val tag : Any,
    val accessoryClick : View.OnClickListener? = null
): DetailBase()
