/*
 * Carries a title, an integer resource id and a tag of any type as a DetailBase entry.
 */
package com.eltavo.app.adapters

class ProfileNoTitleAccessoryItem(
    val title: String,
    val resId: Int,
    val tag: Any
) : DetailBase()
