/*
 * Turns an iterable into an endless cyclic iterator: when the current pass runs out, hasNext and
 * next ask the source for a fresh iterator and continue from its start. The source is kept so that
 * each pass can be restarted, and remove acts on the pass in progress. The static ints guard and
 * counter, shared by all instances, are advanced by fixed amounts modulo 128 in each method, and
 * some parities end in an exception.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * Converts an iterable to an iterator that starts over from the
 * beginning of the iterable once it is exhausted.
 * @param <E> Element type.
 */
public final class IterableIterator<E> implements Iterator<E> {
    private static int counter = 0;

    /**
     * Iterator over the pass in progress; it is replaced by a new source.iterator() whenever it is
     * found exhausted.
     */
    private Iterator<E> current;

    private static int guard = 1;

    private final Iterable<E> source;

    /**
     * @param iterable The source iterable.
     * @param <E> The element type.
     * @return The iterator over that iterable.
     */
    public static <E> Iterator<E> of(Iterable<E> iterable) {
        int unused = 2 % 2;
        Iterator<E> iterator = new IterableIterator<>(iterable);
        int state = counter;
        int and = state & 0x25;
        int xor = state ^ 0x25;
        int or = and | xor;
        // (and | or) * 2 - (or ^ and) equals counter + 37; from counter 0, guard becomes 37, odd,
        // so there is no division by zero.
        int mixed = ((and | or) << 1) - (or ^ and);
        guard = mixed % 128;
        int parity = mixed % 2;
        if (parity == 0) {
            unused = 41 / 0;
        }
        return iterator;
    }

    private IterableIterator(Iterable<E> i) {
        source = i;
        // The first pass starts here, at construction, so a null iterable fails at once and not on
        // first use.
        current = i.iterator();
    }

    @Override
    public final boolean hasNext() {
        int unused = 2 % 2;
        int state = counter;
        int or = state | 0x5b;
        int xor = state ^ 0x5b;
        int shifted = or << 1;
        int mixed = shifted - xor;
        guard = mixed % 128;
        int parity = mixed % 2;
        boolean result;
        // Exhaustion triggers a restart before the answer is given, so hasNext is false only when
        // a brand-new iterator over the source is empty: for [a, b] it stays true forever, and for
        // [] it is false.
        if (!current.hasNext()) {
            int resetState = counter;
            int resetOr = resetState | 0x45;
            int resetXor = resetState ^ 0x45;
            int resetShifted = resetOr << 1;
            int resetMixed = resetShifted - resetXor;
            guard = resetMixed % 128;
            if (resetMixed % 2 == 0) {
                current = source.iterator();
                ((Object) null).hashCode();
                throw null;
            }
            current = source.iterator();
            int afterState = guard;
            int afterAnd = afterState & 0x7b;
            int afterXor = afterState ^ 0x7b;
            int afterOr = afterAnd | afterXor;
            int afterSum = afterAnd + afterOr;
            counter = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        result = current.hasNext();
        int endState = guard;
        int endAnd = endState & 0x59;
        int endOr = endState | 0x59;
        int endXor = endOr & ~endAnd;
        int endCarry = -(-(endAnd << 1));
        int endCombined = endXor | endCarry;
        int endShifted = endCombined << 1;
        int endDifference = endXor ^ endCarry;
        int endMixed = endShifted - endDifference;
        counter = endMixed % 128;
        int endParity = endMixed % 2;
        return result;
    }

    @Override
    public final E next() {
        E e;
        int unused = 2 % 2;
        int state = counter;
        int and = state & 0x59;
        int xor = state ^ 0x59;
        int or = and | xor;
        int shifted = or << 1;
        int wide = state | 0x59;
        int notAnd = ~and;
        int masked = wide & notAnd;
        int negated = -masked;
        int mixed = shifted + negated;
        guard = mixed % 128;
        if (mixed % 2 == 0) {
            current.hasNext();
            ((Object) null).hashCode();
            throw null;
        }
        // next restarts in the same way, so after a and b from [a, b] it returns a again; on an
        // empty source, current.next() is invoked on the fresh, empty iterator.
        if (!current.hasNext()) {
            int step = counter + 95;
            guard = step % 128;
            if (step % 2 == 0) {
                current = source.iterator();
                unused = 54 / 0;
            } else {
                current = source.iterator();
            }
        }
        e = current.next();
        // -2 - ~x equals x - 1, so guard becomes counter + 59.
        int shiftedState = counter + 60;
        int base = -2;
        int inverted = ~shiftedState;
        int result = base - inverted;
        guard = result % 128;
        int resultParity = result % 2;
        return e;
    }

    @Override
    public final void remove() {
        int unused = 2 % 2;
        int state = counter;
        int and = state & 0x3d;
        int or = state | 0x3d;
        int negated = -or;
        int restored = -negated;
        int xor = and ^ restored;
        int common = restored & and;
        int carry = common << 1;
        int mixed = xor + carry;
        guard = mixed % 128;
        int parity = mixed % 2;
        // Removal is delegated to the pass in progress, so it acts on the underlying source; the
        // parity test runs only after the removal.
        current.remove();
        if (parity == 0) {
            unused = 52 / 0;
        }
        int after = counter;
        int afterAnd = after & 0x17;
        int afterXor = after ^ 0x17;
        int afterOr = afterAnd | afterXor;
        int afterMasked = (after | 0x17) & ~afterAnd;
        int afterMixed = (afterOr << 1) - afterMasked;
        guard = afterMixed % 128;
        int afterParity = afterMixed % 2;
    }
}
