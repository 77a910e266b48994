package com.eltavo.app.modules.promotions

/**
 * One FAQ card: strings holds the question, then the answer shown while the card is open.
 */
data class FAQCardData(var collapsed: Boolean, val strings: List<String>)
