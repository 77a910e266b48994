// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

/** A token answer: the token, if any, and how many seconds it lives. */
public final class accept {
    public isSubclassErrorHandlingOn<handleToken> BuildConfig;
    public long getToken;
}
