/*
 * Scroll callbacks with empty defaults, so implementers override only what they need.
 */
package com.eltavo.app.modules.onboarding

interface PFWebViewScrollEvents {
    fun onScrollToBottom() {}
    fun onScrollToTop() {}
}
