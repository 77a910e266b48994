// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** Unchecked.apply under the SDK's hidden names. */
public final class lambda$handleToken$5 {
    public static <F, T, E extends Exception> T Protection(CheckedFunction<? super F, T, E> function, F input) { return Unchecked.apply(function, input); }
}
