package com.welrorel.protection.functional;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.support.Checks;
import app.tango.support.CipherState;
import app.tango.support.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;

/**
 * A container object which may or may not contain a non-null value, or an exception.
 * <p>
 * A Result can be viewed as a stream of either 0 or 1 elements.
 *
 * @param <T> the type of value
 * @param <E> the type of Exception
 */
public final class Result<T, E extends Exception> implements Iterable<T> {
    private static int decodeKey = -781680319;
    private final T value;
    private final E error;
    /**
     * Returns an {@code Result} with the specified present value.
     *
     * @param <T>   the class of the value
     * @param <E>   the class of the exception
     * @param value the value to be present
     * @return an {@code Result} with the value present
     */
    public static <T, E extends Exception> Result<T, E> of(T value) {
        return new Result<>(Checks.notNull(value), null);
    }
    /**
     * Returns an {@code Result} describing the specified value, if non-null, otherwise an empty {@code Result}.
     *
     * @param <T>   the class of the value
     * @param <E>   the class of the exception
     * @param value the value to describe
     * @return an {@code Result} describing the value
     */
    public static <T, E extends Exception> Result<T, E> ofNullable(T value) {
        return value == null ? new Result<T, E>(null, null) : of(value);
    }
    /**
     * Returns an {@code Result} describing the specified exception.
     *
     * @param <T>   the class of the value
     * @param <E>   the class of the exception
     * @param error the exception to describe
     * @return an {@code Result} where {@link #hasError()} is true
     */
    public static <T, E extends Exception> Result<T, E> ofError(E error) {
        return new Result<>(null, Checks.notNull(error));
    }
    private Result(T t, E ex) {
        value = t;
        error = ex;
    }
    /**
     * Indicates whether some value is present
     *
     * @return {@code true} if a value is present, otherwise {@code false}
     */
    private boolean hasValue() {
        return value != null;
    }
    /**
     * Indicates whether an error is present
     *
     * @return {@code true} if an error is present, otherwise {@code false}
     */
    /** A failed result (the name Protection calls it by). */
    public static <T, E extends Exception> Result<T, E> failure(E error) {
        return ofError(error);
    }

    /** Hands the value, if any, to the receiver (the name Protection calls ifPresent by). */
    public final Result<T, E> ifSuccess(Receiver<? super T> action) {
        return ifPresent(action);
    }

    public final boolean hasError() {
        return error != null;
    }
    /**
     * If there is a value, returns the result of applying the given mapping function to that value, otherwise returns this
     * {@code Result}.
     *
     * @param mapper a mapping function to apply to the value, if present
     * @param <U>    the type of the result of the mapping function
     * @return an {@code Result} that describes the result of applying a mapping function to the value of this {@code Result}, if a value is
     * present, otherwise this {@code Result}
     */
    public final <U> Result<U, E> map(ValueMapper<? super T, U> mapper) {
        return value != null ? of(mapper.map(value)) : (Result<U, E>) this;
    }
    /**
     * If there is a value, returns the result of applying the given mapping function to that value, otherwise returns this
     * {@code Result}.
     *
     * @param mapper a Result-bearing mapping function to apply to the value, if present
     * @param <U>    the type of the result of the mapping function
     * @return the {@code Result} returned by the mapping function, if a value is present, otherwise this {@code Result}
     */
    public final <U> Result<U, E> flatMap(ValueMapper<? super T, Result<U, E>> mapper) {
        return value != null ? mapper.map(value) : (Result<U, E>) this;
    }
    /**
     * If a value is present, returns the value, otherwise returns {@code other}.
     *
     * @param other the value to be returned, if no value is present. May be {@code null}.
     * @return the value, if present, otherwise {@code other}
     */
    public final T orElse(T other) {
        return value != null ? value : other;
    }
    /**
     * If a value is present, returns the value, otherwise returns the result produced by applying the given function to the error.
     *
     * @param mapper the function that produces a value to be returned
     * @return the value, if present, otherwise the result produced by the function
     * @throws NullPointerException if no value is present and the function is {@code null}
     */
    public final T orElseApply(ValueMapper<? super E, ? extends T> mapper) {
        return value != null ? value : mapper.map(error);
    }
    /**
     * Converts to an {@link Option} using the stored type.
     *
     * @return the present value wrapped in an {@link Option}, if present otherwise {@link Option#absent()}
     */
    public final Option<T> toOptional() {
        return value != null ? Option.of(value) : Option.absent();
    }
    /**
     * If a value is present, performs the given action with the value, otherwise does nothing.
     *
     * @param action the action to be performed, if a value is present
     * @throws NullPointerException if value is present and {@code action} is {@code null}
     */
    public final Result<T, E> ifPresent(Receiver<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
        return this;
    }
    /**
     * Fetches the value, throwing the exception if none present
     *
     * @return the value
     * @throws E if none is present
     */
    public final T getOrThrow() throws E {
        if (value == null) {
            throw error;
        }
        return value;
    }
    /**
     * Returns an iterator over the result as either a stream of 1 or nothing.
     *
     * @return an iterator containing the optional result
     */
    @Override
    public final Iterator<T> iterator() {
        return hasValue() ? Collections.singletonList(value).iterator() : Collections.<T>emptyList().iterator();
    }
    /**
     * Indicates whether some other object is "equal to" this Result.
     * The other object is considered equal if:
     * <ul>
     * <li>it is also a Result and;
     * <li>both values are absent or "equal to" each other via {@code equals()} and;
     * <li>both errors are absent or "equal to" each other via {@code equals()}.
     * </ul>
     *
     * @param obj an object to be tested for equality
     * @return {@code true} if the other object is "equal to" this object
     * otherwise {@code false}
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Result<?, ?> other = (Result<?, ?>) obj;
        if (value != null ? !value.equals(other.value) : other.value != null) {
            return false;
        }
        return error != null ? error.equals(other.error) : other.error == null;
    }
    /**
     * Returns a hash code combining the present value and the present error, each counting as 0 (zero) when absent.
     *
     * @return hash code value of this instance
     */
    @Override
    public final int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }
    /**
     * Returns a string representation of this {@code Result} for debugging.
     *
     * @return the string representation of this instance
     */
    @Override
    public final String toString() {
        if (hasValue()) {
            StringBuilder builder = new StringBuilder();
            Object[] prefix = new Object[1];
            decodeChars(true, "\u0004\uffe8\u0014", (ViewConfiguration.getScrollBarSize() >> 8) + 3, Color.red(0) + 225,
                    1 - (byte) KeyEvent.getModifierMetaStateMask(), prefix);
            builder.append(((String) prefix[0]).intern()).append(value);
            Object[] suffix = new Object[1];
            decodeChars(false, "\0", KeyEvent.normalizeMetaState(0) + 1, TextUtils.lastIndexOf("", '0', 0) + 248,
                    Color.rgb(0, 0, 0) + 16777217, suffix);
            return builder.append(((String) suffix[0]).intern()).toString();
        }
        StringBuilder builder = new StringBuilder();
        int length = 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int offset = TextUtils.indexOf("", '0', 0) + 228;
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int rotation = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 4;
        Object[] prefix = new Object[1];
        decodeChars(true, "\u0012\t\t\uffdc", length, offset, rotation, prefix);
        builder.append(((String) prefix[0]).intern()).append(error);
        int suffixLength = 1 - (KeyEvent.getMaxKeyCode() >> 16);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int suffixOffset = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 246;
        int suffixRotation = (ViewConfiguration.getTapTimeout() >> 16) + 1;
        Object[] suffix = new Object[1];
        decodeChars(false, "\0", suffixLength, suffixOffset, suffixRotation, suffix);
        return builder.append(((String) suffix[0]).intern()).toString();
    }

    /**
     * Decodes an encoded string through reflectively loaded cipher methods, optionally rotating and reversing it,
     * and stores the decoded string in {@code result[0]}.
     */
    private static void decodeChars(boolean reverse, String encoded, int length, int offset, int rotation, Object[] result) {
        try {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                state.current = source[state.index];
                chars[state.index] = (char) (offset + state.current);
                int position = state.index;
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = decodeKey;
                    args[0] = (int) chars[position];
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        int nameLength = 19 - (ViewConfiguration.getTouchSlop() >> 8);
                        int nameOffset = Gravity.getAbsoluteGravity(0, 0) + 1255;
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class<?> cipherClass = (Class<?>) ReflectionCache.loadClass(nameLength, nameOffset,
                                (char) (1 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)));
                        method = cipherClass.getMethod("b", int.class, int.class);
                        ReflectionCache.methods.put(1739674367, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thr) {
                    Throwable cause = thr.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thr;
                }
                chars[position] = decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 38,
                                388 - Color.alpha(0), (char) (42353 - TextUtils.getTrimmedLength(""))))
                                .getMethod("a", Object.class, Object.class);
                        ReflectionCache.methods.put(865700242, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thr) {
                    Throwable cause = thr.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thr;
                }
            }
            if (rotation > 0) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(865700242);
                        if (method == null) {
                            int nameLength = 38 - Color.argb(0, 0, 0, 0);
                            int nameOffset = View.MeasureSpec.getSize(0) + 388;
                            float length0 = PointF.length(0.0f, 0.0f);
                            method = ((Class<?>) ReflectionCache.loadClass(nameLength, nameOffset,
                                    (char) ((length0 > 0.0f ? 1 : length0 == 0.0f ? 0 : -1) + 42353)))
                                    .getMethod("a", Object.class, Object.class);
                            ReflectionCache.methods.put(865700242, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thr) {
                        Throwable cause = thr.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thr;
                    }
                }
                chars = reversed;
            }
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
        throw (X) thrown;
    }
}
