// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import java.util.Iterator;

/** Fold.fold under the SDK's hidden names. */
public final class BuildConfig {
    public static <A, E> A Protection(Iterator<E> iterator, A accumulator, BiValueMapper<A, E, A> combiner) {
        return Fold.fold(iterator, accumulator, combiner);
    }
}
