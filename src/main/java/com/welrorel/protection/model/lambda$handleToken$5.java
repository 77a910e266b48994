// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** A value with the clock time (ms) it was got at and how long it stays good; fields keep hidden names. */
public final class lambda$handleToken$5<T> {
    private final T value;
    public final long Protection;
    public final long ErrorHandler;

    public lambda$handleToken$5(T value, long time, long lifetime) {
        this.value = value;
        Protection = time;
        ErrorHandler = lifetime;
    }

    public T getToken() { return value; }

    /** Whether it is still good at the given clock time. */
    public boolean BuildConfig(long now) { return now - Protection < ErrorHandler; }
}
