// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** A value with the clock time (ms) it was made at and how long making it took. */
public final class Timed<T> {
    private final T value;
    public final long time;
    public final long duration;

    public Timed(T value, long time, long duration) {
        this.value = value;
        this.time = time;
        this.duration = duration;
    }

    public T value() { return value; }

    public <U> Timed<U> withValue(U other) { return new Timed<>(other, time, duration); }

    public long age(long now) { return now - time; }
}
