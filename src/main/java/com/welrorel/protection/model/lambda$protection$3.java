// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

/** The token request: the challenge's value, the sealed payload and the optional parts. */
public final class lambda$protection$3 {
    public final Object challenge;
    public final BuildConfig sealed;
    public final isSubclassErrorHandlingOn<internalFailureToken> session;
    public final isSubclassErrorHandlingOn<?> service;
    public final isSubclassErrorHandlingOn<?> component;

    public lambda$protection$3(Object challenge, BuildConfig sealed, isSubclassErrorHandlingOn<internalFailureToken> session,
                               isSubclassErrorHandlingOn<?> service, isSubclassErrorHandlingOn<?> component) {
        this.challenge = challenge;
        this.sealed = sealed;
        this.session = session;
        this.service = service;
        this.component = component;
    }
}
