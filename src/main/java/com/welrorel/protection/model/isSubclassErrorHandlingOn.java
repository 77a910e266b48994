// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** Two values; the fields keep the SDK's hidden names. */
public class isSubclassErrorHandlingOn<A, B> {
    public final A BuildConfig;
    public final B ErrorHandler;

    isSubclassErrorHandlingOn(A first, B second) {
        BuildConfig = first;
        ErrorHandler = second;
    }

    public static <A, B> isSubclassErrorHandlingOn<A, B> getToken(A first, B second) {
        return new isSubclassErrorHandlingOn<>(first, second);
    }
}
