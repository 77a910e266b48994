// Stand-in for Adobe Experience Platform's AdobeError (com.adobe.marketing.mobile, not served
// here). The stand-ins never fail, so none is ever made.
package com.adobe.marketing.mobile;

public final class AdobeError {
    private final String errorName;

    private AdobeError(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorName() {
        return errorName;
    }
}
