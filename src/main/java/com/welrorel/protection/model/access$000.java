// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

public final class access$000 {
    public String BuildConfig;
    public String protection;
    public String ErrorHandler;
    public int Protection;
}
