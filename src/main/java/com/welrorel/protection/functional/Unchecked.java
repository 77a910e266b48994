package com.welrorel.protection.functional;

/**
 * Easy utility to turn a checked into an Unchecked
 */
public final class Unchecked {
    /**
     * Wraps a checked exception into an {@link RuntimeException}, or rethrows unchecked
     * {@link RuntimeException}s as is.
     *
     * @param f the operation that may throw an exception
     * @return the result of {@code f}, if it does not throw
     * @throws RuntimeException if f throws some checked exception, it will be wrapped into a
     *                          RuntimeException and rethrown as such
     */
    public static <F, T, E extends Exception> T apply(CheckedFunction<? super F, T, E> f, final F input) {
        // RuntimeException is caught before Exception so unchecked failures pass through as they
        // are and only checked ones get wrapped.
        try {
            return f.apply(input);
        } catch (RuntimeException e) {
            // RuntimeExceptions are rethrown unwrapped
            throw e;
        } catch (Exception e) {
            // The checked exception stays reachable as the cause.
            throw new RuntimeException(e);
        }
    }
}
