package com.welrorel.protection.functional;

/**
 * Easy utilities to turn checked and unchecked computations into a form that returns a result (or error).
 */
public final class ResultFactory {
    /**
     * Turns a {@link ValueSupplier} into an {@link SafeSupplier}, with the exception being wrapped inside the result if it is
     * of type {@code exType}. An {@link ExceptionInInitializerError} with a cause is handled through its cause.
     * <p>
     * The resulting {@link SafeSupplier} will either return a {@link Result} with your value of type T in it, or a
     * {@link Result} where {@link Result#hasError()} is true with a caught exception in it.
     *
     * @param <T>             the value type
     * @param unsafe_Supplier the possibly throwing {@link ValueSupplier}
     * @param exType          the type of exception to wrap
     * @return a supplier that wraps exceptions of type {@code exType}
     */
    public static <T, E extends Exception> SafeSupplier<Result<T, E>> catchingSupplier(ValueSupplier<T, E> unsafe_Supplier, Class<E> exType) {
        // The supplier runs only when the returned SafeSupplier is called, and again on every
        // call.
        return () -> blockingGet(unsafe_Supplier, exType);
    }
    static <T, E extends Exception> Result<T, E> blockingGet(ValueSupplier<T, E> unsafe_Supplier, Class<E> exType) {
        try {
            return Result.of(unsafe_Supplier.get());
        } catch (RuntimeException ex) {
            // The RuntimeException overload of wrapError is chosen here, so a non-matching
            // unchecked exception is rethrown as it is, not wrapped.
            return wrapError(exType, ex);
        } catch (Exception ex) {
            // The static type is Exception, so the Throwable overload runs and a non-matching
            // checked exception comes back wrapped in a RuntimeException.
            return wrapError(exType, ex);
        } catch (ExceptionInInitializerError ex) {
            // Only this method handles ExceptionInInitializerError; other Errors propagate from
            // every method here.
            final Throwable cause = ex.getCause();
            if (cause == null) {
                // Without a cause there is nothing to test against exType, so the error
                // propagates.
                throw ex;
            } else {
                // The cause takes the Throwable overload, so a cause that does not match exType is
                // thrown wrapped in a RuntimeException.
                return wrapError(exType, cause);
            }
        }
    }
    /**
     * Turns a {@link ValueSupplier} into an {@link SafeSupplier}, with the exception being wrapped inside the result if it is
     * of type {@code exType}.
     * <p>
     * The resulting {@link SafeSupplier} will either return a {@link Result} with your value of type T in it, or a
     * {@link Result} where {@link Result#hasError()} is true with a caught exception in it.
     *
     * @param <T>             the value type
     * @param unsafe_Supplier the possibly throwing {@link ValueSupplier}
     * @param exType          the type of exception to wrap
     * @return a supplier that wraps exceptions of type {@code exType}
     */
    public static <T, E extends Exception> SafeSupplier<Result<T, E>> catchingTask(ValueSupplier<T, E> unsafe_Supplier, Class<E> exType) {
        return () -> getOrWrap(unsafe_Supplier, exType);
    }
    /**
     * Same as blockingGet except that ExceptionInInitializerError is not caught.
     */
    private static <T, E extends Exception> Result<T, E> getOrWrap(ValueSupplier<T, E> unsafe_Supplier, Class<E> exType) {
        try {
            return Result.of(unsafe_Supplier.get());
        } catch (RuntimeException ex) {
            return wrapError(exType, ex);
        } catch (Exception ex) {
            return wrapError(exType, ex);
        }
    }
    /**
     * Turns a {@link CheckedFunction} into an {@link ValueMapper}, with the exception being wrapped inside the result if it is
     * of type {@code exType}.
     * <p>
     * The resulting {@link ValueMapper} will either return a {@link Result} with your value of type T in it, or a
     * {@link Result} where {@link Result#hasError()} is true with a caught exception in it.
     *
     * @param <T>             the return type from the mapping function
     * @param <E>             the type of possible Exception
     * @param unsafe_function the possibly throwing {@link CheckedFunction}
     * @param exType          the type of exception to wrap
     * @return a mapper that wraps exceptions of type {@code exType}
     */
    public static <F, T, E extends Exception> ValueMapper<F, Result<T, E>> catchingMapper(CheckedFunction<F, T, E> unsafe_function, Class<E> exType) {
        return input -> applyOrWrap(unsafe_function, exType, input);
    }
    static <F, T, E extends Exception> Result<T, E> applyOrWrap(CheckedFunction<F, T, E> unsafe_function, Class<E> exType, F input) {
        try {
            return Result.of(unsafe_function.apply(input));
        } catch (RuntimeException ex) {
            return wrapError(exType, ex);
        } catch (Exception ex) {
            return wrapError(exType, ex);
        }
    }
    /**
     * Turns a {@link CheckedBiFunction} with two parameters into an {@link BiMapper}, with the exception being wrapped inside the
     * result if it is of type {@code exType}.
     * <p>
     * The resulting {@link BiMapper} will either return a {@link Result} with your value of type R in it, or a
     * {@link Result} where {@link Result#hasError()} is true with a caught exception in it.
     *
     * @param <R>             the return type from the mapping function
     * @param <E>             the type of possible Exception
     * @param unsafe_function the possibly throwing {@link CheckedBiFunction}
     * @param exType          the type of exception to wrap
     * @return a function that wraps exceptions of type {@code exType}
     */
    public static <A, B, R, E extends Exception> BiMapper<A, B, Result<R, E>> catchingFunction(CheckedBiFunction<A, B, R, E> unsafe_function, Class<E> exType) {
        return (arg1, arg2) -> applyBiOrWrap(unsafe_function, exType, arg1, arg2);
    }
    static <A, B, R, E extends Exception> Result<R, E> applyBiOrWrap(CheckedBiFunction<A, B, R, E> unsafe_function, Class<E> exType, A arg1, B arg2) {
        try {
            return Result.of(unsafe_function.apply(arg1, arg2));
        } catch (RuntimeException ex) {
            return wrapError(exType, ex);
        } catch (Exception ex) {
            return wrapError(exType, ex);
        }
    }
    @SuppressWarnings("unchecked")
    private static <E extends Exception, T> Result<T, E> wrapError(Class<E> exType, Throwable ex) {
        // The runtime class is tested, so subclasses of exType are stored as errors too; this test
        // is what makes the cast below hold.
        if (exType.isAssignableFrom(ex.getClass())) {
            return Result.ofError((E) ex);
        } else {
            throw new RuntimeException(ex);
        }
    }
    @SuppressWarnings("unchecked")
    private static <E extends Exception, T> Result<T, E> wrapError(Class<E> exType, RuntimeException ex) {
        if (exType.isAssignableFrom(ex.getClass())) {
            return Result.ofError((E) ex);
        } else {
            throw ex;
        }
    }
}
