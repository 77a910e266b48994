// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A Result under the SDK's hidden name and method names. */
public final class lambda$createDefaultErrorHandlerMap$6<T, E extends Exception> {
    private final Result<T, E> result;

    private lambda$createDefaultErrorHandlerMap$6(Result<T, E> result) { this.result = result; }

    /** of */
    public static <T, E extends Exception> lambda$createDefaultErrorHandlerMap$6<T, E> protection(T value) {
        return new lambda$createDefaultErrorHandlerMap$6<>(Result.of(value));
    }

    public static <T, E extends Exception> lambda$createDefaultErrorHandlerMap$6<T, E> failure(E error) {
        return new lambda$createDefaultErrorHandlerMap$6<>(Result.failure(error));
    }

    /** map */
    public <U> lambda$createDefaultErrorHandlerMap$6<U, E> protection(ValueMapper<? super T, U> mapper) {
        return new lambda$createDefaultErrorHandlerMap$6<>(result.map(mapper));
    }

    /** orElseApply */
    public T ErrorHandler(ValueMapper<? super E, ? extends T> mapper) { return result.orElseApply(mapper); }
}
