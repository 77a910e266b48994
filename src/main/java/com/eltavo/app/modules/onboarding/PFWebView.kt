package com.eltavo.app.modules.onboarding

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that tells its delegate when the reader reaches the end (or the start) of the page,
 * e.g. so terms can be accepted only once read.
 */
class PFWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var scrollDelegate: PFWebViewScrollEvents? = null

    fun setScrollDelegate(delegate: PFWebViewScrollEvents?) {
        scrollDelegate = delegate
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (t > oldt && !canScrollVertically(1)) {
            scrollDelegate?.onScrollToBottom()
        } else if (t < oldt && !canScrollVertically(-1)) {
            scrollDelegate?.onScrollToTop()
        }
    }
}
