// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import java.util.Iterator;

/** FlatteningIterator.of under the SDK's hidden names. */
public final class blockingGetToken {
    public static <E> Iterator<E> BuildConfig(Iterator<Iterator<E>> iterators) { return FlatteningIterator.of(iterators); }
}
