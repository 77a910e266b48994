/*
 * Lets a host react to the promotion's continue button and FAQ card.
 */
package com.eltavo.app.modules.promotions

interface APYPromotionCallbacks {
    fun onContinue()
    fun onNavigateToFAQ()
}
