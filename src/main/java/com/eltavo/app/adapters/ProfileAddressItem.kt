/*
 * Data for a profile address row: a title and an optional subtitle.
 */
package com.eltavo.app.adapters

class ProfileAddressItem (
    val title : String,
    val subTitle : String?
): DetailBase()
