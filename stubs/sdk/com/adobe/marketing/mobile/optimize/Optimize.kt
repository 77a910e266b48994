// Stand-in for Adobe Experience Platform's Optimize extension (com.adobe.marketing.mobile.optimize),
// not served here. It fetches no offers: propositions are empty unless a test sets them.
package com.adobe.marketing.mobile.optimize

import com.adobe.marketing.mobile.AdobeCallbackWithError

data class DecisionScope(val name: String)

class Offer(val id: String, val content: String) {
    fun displayed() {}
}

class OptimizeProposition(val offers: List<Offer>)

object Optimize {
    @JvmField val EXTENSION: Class<*> = Optimize::class.java

    /** Set only by tests; the stand-in itself never adds offers. */
    var propositions: Map<DecisionScope, OptimizeProposition> = emptyMap()

    @JvmStatic fun getPropositions(scopes: List<DecisionScope>, callback: AdobeCallbackWithError<Map<DecisionScope, OptimizeProposition>>) {
        callback.call(propositions.filterKeys { it in scopes })
    }

    @JvmStatic fun updatePropositions(scopes: List<DecisionScope>, xdm: Map<String, Any?>?, data: Map<String, Any?>?, callback: Any?) {}
}
