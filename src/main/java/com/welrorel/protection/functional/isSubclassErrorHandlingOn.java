// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A Maybe under the SDK's hidden name and method names. */
public final class isSubclassErrorHandlingOn<T> implements Iterable<T> {
    /**
     * Every method answers through this Maybe; the wrapper holds no other state.
     */
    private final Maybe<T> maybe;

    /**
     * Private, so instances come only from the static factories or from mapping.
     */
    private isSubclassErrorHandlingOn(Maybe<T> maybe) { this.maybe = maybe; }

    /** empty */
    public static <T> isSubclassErrorHandlingOn<T> getToken() { return new isSubclassErrorHandlingOn<>(Maybe.empty()); }

    /** of */
    public static <T> isSubclassErrorHandlingOn<T> Protection(T value) { return new isSubclassErrorHandlingOn<>(Maybe.of(value)); }

    /** ofNullable */
    public static <T> isSubclassErrorHandlingOn<T> BuildConfig(T value) { return new isSubclassErrorHandlingOn<>(Maybe.ofNullable(value)); }

    /** isEmpty */
    public boolean protection() { return maybe.isEmpty(); }

    /** get */
    public T BuildConfig() { return maybe.get(); }

    /** orElse */
    public T protection(T other) { return maybe.orElse(other); }

    /** ifPresent */
    public isSubclassErrorHandlingOn<T> protection(Receiver<? super T> receiver) {
        maybe.ifPresent(receiver);
        // Returns this same wrapper so calls can chain after the receiver runs.
        return this;
    }

    /** map */
    public <U> isSubclassErrorHandlingOn<U> Protection(ValueMapper<? super T, ? extends U> mapper) {
        // Wraps the mapped Maybe anew, leaving this wrapper unchanged.
        return new isSubclassErrorHandlingOn<>(maybe.map(mapper));
    }

    /** flatMap */
    public <U> isSubclassErrorHandlingOn<U> ErrorHandler(ValueMapper<? super T, isSubclassErrorHandlingOn<U>> mapper) {
        // The mapper already answers a wrapper, so its result is returned unwrapped; when empty
        // the mapper is never called.
        return maybe.isPresent() ? mapper.apply(maybe.get()) : getToken();
    }

    @Override
    public java.util.Iterator<T> iterator() { return maybe.iterator(); }

    @Override
    public boolean equals(Object other) {
        // Equal only to another wrapper whose Maybe is equal; a bare Maybe never matches.
        return other instanceof isSubclassErrorHandlingOn && maybe.equals(((isSubclassErrorHandlingOn<?>) other).maybe);
    }

    /**
     * Uses the Maybe's hash, so it agrees with equals.
     */
    @Override
    public int hashCode() { return maybe.hashCode(); }
}
