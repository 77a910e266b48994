package com.eltavo.app.modules.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.eltavo.app.R
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.views.BadgeDrawable
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// Jobs 52 and 71: the member's mailing address, and the unread count on Messages.
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")  // tall enough for the whole profile list
class MemberProfileJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    @Test
    fun job52_mailingAddressIsEdited() {
        val profile = Member.start(MemberProfileActivity::class.java)
        Member.tap(profile, "PO Box 4410")
        val options = Member.waitFor("the options") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView }
        val update = (0 until options.count).first { options.adapter.getItem(it) == profile.getString(R.string.update_address) }
        options.performItemClick(options.adapter.getView(update, null, options), update, update.toLong())
        Member.waitFor("the street field") { profile.findViewById<TextView>(R.id.fragment_address_street_editText) }.text = "PO Box 5120"
        profile.findViewById<View>(R.id.fragment_address_button).performClick()
        Member.passStepUp(profile)
        Member.see(profile, "PO Box 5120")
    }

    @Test
    fun job71_messagesShowsUnreadCount() {
        val profile = Member.start(ProfileActivity::class.java)
        Member.waitUntil("the unread badge on Messages") {
            Member.views(profile.window.decorView).any { it is ImageView && it.isShown && (it.drawable as? BadgeDrawable)?.badgeCount == 1 }
        }
    }
}
