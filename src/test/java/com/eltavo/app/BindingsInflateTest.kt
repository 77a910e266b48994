package com.eltavo.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    // Walks the binding classes that are in the build, so each one joins as soon as it compiles.
    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar
        )
        val inflater = LayoutInflater.from(context)
        val names = javaClass.classLoader!!.getResources("com/eltavo/app/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
        assertTrue(names.size > 200)
        val failures = names.mapNotNull { name ->
            val inflate = Class.forName("com.eltavo.app.databinding." + name.removeSuffix(".class")).getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            runCatching { inflate.invoke(null, inflater, FrameLayout(context), false) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
