// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import java.util.Iterator;

/** IterableIterator.of under the SDK's hidden names. */
public final class getToken {
    public static <E> Iterator<E> Protection(Iterable<E> iterable) { return IterableIterator.of(iterable); }
}
