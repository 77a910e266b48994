/*
 * Data for a titled row with an optional subtitle; the class is final.
 */
package com.eltavo.app.adapters

class NotificationDetailItem(
    val title : String,
    val subTitle : String?) : DetailBase()
