package com.eltavo.host

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.animation.Animation
import android.view.animation.Transformation
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A view's animation, whose start and end the view hears as a phone's drawing tells it. Robolectric
 * steps a view's animation on the choreographer's frames, but only a draw pass calls the view's
 * onAnimationStart and, through its parent's finishAnimatingView, onAnimationEnd; nothing draws under
 * Robolectric, so views that act there (SwipeRefreshLayout's spinner starts the refresh at its
 * animation's end) would wait forever. Plain Java, no native graphics. Named in robolectric.properties.
 */
@Implements(Animation::class)
class ViewAnimations {
    @RealObject
    private lateinit var animation: Animation

    @Implementation
    protected fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
        // the view it runs on, in any window; an animation on no shown view is not drawn on a phone either
        val view = WindowManagerGlobal.getInstance().let { windows -> windows.viewRootNames.map { windows.getRootView(it) } }
            .flatMap(::views).firstOrNull { it.animation === animation }
        val starting = !animation.hasStarted()
        val more = reflector(Original::class.java, animation).getTransformation(currentTime, outTransformation)
        if (view != null && starting) reflector(Drawn::class.java, view).onAnimationStart()
        if (view != null && !more) (view.parent as? ViewGroup)?.let { reflector(Parent::class.java, it).finishAnimatingView(view, animation) }
        return more
    }

    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @ForType(Animation::class)
    private interface Original {
        @Direct
        fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean
    }

    @ForType(View::class)
    private interface Drawn {
        fun onAnimationStart()
    }

    @ForType(ViewGroup::class)
    private interface Parent {
        fun finishAnimatingView(view: View, animation: Animation)
    }
}
