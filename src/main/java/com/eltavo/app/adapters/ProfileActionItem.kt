/*
 * Data for a profile action row: a display title and a tag of any type.
 */
package com.eltavo.app.adapters

class ProfileActionItem (
    val title : String,
    val tag : Any
): DetailBase()
