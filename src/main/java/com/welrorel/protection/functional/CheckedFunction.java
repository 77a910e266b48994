// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** The name Unchecked and ResultFactory use for a ThrowingFunction. */
public interface CheckedFunction<F, T, E extends Exception> extends ThrowingFunction<F, T, E> {
}
