package com.eltavo.app.modules.promotions

/**
 * The host owns the FAQ state; the FAQ screen asks it what to show and reports taps.
 */
interface FAQCallbacks {
    fun onSelectQuestion(row: Int)
    fun getFAQCardStrings(row: Int): List<String>
    fun getRowsToShow(): ArrayList<FAQRowType>
}
