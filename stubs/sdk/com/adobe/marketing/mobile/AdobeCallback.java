// Stand-in for Adobe Experience Platform's AdobeCallback (com.adobe.marketing.mobile, not served
// here). Java, like the SDK, so Kotlin may override call with a nullable parameter.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
