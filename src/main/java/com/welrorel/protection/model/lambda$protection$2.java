// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

/** The challenge request: the cached token, if any. */
public final class lambda$protection$2 {
    public final isSubclassErrorHandlingOn<accept> cached;

    public lambda$protection$2(isSubclassErrorHandlingOn<accept> cached) { this.cached = cached; }
}
