// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import java.util.Iterator;

public final class IterableMappers {
    public static final ValueMapper<Iterable<?>, Iterator<?>> TO_ITERATOR = Iterable::iterator;
}
