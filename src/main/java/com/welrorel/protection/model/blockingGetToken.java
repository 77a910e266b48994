// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import java.util.Map;

public final class blockingGetToken {
    public String blockingGetToken;
    public String internalFailureToken;
    public isSubclassErrorHandlingOn<setSubclassErrorHandlingOn> addErrorHandler;
    public isSubclassErrorHandlingOn<Long> createDefaultErrorHandlerMap;
    public Map<String, Object> handleToken;
    public Integer ErrorHandler;
    public Integer BuildConfig;
    public boolean protection;
    public boolean getToken;
    public boolean Protection;
}
