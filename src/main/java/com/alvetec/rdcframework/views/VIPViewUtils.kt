/*
 * Gathers UI helpers shared by the views: error dialogs, keyboard hiding, screen size and
 * night-mode queries, toolbar and WebView theming, drawable tinting and image animations. Colors
 * and fonts come from the shared UISchema instance, and getTintedDrawable underlies both
 * showError's icon and getTintedBitmap. Only showError posts its work to the main-thread executor;
 * the others act at once on what they are given.
 */
package com.alvetec.rdcframework.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.webkit.WebViewFeature

import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R

/**
 * View utility helper functions
 */
object VIPViewUtils {

    /**
     * The dialog is built inside the main-thread task, so callers on background threads can use
     * this. It is not cancelable, so back presses and outside taps do nothing and only OK
     * dismisses it.
     */
    fun showError(context : Context, title: String?, error: String?) {
        AppExecutors.sharedInstance().mainThread().execute {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
                .setMessage(error)
                .setIcon(VIPViewUtils.getTintedDrawable(context, R.drawable.rdc_caution, UISchema.sharedInstance().getColorWarning(context)))
                .setCancelable(false)
                .setPositiveButton(context.resources.getString(R.string.rdc_ok)) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * Only an Activity knows its focused view, so other contexts return at once; with no focused
     * view nothing is hidden.
     */
    fun hideKeyboard(context : Context) {
        if (context !is Activity)
            return

        val view = context.currentFocus

        if (view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun hideKeyboard(context: Context, v: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm?.isActive == true) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Force-unwraps activity, so null throws NullPointerException; the width is the x of
     * UISchema.getDisplaySize, as the height getter below uses y.
     */
    fun getWindowWidth(activity: Activity?) : Int {
        val size = UISchema.sharedInstance().getDisplaySize(activity!!)
        return size.x
    }

    fun getWindowHeight(activity: Activity?) : Int {
        val size = UISchema.sharedInstance().getDisplaySize(activity!!)
        return size.y
    }

    fun getUIMode(context: Context) : Int {
        return context.resources.configuration.uiMode
    }

    /**
     * Keeps only the night bits: uiMode 0x21 (normal type 0x01 plus night-yes 0x20) gives 0x20,
     * equal to UI_MODE_NIGHT_YES.
     */
    fun getDayNightMode(context: Context): Int {
        return context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
    }

    /**
     * Applies only on API 29 and up when the WebView supports force dark; an undefined night mode
     * leaves the setting unchanged.
     */
    fun setWebSettingsForceDark(context: Context, settings: WebSettings) {
        if (Build.VERSION.SDK_INT >= 29 && WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            when (getDayNightMode(context)) {
                Configuration.UI_MODE_NIGHT_NO -> { // Night mode is NOT active
                    settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
                Configuration.UI_MODE_NIGHT_YES -> { // Night mode IS active
                    settings.forceDark = WebSettings.FORCE_DARK_ON
                }
            }
        }
    }

    /**
     * context must be an Activity, whose window takes the status bar color; otherwise the cast
     * throws. Navigation and overflow icons are tinted only if the schema has a bar button color
     * and the toolbar already holds them at call time.
     */
    fun setToolbarSchema(context: Context, toolbar: Toolbar) {
        val schema = UISchema.sharedInstance()
        val window: Window = (context as Activity).window
        window.statusBarColor = schema.getColorPrimaryDark(context)
        toolbar.setBackgroundColor(schema.getColorPrimary(context))
        toolbar.setTitleTextColor(schema.getColorBarLabel(context))
        if (schema.hasBarButtonColor()) {
            val color = schema.getColorBarButton(context)
            val navigation = toolbar.navigationIcon
            if (navigation != null) {
                navigation.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            val overflow = toolbar.overflowIcon
            if (overflow != null) {
                overflow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Resolves the attribute to a style, then reads the same attribute from that style; -1 (opaque
     * white) is returned when no color is found.
     */
    fun getThemedColor(context: Context, attr: Int): Int {
        val resolvedAttr = TypedValue()
        // Theme attribute
        context.theme.resolveAttribute(attr, resolvedAttr, true)

        // Read the color from the style the attribute resolved to
        val typedArray = context.obtainStyledAttributes(resolvedAttr.data, intArrayOf(attr))
        val color = typedArray.getColor(0, -1)
        typedArray.recycle()

        return color
    }

    /**
     * Loads the color resource the attribute points to, so the attribute must reference a color
     * resource rather than hold a literal value.
     */
    fun getColorAttribute(context: Context, attribute: Int): Int {
        val resolvedAttr = TypedValue()
        context.theme.resolveAttribute(attribute, resolvedAttr, true)

        val colorRes = resolvedAttr.resourceId

        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * mutate gives this drawable its own state, so the filter does not tint other users of the
     * resource; SRC_IN keeps the image's shape and fills it with the color.
     */
    fun getTintedDrawable(context: Context, drawableResource: Int, color: Int) : Drawable {
        val d = ContextCompat.getDrawable(context, drawableResource)!!
        val mutatedDrawable = d.mutate()

        val lightFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        mutatedDrawable.colorFilter = lightFilter

        return mutatedDrawable
    }

    /**
     * Draws at the drawable's intrinsic size; createBitmap rejects a width or height of zero or
     * less.
     */
    fun getTintedBitmap(context: Context, drawableResource: Int, color: Int) : Bitmap {
        val drawable = getTintedDrawable(context, drawableResource, color).mutate()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Covers the start, top, end and bottom slots; empty slots are null and skipped.
     */
    fun setButtonDrawableColor(button: AppCompatButton, color: Int) {
        val drawables = button.compoundDrawablesRelative
        for(currDrawable in drawables) {
            currDrawable?.let {
                val wrapDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrapDrawable, color)
            }
        }
    }

    fun isAccessibilityEnabled(context: Context) : Boolean {
        val accessibilityMgr = context.applicationContext
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return accessibilityMgr.isEnabled
    }

    /**
     * A null typeface keeps the view's current one, so optional schema fonts can be passed
     * directly.
     */
    fun setTypeface(textView: TextView, typeface: Typeface?) {
        if (typeface != null)
            textView.typeface = typeface
    }

    /**
     * Rotates from 0 to degrees around the view's center (pivots at half width and height) over
     * 400 ms, easing in and out.
     */
    fun rotateAnimation(img : ImageView, degrees: Float)
    {
        val rotate = RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 400
        rotate.interpolator = AccelerateDecelerateInterpolator()
        img.animation = rotate
    }

    /**
     * Plays a full turn, a scale of both axes from from to to, and a fade from transparent to
     * opaque together over 400 ms; from 0 to 1 makes the image grow in while spinning.
     */
    fun scaleAndRotateAnimation(img : ImageView?, from: Float, to: Float)
    {
        val rotation = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f)
        val scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", from, to)
        val scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", from, to)
        val alpha = ObjectAnimator.ofFloat(img, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotation, scaleDownX, scaleDownY, alpha)
        animatorSet.duration = 400
        animatorSet.start()
    }

}
