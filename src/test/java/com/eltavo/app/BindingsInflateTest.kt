/*
 * Finds every compiled view-binding class by listing the binding package's directory on the
 * classpath. It calls each class's static inflate(inflater, parent, false) by reflection with an
 * activity-backed themed inflater, collects each failure as "name: cause" and asserts that there
 * are none, so a broken layout shows up in a single run.
 */
package com.eltavo.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    // Walks the binding classes that are in the build, so each one joins as soon as it compiles.
    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        // An activity's inflater, as the screens have: it places the fragments a layout names
        val context = ContextThemeWrapper(
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get(),
            com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar
        )
        val inflater = LayoutInflater.from(context)
        // Each URL is turned into a File, which works only for directory entries on the classpath;
        // a jar URL would throw here.
        val names = javaClass.classLoader!!.getResources("com/eltavo/app/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
        // This floor keeps an empty lookup from passing with no bindings checked.
        assertTrue(names.size > 200)
        val failures = names.mapNotNull { name ->
            val inflate = Class.forName("com.eltavo.app.databinding." + name.removeSuffix(".class")).getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // A FrameLayout parent with attachToParent set to false gives the root view its layout
            // params without adding it. Reflection wraps the thrown error in
            // InvocationTargetException, which is why its cause is reported.
            runCatching { inflate.invoke(null, inflater, FrameLayout(context), false) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Comparing against an empty list puts every failure into the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
