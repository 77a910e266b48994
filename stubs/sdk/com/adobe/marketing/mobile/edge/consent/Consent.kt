// Stand-in for Adobe Experience Platform's Edge Consent extension (com.adobe.marketing.mobile.edge
// .consent), not served here: only the extension class the app registers.
package com.adobe.marketing.mobile.edge.consent

object Consent {
    @JvmField val EXTENSION: Class<*> = Consent::class.java
}
