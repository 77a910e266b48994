// The adapter's first copies of its row models. Each class has a fuller copy in its own file,
// which the callers use; these stay out of the build (tools/not-compiling.txt).
package com.eltavo.app.adapters

import android.view.View
import android.widget.AdapterView
import com.eltavo.app.models.Account

/**
 * Holds the accounts to pick from, the selected account's ID (which may be null) and the
 * OnItemSelectedListener for the pick.
 */
open class NotificationChooseAccountItem(
        val accountsList: ArrayList<Account>,
        val accountID: String?,
        val title: String,
        val subTitle: String?,
        val itemSelectedListener: AdapterView.OnItemSelectedListener)
    : DetailBase()
/**
 * The only row here whose title and subTitle are both non-null.
 */
open class ProfileAddressItem(val title: String, val subTitle: String) : DetailBase()
/**
 * Same fields as ProfileAccessoryItem; each is nullable, so the icon, click handler and content
 * description can each be left out.
 */
open class NotificationAccessoryItem(
        val title: String?,
        val subTitle: String?,
        val resId: Int?,
        val accessoryClick: View.OnClickListener?,
        val accessoryContentDescription: String?)
    : DetailBase()

open class ProfileActionItem(val title: String?) : DetailBase()
open class ProfileAccessoryItem(
        val title: String?,
        val subTitle: String?,
        val resId: Int?,
        val accessoryClick: View.OnClickListener?,
        val accessoryContentDescription: String?)
    : DetailBase()

/**
 * Unlike the other accessory rows, resId is required here.
 */
open class ProfileNoTitleAccessoryItem(val title: String?, val resId: Int) : DetailBase()
/**
 * Shares its shape with NotificationErrorActionItem: a nullable title and a withBorder flag.
 */
open class NotificationBrandedActionItem(val title: String?, val withBorder: Boolean) : DetailBase()
open class NotificationErrorActionItem(val title: String?, val withBorder: Boolean) : DetailBase()
open class NotificationDetailItem(val title: String, val subTitle: String?) : DetailBase()
open class NotificationBrandedDetailItem(val title: String?, val subTitle: String?) : DetailBase()
open class MessageItem(val title: String) : DetailBase()
