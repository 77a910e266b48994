// Stand-in for Adobe Experience Platform's AdobeCallbackWithError (com.adobe.marketing.mobile,
// not served here).
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
