// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** IterableSearch.find under the SDK's hidden names, answering isSubclassErrorHandlingOn (Maybe). */
public final class protection {
    public static <T> isSubclassErrorHandlingOn<T> protection(Iterable<T> iterable, ValueMapper<? super T, Boolean> test) {
        Maybe<T> found = IterableSearch.find(iterable, test);
        return found.isPresent() ? isSubclassErrorHandlingOn.Protection(found.get()) : isSubclassErrorHandlingOn.getToken();
    }
}
