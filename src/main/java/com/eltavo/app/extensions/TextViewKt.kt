/*
 * Replaces each URLSpan in a TextView's text with a ClickableSpan over the same range, so a tap
 * calls onClicked with the link's URL instead of opening it. Without onClicked, a tap does
 * nothing.
 */
package com.eltavo.app.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.handleUrlClicks(
    linkColorRes: Int? = null,
    onClicked: ((String) -> Unit)? = null
) {
    val builder = SpannableStringBuilder.valueOf(text)
    val textLen = builder.length
    val allSpans = builder.getSpans(0, textLen, URLSpan::class.java)

    for (span in allSpans) {
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClicked?.invoke(span.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The colour is resolved at draw time. With no resource given, the default link
                // colour set by super stays.
                linkColorRes?.let { ds.color = ContextCompat.getColor(context, it) }
            }
        }, builder.getSpanStart(span), builder.getSpanEnd(span), SPAN_INCLUSIVE_EXCLUSIVE)
        builder.removeSpan(span)
    }

    text = builder
    // Clickable spans receive taps only when a movement method such as this one is set.
    movementMethod = LinkMovementMethod.getInstance()

}
