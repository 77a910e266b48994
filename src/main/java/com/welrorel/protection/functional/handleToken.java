// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import java.util.Iterator;

/** MappingIterator.map under the SDK's hidden names. */
public final class handleToken {
    public static <F, T> Iterator<T> getToken(Iterator<F> iterator, ValueMapper<F, T> mapper) { return MappingIterator.map(iterator, mapper); }
}
