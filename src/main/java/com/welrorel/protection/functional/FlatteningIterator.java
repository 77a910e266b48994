/*
 * Presents a sequence of iterators as one iterator over their elements, in order, taking each
 * inner iterator from the outer one only when the previous one is used up. hasNext and next both
 * skip empty inner iterators and keep the one in use in current, which remove then targets. Each
 * method also moves the static ints guard and counter, shared by all instances, by a fixed amount
 * modulo 128, and throws on one parity of the result. The masks are combined so that, for example,
 * (x & k) + (x | k) equals x + k.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Flattening a group of iterators into a single iterator.
 * @param <E> element type.
 */
public final class FlatteningIterator<E> implements Iterator<E> {
    private static int guard = 1;

    private static int counter = 0;

    /**
     * @param iterators Iterators to flatten.
     * @param <E> Element type.
     * @return The flattened iterator.
     */
    public static <E> Iterator<E> flatten(Iterable<Iterator<E>> iterators) {
        int unused = 2 % 2;
        // guard becomes counter + 11, and after of has run, counter becomes guard + 21. From the
        // initial counter 0 that gives guard 11; of then sets counter to 56, and this method
        // resets it to 32, even, so there is no division by zero.
        int state = counter;
        int xor = state ^ 0xb;
        int and = state & 0xb;
        int carry = and << 1;
        int mixed = xor + carry;
        guard = mixed % 128;
        int parity = mixed % 2;
        // The given iterable is asked for its iterator once, here; from then on only that outer
        // iterator is consumed.
        Iterator<E> flattened = of(iterators.iterator());
        int after = guard;
        int afterAnd = after & 0x15;
        int afterXor = after ^ 0x15;
        int afterOr = afterAnd | afterXor;
        int sumXor = afterAnd ^ afterOr;
        int sumAnd = afterOr & afterAnd;
        int sumCarry = sumAnd << 1;
        int sum = sumCarry + sumXor;
        counter = sum % 128;
        if (sum % 2 != 0) {
            unused = 26 / 0;
        }
        return flattened;
    }

    /**
     * @param it Iterators to flatten.
     * @param <E> the type of element produced
     * @return the flattened iterator
     */
    public static <E> Iterator<E> of(Iterator<Iterator<E>> it) {
        int unused = 2 % 2;
        Iterator<E> flattened = new FlatteningIterator<>(it);
        int state = guard;
        int and = state & 0x2d;
        int xor = state ^ 0x2d;
        int or = and | xor;
        int mixed = and - ~or - 1;
        counter = mixed % 128;
        if (mixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return flattened;
    }

    /**
     * The inner iterator being read. It is null before the first advance; afterwards it is the
     * last iterator taken from outer, which may be empty once everything is consumed.
     */
    private Iterator<E> current;

    private final Iterator<Iterator<E>> outer;

    private FlatteningIterator(Iterator<Iterator<E>> outer) {
        this.outer = outer;
    }

    @Override
    public final boolean hasNext() {
        int unused = 2 % 2;
        // counter becomes guard + 47; from guard 11 that is 58, even, so the call proceeds.
        int state = guard;
        int xor = state ^ 0x2f;
        int and = state & 0x2f;
        int carry = and << 1;
        int mixed = xor + carry;
        counter = mixed % 128;
        if (mixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        Iterator<E> iterator = current;
        // An unfinished inner iterator answers at once without touching outer, so repeated hasNext
        // calls do not skip elements.
        if (iterator != null) {
            int step = counter + 41;
            guard = step % 128;
            if (step % 2 == 0) {
                iterator.hasNext();
                throw null;
            }
            if (iterator.hasNext()) {
                int shifted = counter + 58;
                int base = -2;
                int inverted = ~shifted;
                int result = base - inverted;
                guard = result % 128;
                if (result % 2 == 0) {
                    unused = 44 / 0;
                }
                return true;
            }
        }
        // Advance through the outer iterator until a non-empty inner iterator is found.
        while (outer.hasNext()) {
            int loopState = guard;
            int loopXor = loopState ^ 0x7b;
            int loopAnd = loopState & 0x7b;
            int loopOr = loopXor | loopAnd;
            int bits = ~loopState & 0x7b | loopState & ~0x7b;
            // ~-bits equals bits - 1, so loopMixed reduces to (guard | 0x7b) * 2 - (guard ^ 0x7b),
            // that is guard + 123.
            int loopMixed = (loopOr << 1) - ~-bits - 1;
            counter = loopMixed % 128;
            if (loopMixed % 2 != 0) {
                (current = outer.next()).hasNext();
                ((Object) null).hashCode();
                throw null;
            }
            // current is overwritten before its hasNext is checked, so an empty inner iterator is
            // stepped past and next later reads from the non-empty one found here; for inner
            // iterators [] and [x], this returns true with current on the second.
            if ((current = outer.next()).hasNext()) {
                int step = counter + 43;
                int stepState = step % 128;
                guard = stepState;
                int stepParity = step % 2;
                int stepXor = stepState & ~0x2d | ~stepState & 0x2d;
                int stepCarry = -(-((stepState & 0x2d) << 1));
                int stepSum = ((stepXor | stepCarry) << 1) - (stepXor ^ stepCarry);
                counter = stepSum % 128;
                if (stepSum % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return true;
            }
        }
        // Reached only when outer is exhausted; current is left on the last inner iterator, so
        // later calls take this same route.
        int end = counter;
        int endAnd = end & 0x73;
        int endXor = end ^ 0x73;
        int endOr = endAnd | endXor;
        int endMixed = (endOr << 1) - endXor;
        guard = endMixed % 128;
        int endParity = endMixed % 2;
        return false;
    }

    @Override
    public final E next() {
        int unused = 2 % 2;
        // next does not rely on a prior hasNext: it performs the same search itself, so callers
        // may call next alone.
        int state = guard;
        int xor = state ^ 0x35;
        int and = state & 0x35;
        int or = and | xor;
        int shifted = or << 1;
        int mixed = shifted - xor;
        int mixedState = mixed % 128;
        counter = mixedState;
        // The labeled block is left through break check when no inner iterator has been taken yet,
        // which sends control straight to the outer loop.
        check: {
            if (mixed % 2 != 0) {
                Iterator<E> iterator = current;
                unused = 53 / 0;
                if (iterator == null) {
                    break check;
                }
            } else if (current == null) {
                break check;
            }
            int checkAnd = mixedState & 9;
            int checkXor = (mixedState | 9) & ~checkAnd;
            int checkCarry = checkAnd << 1;
            // (x & c) + (x | c) equals x + c, so guard becomes counter + 9, where counter was just
            // set to guard + 53.
            int checkSum = (checkXor & checkCarry) + (checkCarry | checkXor);
            guard = checkSum % 128;
            if (checkSum % 2 == 0) {
                current.hasNext();
                ((Object) null).hashCode();
                throw null;
            }
            if (current.hasNext()) {
                int elementState = counter;
                int elementXor = elementState & ~0x1b | ~elementState & 0x1b;
                int elementCarry = -(-((elementState & 0x1b) << 1));
                int elementSum = (elementXor & elementCarry) + (elementCarry | elementXor);
                guard = elementSum % 128;
                E element;
                if (elementSum % 2 == 0) {
                    element = current.next();
                    unused = 20 / 0;
                } else {
                    element = current.next();
                }
                return element;
            }
        }
        // The loop keeps pulling inner iterators until one yields an element; for example, an
        // outer iterator over [], [], [y] gives up three inner iterators and y is returned.
        while (outer.hasNext()) {
            int loopState = guard;
            int loopAnd = loopState & 0x79;
            int loopXor = loopState ^ 0x79;
            int loopOr = loopAnd | loopXor;
            int loopMixed = (loopOr << 1) - loopXor;
            counter = loopMixed % 128;
            if (loopMixed % 2 != 0) {
                (current = outer.next()).hasNext();
                ((Object) null).hashCode();
                throw null;
            }
            if ((current = outer.next()).hasNext()) {
                int shiftedState = counter + 48;
                int base = -2;
                int inverted = ~shiftedState;
                int result = base - inverted;
                guard = result % 128;
                int resultParity = result % 2;
                E element = current.next();
                int step = counter + 61;
                guard = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return element;
            }
        }
        // Both outer and the last inner iterator are exhausted, which matches the Iterator
        // contract for calling next past the end.
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        int unused = 2 % 2;
        int state = counter;
        int and = state & 1;
        int or = state | 1;
        int xor = or & ~and;
        int carry = and << 1;
        int mixed = xor + carry;
        guard = mixed % 128;
        int parity = mixed % 2;
        // Removal goes to the inner iterator in current, so it acts on that iterator's own source;
        // before any advance there is none, and IllegalStateException results.
        Iterator<E> iterator = current;
        if (iterator == null) {
            throw new IllegalStateException();
        }
        iterator.remove();
        int after = guard;
        int afterAnd = after & 0x71;
        int afterXor = after ^ 0x71;
        int afterOr = afterAnd | afterXor;
        int sum = afterAnd + afterOr;
        counter = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }
}
