// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A ValueMapper under the SDK's hidden name and method name. */
public interface access$100<A, B> extends ValueMapper<A, B> {
    B protection(A value);

    @Override
    default B apply(A value) { return protection(value); }
}
