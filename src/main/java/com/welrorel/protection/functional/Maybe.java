package com.welrorel.protection.functional;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.runtime.DecodeState;
import app.tango.runtime.NullChecks;
import app.tango.runtime.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Maybe<T> implements Iterable<T> {
    private static int decodeAltState;
    private static int decodeState = 1;
    private static int decodeKey;
    private static int state = 1;
    private static final Maybe<Object> EMPTY;
    private static final NoSuchElementException MISSING;
    private static int altState;

    private final T value;

    static {
        initDecodeKey();
        EMPTY = new Maybe<>(null);
        MISSING = new NoSuchElementException();
        int step = state + 65;
        altState = step % 128;
        if (step % 2 != 0) {
            int trap = 61 / 0;
        }
    }

    /**
     * Creates a Maybe carrying the given value, which must not be null.
     *
     * @return a Maybe carrying the given value
     */
    public static <T> Maybe<T> of(final T t) {
        int i = 2 % 2;
        Maybe result = new Maybe<>(NullChecks.requireNonNull(t));
        int step = altState + 77;
        state = step % 128;
        int parity = step % 2;
        return result;
    }

    /**
     * Creates a Maybe carrying a nullable value.
     *
     * @return a Maybe carrying the given value, or the empty Maybe if it is null
     */
    public static <T> Maybe<T> ofNullable(final T t) {
        int i = 2 % 2;
        int step = altState + 113;
        state = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (t != null) {
            Maybe result = of(t);
            int nextStep = altState + 103;
            state = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw null;
            }
            return result;
        }
        Maybe<T> empty = empty();
        int nextStep = altState + 7;
        state = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return empty;
    }

    /**
     * Returns the empty Maybe.
     *
     * @return the empty Maybe
     */
    public static <T> Maybe<T> empty() {
        int i = 2 % 2;
        int current = state;
        int step = current + 39;
        altState = step % 128;
        int parity = step % 2;
        Maybe result = EMPTY;
        int nextStep = current + 121;
        altState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Constructs a Maybe with the given value.
     *
     * @param t2 the value to carry
     */
    private Maybe(T t2) {
        this.value = t2;
    }

    /**
     * Whether the Maybe carries a value.
     *
     * @return true if the Maybe is not empty
     */
    public final boolean isPresent() {
        int i = 2 % 2;
        int current = state;
        int step = current + 69;
        altState = step % 128;
        int parity = step % 2;
        if (this.value != null) {
            current += 117;
            altState = current % 128;
            int nextParity = current % 2;
            return true;
        }
        return false;
    }

    /**
     * Whether the Maybe is empty or not.
     *
     * @return true if the Maybe is empty
     */
    public final boolean isEmpty() {
        int i = 2 % 2;
        int current = altState;
        int step = current + 101;
        state = step % 128;
        int parity = step % 2;
        if (this.value == null) {
            current += 117;
            state = current % 128;
            int nextParity = current % 2;
            return true;
        }
        current += 43;
        state = current % 128;
        int nextParity = current % 2;
        return false;
    }

    /**
     * Maps the value of this Maybe via a mapper function into another Maybe.
     *
     * @param <U> the result type
     * @param valueMapper the mapper function
     *
     * @return the new Maybe instance
     */
    public final <U> Maybe<U> map(final ValueMapper<? super T, ? extends U> valueMapper) {
        int i = 2 % 2;
        int step = state + 49;
        altState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        T t = this.value;
        if (t != null) {
            Maybe mapped = of(valueMapper.apply(t));
            int nextStep = state + 45;
            altState = nextStep % 128;
            int nextParity = nextStep % 2;
            return mapped;
        }
        return (Maybe<U>) this;
    }

    /**
     * Maps the value of this Maybe via a mapper function into another Maybe.
     *
     * @param <U> the result type
     * @param valueMapper the function receiving the current value and returning a new Maybe
     *
     * @return the new Maybe instance
     */
    public final <U> Maybe<U> flatMap(final ValueMapper<? super T, Maybe<U>> valueMapper) {
        int i = 2 % 2;
        T t = this.value;
        if (t != null) {
            Maybe<U> mapped = valueMapper.apply(t);
            int step = state + 33;
            altState = step % 128;
            int parity = step % 2;
            return mapped;
        }
        int step = state + 39;
        altState = step % 128;
        int parity = step % 2;
        return (Maybe<U>) this;
    }

    /**
     * Returns this Maybe if it is non-empty or the Maybe from the supplier if this
     * Maybe is empty.
     *
     * @param maybeSupplier supplies the Maybe to return if this is empty
     *
     * @return this or the supplied Maybe
     */
    public final Maybe<T> or(final ValueSupplier<Maybe<T>> maybeSupplier) {
        int i = 2 % 2;
        int step = altState + 119;
        state = step % 128;
        if (step % 2 == 0) {
            isPresent();
            throw null;
        }
        if (isPresent()) {
            return this;
        }
        Maybe<T> other = maybeSupplier.get();
        int nextStep = altState + 57;
        state = nextStep % 128;
        int nextParity = nextStep % 2;
        return other;
    }

    /**
     * Returns the value of this Maybe or the specified default value if this Maybe is
     * empty.
     *
     * @param t2 the default value to return if this is empty, null accepted
     *
     * @return the value of this Maybe or the default value
     */
    public final T orElse(final T t2) {
        int i = 2 % 2;
        int step = state + 67;
        int current = step % 128;
        altState = current;
        int parity = step % 2;
        T t = this.value;
        if (t != null) {
            current++;
            int next = current % 128;
            state = next;
            if (current % 2 == 0) {
                throw null;
            }
            next += 111;
            altState = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return t;
        }
        return t2;
    }

    /**
     * Returns the value of this Maybe or uses the given supplier to return a value.
     *
     * @param valueSupplier the supplier used to return a value if this Maybe
     * is empty.
     *
     * @return the value of this Maybe or the value returned by the supplier
     */
    public final T orElseGet(final ValueSupplier<? extends T> valueSupplier) {
        int i = 2 % 2;
        int step = state + 13;
        altState = step % 128;
        if (step % 2 != 0) {
            T t = this.value;
            int trap = 8 / 0;
            if (t != null) {
                return this.value;
            }
        } else if (this.value != null) {
            return this.value;
        }
        T t = valueSupplier.get();
        int nextStep = state + 35;
        altState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return t;
    }

    /**
     * Returns the value of this Maybe, or null if this Maybe is empty.
     *
     * @return the value or null
     */
    public final T orNull() {
        int i = 2 % 2;
        int step = state + 119;
        altState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return this.value;
    }

    /**
     * Runs an action if this Maybe is non-empty.
     *
     * @param receiver the callback to run with the non-empty Maybe's value
     *
     * @return this Maybe
     */
    public final Maybe<T> ifPresent(final Receiver<? super T> receiver) {
        int i = 2 % 2;
        int step = state + 117;
        altState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        T t = this.value;
        if (t != null) {
            receiver.accept(t);
            int acceptStep = altState + 123;
            state = acceptStep % 128;
            int acceptParity = acceptStep % 2;
        }
        int nextStep = altState + 53;
        state = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 46 / 0;
        }
        return this;
    }

    /**
     * Returns the value of this Maybe or {@code NoSuchElementException} if empty.
     *
     * @return the value of this Maybe
     *
     * @throws NoSuchElementException if this Maybe is empty.
     */
    public final T get() throws NoSuchElementException {
        int i = 2 % 2;
        T t = this.value;
        if (t == null) {
            throw MISSING;
        }
        int step = state + 113;
        int current = step % 128;
        altState = current;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        current += 65;
        state = current % 128;
        int parity = current % 2;
        return t;
    }

    @Override
    public final Iterator<T> iterator() {
        int i = 2 % 2;
        int step = altState + 11;
        state = step % 128;
        int parity = step % 2;
        if (isPresent()) {
            int nextStep = altState + 117;
            state = nextStep % 128;
            int nextParity = nextStep % 2;
            return Collections.singletonList(this.value).iterator();
        }
        Iterator it = Collections.emptyList().iterator();
        int nextStep = state + 17;
        altState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return it;
    }

    /**
     * Indicates whether some other object is "equal to" this Maybe. The other object is
     * considered equal if:
     * <ul>
     * <li>it is also a Maybe and;
     * <li>both instances have no value or the values are "equal to" each other via {@code equals()}.
     * </ul>
     *
     * @param obj an object to be tested for equality
     *
     * @return {@code true} if the other object is "equal to" this object otherwise {@code false}
     */
    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int step = state + 55;
        int current = step % 128;
        altState = current;
        int parity = step % 2;
        if (this == obj) {
            current += 101;
            state = current % 128;
            if (current % 2 == 0) {
                int trap = 93 / 0;
            }
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            Maybe other = (Maybe) obj;
            T t = this.value;
            if (t != null) {
                int nextStep = state + 33;
                altState = nextStep % 128;
                int nextParity = nextStep % 2;
                return t.equals(other.value);
            }
            if (other.value == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the hash code value of the present value or 0 if no value is present.
     *
     * @return hash code value of the present value or 0 if no value is present
     */
    @Override
    public final int hashCode() {
        int i = 2 % 2;
        int current = state;
        int step = current + 39;
        altState = step % 128;
        int parity = step % 2;
        T t = this.value;
        if (t != null) {
            return t.hashCode();
        }
        current += 113;
        altState = current % 128;
        int nextParity = current % 2;
        return 0;
    }

    /**
     * Returns a string representation of this Maybe, built from encoded fragments.
     *
     * @return the string representation of this instance
     */
    @Override
    public final String toString() {
        int i = 2 % 2;
        int step = state + 53;
        altState = step % 128;
        int parity = step % 2;
        if (isPresent()) {
            StringBuilder sb = new StringBuilder();
            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int totalDuration = (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 4;
            int sp = KeyEvent.keyCodeFromString("") + 285;
            int prefixShift = (ViewConfiguration.getTouchSlop() >> 8) + 2;
            Object[] objArr = new Object[1];
            decode(true, "", totalDuration, sp, prefixShift, objArr);
            StringBuilder withValue = sb.append(((String) objArr[0]).intern()).append(this.value);
            int suffixLength = 1 - Color.alpha(0);
            int suffixOffset = 305 - (ViewConfiguration.getEdgeSlop() >> 16);
            int scrollDefaultDelay = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
            Object[] objArr2 = new Object[1];
            decode(true, "", suffixLength, suffixOffset, scrollDefaultDelay, objArr2);
            String result = withValue.append(((String) objArr2[0]).intern()).toString();
            int nextStep = state + 121;
            altState = nextStep % 128;
            int nextParity = nextStep % 2;
            return result;
        }
        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L) + 4;
        int emptyOffset = TextUtils.lastIndexOf("", '0') + 281;
        int touchSlop = 3 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] objArr3 = new Object[1];
        decode(false, "", packedPositionGroup, emptyOffset, touchSlop, objArr3);
        return ((String) objArr3[0]).intern();
    }

    /**
     * Decodes an encoded string and stores the result in {@code out[0]}.
     */
    private static void decode(boolean reverse, String encoded, int length, int offset, int shift, Object[] out) {
        try {
            int i = 2 % 2;
            int step = decodeState + 85;
            decodeAltState = step % 128;
            int parity = step % 2;
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState cursor = new DecodeState();
            char[] result = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int loopStep = decodeState + 7;
                decodeAltState = loopStep % 128;
                int loopParity = loopStep % 2;
                cursor.current = source[cursor.index];
                result[cursor.index] = (char) (offset + cursor.current);
                int position = cursor.index;
                char shifted = result[position];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    Object method = ReflectionCache.methodCache.get(1739674367);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 29,
                                Gravity.getAbsoluteGravity(0, 0) + 1255,
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = target.getMethod("", types);
                        ReflectionCache.methodCache.put(1739674367, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                result[position] = charValue;
                // advances the cursor
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(865700242);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 38,
                                388 - (android.os.Process.myTid() >> 22),
                                (char) (42353 - TextUtils.getTrimmedLength(""))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(865700242, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            if (shift > 0) {
                int shiftStep = decodeAltState + 81;
                decodeState = shiftStep % 128;
                int shiftParity = shiftStep % 2;
                cursor.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift);
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    int loopStep = decodeState + 37;
                    decodeAltState = loopStep % 128;
                    int loopParity = loopStep % 2;
                    reversed[cursor.index] = result[length - cursor.index - 1];
                    // advances the cursor
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methodCache.get(865700242);
                        if (method == null) {
                            int classIndex = 37 - ImageFormat.getBitsPerPixel(0);
                            int classOffset = 388 - (ViewConfiguration.getLongPressTimeout() >> 16);
                            float distance = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) ((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 42353)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(865700242, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int endStep = decodeState + 109;
                    decodeAltState = endStep % 128;
                    int endParity = endStep % 2;
                }
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initDecodeKey() {
        decodeKey = -781680241;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
