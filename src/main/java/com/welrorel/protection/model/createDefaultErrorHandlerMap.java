// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

public final class createDefaultErrorHandlerMap {
    public final getToken context;
    public final Object metadata;
    public final protection challenge;

    public createDefaultErrorHandlerMap(getToken context, Object metadata, protection challenge) {
        this.context = context;
        this.metadata = metadata;
        this.challenge = challenge;
    }
}
