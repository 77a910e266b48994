/*
 * Builds a plain AppCompatActivity so that it takes the manifest's application theme, then checks
 * that colorPrimary and colorBarButton resolve to the brand color and that two string resources
 * format as the screens expect.
 */
package com.eltavo.app

import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {

    @Test
    fun activityTakesTheAppTheme() {
        // No app activity compiles yet; an AppCompatActivity gets the manifest's application theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the screens set their own toolbars, so the window has no action bar
        assertNull(activity.supportActionBar)
        val value = TypedValue()
        // Passing true for resolveRefs follows references to the final color, so value.data is the
        // ARGB int that getColor returns.
        activity.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true)
        assertEquals(ContextCompat.getColor(activity, R.color.colorBrand), value.data)
        activity.theme.resolveAttribute(R.attr.colorBarButton, value, true)
        assertEquals(ContextCompat.getColor(activity, R.color.colorBrand), value.data)

        // The arguments 9, 5 and "a" give "9:05am", so the minute is zero-padded.
        assertEquals("Updated today at 9:05am", String.format(activity.getString(R.string.dateUpdateToday), 9, 5, "a"))
        // The first 3 picks the plural form, and the following 3 and "$5.00" fill that form's
        // placeholders.
        assertEquals("3 checks, $5.00", activity.resources.getQuantityString(
            com.alvetec.rdcframework.R.plurals.rdc_deposit_header, 3, 3, "$5.00"))
    }
}
