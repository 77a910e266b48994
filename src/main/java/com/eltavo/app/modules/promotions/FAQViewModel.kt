package com.eltavo.app.modules.promotions

import com.eltavo.app.viewmodels.BaseViewModel

class FAQViewModel : BaseViewModel() {
    private var cards = listOf<FAQCardData>()

    fun setCardData(cards: List<FAQCardData>) {
        this.cards = cards
    }

    /** Opens a closed card and closes an open one. */
    fun selectQuestion(row: Int) {
        cards.getOrNull(row)?.let { it.collapsed = !it.collapsed }
    }

    /** The question alone while the card is closed, question and answer while it is open. */
    fun getFAQCardStrings(row: Int): List<String> {
        val card = cards.getOrNull(row) ?: return listOf()
        return if (card.collapsed) card.strings.take(1) else card.strings
    }

    fun getRowsToShow(): ArrayList<FAQRowType> = ArrayList(cards.map { FAQRowType.Card })
}
