// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import com.welrorel.protection.model.ValuePair;
import java.util.Iterator;

/** PairIterator.of under the SDK's hidden names. */
public final class removeErrorHandler {
    public static <E> Iterator<ValuePair<E, E>> Protection(Iterator<E> iterator) { return PairIterator.of(iterator); }
}
