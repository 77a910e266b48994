// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

public interface ValueMapper<A, B> {
    B apply(A value);

    /** The same mapping, under the other name some callers use. */
    default B map(A value) { return apply(value); }
}
