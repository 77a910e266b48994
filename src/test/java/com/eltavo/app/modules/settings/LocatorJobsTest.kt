/*
 * Checks the ATM and branch locator. Each map marker carries the pin icon that matches its title,
 * a ZIP search moves the camera into a fixed box of coordinates, and a touch on a pin opens that
 * location's details. The map is the PlayServicesMaps.MapView found inside the SupportMapFragment.
 * Its markers, icons, camera and pin placement are what the test reads and touches.
 */
package com.eltavo.app.modules.settings

import android.view.MotionEvent
import androidx.appcompat.widget.SearchView
import com.eltavo.app.R
import com.eltavo.app.modules.Member
import com.eltavo.host.PlayServicesMaps
import com.eltavo.standin.StandInServer
import com.google.android.gms.maps.SupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Job 66: the ATM and branch locator.
@RunWith(RobolectricTestRunner::class)
class LocatorJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    @Test
    fun job66_mapMarksAtmsAndBranchesFoundByZipAndOpensOne() {
        val locator = Member.start(LocatorActivity::class.java)
        val fragment = locator.supportFragmentManager.findFragmentById(R.id.activity_locator_map) as SupportMapFragment
        // Polls until the map view exists inside the fragment and holds at least one marker.
        val map = Member.waitFor("the markers") { Member.views(fragment.requireView()).filterIsInstance<PlayServicesMaps.MapView>().firstOrNull()?.takeIf { it.markers.isNotEmpty() } }
        for (marker in map.markers) {
            // the placeholder pins look alike: the resource each icon was decoded from tells them apart
            val pin = if (marker.title!!.endsWith("ATM")) R.drawable.ic_atmpin else R.drawable.ic_branchpin
            // The marker's title is the failure message, so a wrong pin names its marker.
            assertEquals(marker.title, pin, shadowOf(map.icon(marker)).createdFromResId)
        }

        // Passing true submits the query, as the keyboard's search key would.
        locator.findViewById<SearchView>(R.id.activity_locator_search).setQuery("97201", true)
        // The box spans 0.2 degrees each way, so a camera that has not moved yet fails the check.
        Member.waitUntil("the map over Portland") { map.camera.target.latitude in 45.4..45.6 && map.camera.target.longitude in -122.8..-122.6 }

        // the pin drawn last lies on top of any it overlaps
        val pin = map.markers.last()
        // place gives the pin's drawn corner. Shifting it by half the icon's size aims at the
        // icon's middle, so a 40×60 icon moves the point by 20,30.
        val at = map.place(pin, map.icon(pin)!!).apply { offset(map.icon(pin)!!.width / 2f, map.icon(pin)!!.height / 2f) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        val details = Member.start(LocationDetailActivity::class.java, Member.next("the location's details"))
        // The details screen writes the snippet's ". " separators as ", ", so the expected text is
        // rewritten to match.
        Member.see(details, pin.snippet!!.replace(". ", ", "))
    }
}
