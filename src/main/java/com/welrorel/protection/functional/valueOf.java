// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

import com.welrorel.protection.model.isSubclassErrorHandlingOn;
import java.util.Iterator;

/** ZipIterator.zip under the SDK's hidden names. */
public final class valueOf {
    public static <A, B> Iterator<isSubclassErrorHandlingOn<A, B>> ErrorHandler(Iterator<A> first, Iterator<B> second) {
        return ZipIterator.zip(first, second);
    }
}
