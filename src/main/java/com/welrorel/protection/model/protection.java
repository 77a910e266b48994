// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

/** A challenge: its payload and the value sent back with the answer. */
public final class protection {
    public lambda$protection$1 protection;
    public Object getToken;
}
