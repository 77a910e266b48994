// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A value that may be absent. */
public final class Option<T> {
    private static final Option<?> ABSENT = new Option<>(null);
    private final T value;

    private Option(T value) { this.value = value; }

    public static <T> Option<T> of(T value) {
        if (value == null) throw new NullPointerException();
        return new Option<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> absent() { return (Option<T>) ABSENT; }

    public boolean isPresent() { return value != null; }

    public T get() {
        if (value == null) throw new java.util.NoSuchElementException();
        return value;
    }
}
