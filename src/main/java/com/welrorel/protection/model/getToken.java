// Written from its callers in the protection SDK: a model whose fields keep the SDK's hidden names; only the
// fields read are here.
package com.welrorel.protection.model;

/** The context a token request is made in; nothing reads it here. */
public final class getToken {
}
