// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

public final class ErrorHandler {
    public boolean getToken;
    public boolean Protection;
    public boolean blockingGetToken;
    public boolean addErrorHandler;
    public boolean protection;
    public boolean ErrorHandler;
    public boolean BuildConfig;
    public boolean internalFailureToken;
    public Integer setSubclassErrorHandlingOn;
    public isSubclassErrorHandlingOn<Object> handleToken;
    public isSubclassErrorHandlingOn<Object> isSubclassErrorHandlingOn;
    public isSubclassErrorHandlingOn<Object> createDefaultErrorHandlerMap;
    public isSubclassErrorHandlingOn<Object> removeErrorHandler;
    public isSubclassErrorHandlingOn<Object> lambda$handleToken$5;
    public isSubclassErrorHandlingOn<Object> lambda$protection$0;
    public isSubclassErrorHandlingOn<Object> lambda$protection$3;
    public isSubclassErrorHandlingOn<Object> lambda$protection$4;
    public Object[] lambda$createDefaultErrorHandlerMap$6;
    public Object lambda$protection$2;
}
