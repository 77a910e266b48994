package com.eltavo.app.modules.promotions

/**
 * Rows of the FAQ list; each row is one question card.
 */
enum class FAQRowType {
    Card
}
