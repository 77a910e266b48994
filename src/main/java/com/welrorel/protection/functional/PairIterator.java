/*
 * Turns an iterator of E into an iterator of ValuePair<E,E> by grouping consecutive source
 * elements two at a time. Source elements 1 and 2 form the first pair, 3 and 4 the second, and so
 * on. hasNext may take the first element of the next pair early and hold it in pending, so calling
 * it advances the source. next then pairs pending with the following source element and clears
 * pending. Instances and the static counters state and altState are mutable state that these
 * methods update on every call.
 */
package com.welrorel.protection.functional;

import app.tango.runtime.NullChecks;

import com.welrorel.protection.model.ValuePair;

import java.util.Iterator;

public final class PairIterator<E> implements Iterator {
    private static int state = 1;
    private static int altState;
    /**
     * First element of the pair being built, taken from source before next() runs. A null value
     * means no element is held.
     */
    private E pending;
    private final Iterator<E> source;

    @Override
    public final Object next() {
        int i = 2 % 2;
        int current = state;
        int step = ((current | 117) << 1) - (~current & 117 | current & ~117);
        altState = step % 128;
        int parity = step % 2;
        ValuePair<E, E> pair = nextPair();
        int nextCurrent = altState;
        int mask = nextCurrent & 101;
        int left = (nextCurrent ^ 101 | mask) << 1;
        int right = -((nextCurrent | 101) & ~mask);
        int nextStep = ((left | right) << 1) - (right ^ left);
        state = nextStep % 128;
        int nextParity = nextStep % 2;
        return pair;
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static <E> Iterator<ValuePair<E, E>> of(Iterator<E> it) {
        int i = 2 % 2;
        PairIterator pairIterator = new PairIterator<>(it);
        int current = state;
        int xor = current ^ 3;
        int left = (current & 3 | xor) << 1;
        int right = -xor;
        int step = (left & right) + (left | right);
        altState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pairIterator;
    }

    private PairIterator(Iterator<E> it) {
        this.source = it;
    }

    @Override
    public final boolean hasNext() {
        int i = 2 % 2;
        int current = altState;
        int step = (current ^ 5) + ((current & 5) << 1);
        state = step % 128;
        if (step % 2 == 0) {
            this.source.hasNext();
            ((Object) null).hashCode();
            throw null;
        }
        // An exhausted source ends iteration even while pending holds an element.
        if (!this.source.hasNext()) {
            int endCurrent = altState;
            int endStep = ((endCurrent | 73) << 1) - (endCurrent ^ 73);
            state = endStep % 128;
            int endParity = endStep % 2;
            return false;
        }
        if (this.pending == null) {
            // takes the first element of the next pair ahead of time
            int fillCurrent = altState;
            int fillSum = (fillCurrent & 28) + (fillCurrent | 28);
            int fillStep = ~fillSum + (fillSum << 1);
            state = fillStep % 128;
            if (fillStep % 2 == 0) {
                this.pending = NullChecks.requireNonNull(this.source.next());
                this.source.hasNext();
                throw null;
            }
            // For a source of a, b, c: after the pair (a,b) is returned, this line takes c into
            // pending. The next line then sees no fourth element and returns false, so c is never
            // paired.
            this.pending = NullChecks.requireNonNull(this.source.next());
            // Returns true only when a second element is available to complete the pair.
            return this.source.hasNext();
        }
        int keepCurrent = altState;
        int keepSum = (keepCurrent & 26) + (keepCurrent | 26);
        int keepStep = ~keepSum + (keepSum << 1);
        state = keepStep % 128;
        if (keepStep % 2 == 0) {
            throw null;
        }
        // pending was filled by an earlier hasNext, and the source still has an element to pair
        // with it.
        return true;
    }

    private ValuePair<E, E> nextPair() {
        int i = 2 % 2;
        int current = state;
        int step = (current ^ 79) + ((current & 79) << 1);
        altState = step % 128;
        int parity = step % 2;
        // Fills pending here when next() is called without a preceding hasNext().
        if (this.pending == null) {
            int left = (current ^ 107 | current & 107) << 1;
            int right = -(~current & 107 | current & ~107);
            int fillStep = ((left | right) << 1) - (right ^ left);
            altState = fillStep % 128;
            int fillParity = fillStep % 2;
            this.pending = NullChecks.requireNonNull(this.source.next());
            int fillCurrent = state;
            int mask = fillCurrent & 87;
            int rest = (fillCurrent | 87) & ~mask;
            int doubled = -(-(mask << 1));
            int doneStep = (rest & doubled) + (rest | doubled);
            altState = doneStep % 128;
            int doneParity = doneStep % 2;
        }
        ValuePair pair = ValuePair.of(this.pending, this.source.next());
        // Clearing pending lets the next hasNext or nextPair call fetch a fresh first element.
        // Without this, the same element would start every pair.
        this.pending = null;
        int endCurrent = state;
        int endStep = ((endCurrent | 45) << 1) - (endCurrent ^ 45);
        altState = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
        return pair;
    }

    @Override
    public final void remove() {
        int i = 2 % 2;
        // Removal is not supported: every call throws IllegalStateException and leaves the source
        // untouched.
        throw new IllegalStateException();
    }
}
