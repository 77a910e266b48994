// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

/** A mapper answering the function's result, or the failure of the given type it throws. */
public final class lambda$protection$3 {
    public static <F, T, E extends Exception> access$100<F, lambda$createDefaultErrorHandlerMap$6<T, E>> Protection(
            CheckedFunction<F, T, E> function, Class<E> type) {
        return input -> {
            try {
                return lambda$createDefaultErrorHandlerMap$6.protection(function.apply(input));
            } catch (Exception e) {
                if (type.isInstance(e)) return lambda$createDefaultErrorHandlerMap$6.failure(type.cast(e));
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new RuntimeException(e);
            }
        };
    }
}
