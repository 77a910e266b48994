// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** The pair isSubclassErrorHandlingOn, under the name PairIterator uses. */
public final class ValuePair<A, B> extends isSubclassErrorHandlingOn<A, B> {
    private ValuePair(A first, B second) { super(first, second); }

    public static <A, B> ValuePair<A, B> of(A first, B second) { return new ValuePair<>(first, second); }
}
