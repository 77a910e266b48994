// Stand-in for Adobe Experience Platform's Edge Identity extension (com.adobe.marketing.mobile.edge
// .identity), not served here. Identities are sent nowhere, so none is kept.
package com.adobe.marketing.mobile.edge.identity

enum class AuthenticatedState { AUTHENTICATED }

class IdentityItem(id: String, authenticatedState: AuthenticatedState, primary: Boolean)

class IdentityMap {
    fun addItem(item: IdentityItem, namespace: String) {}

    fun removeItem(item: IdentityItem, namespace: String) {}
}

object Identity {
    @JvmField val EXTENSION: Class<*> = Identity::class.java

    @JvmStatic fun updateIdentities(identityMap: IdentityMap) {}
}
