/*
 * Wraps a source iterator and applies a mapper to each element as it is taken, so nothing is
 * converted until next is called, and each call converts exactly one element. hasNext and remove
 * pass straight through to the source. The static ints guard and counter, shared by all instances,
 * are recomputed from each other by adding constants modulo 128, and certain parities make a call
 * throw.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * Iteration over iterators where elements are transformed
 * lazily.
 * @param <F> Source element type.
 * @param <T> transformed type.
 */
public final class MappingIterator<F, T> implements Iterator<T> {
    private static int guard = 0;

    private final ValueMapper<F, T> mapper;

    private final Iterator<F> source;

    /**
     * Written only by remove; map, hasNext and next only read it, so with its start value of 1
     * they see the same input each time.
     */
    private static int counter = 1;

    /**
     * @param it Iterator with values.
     * @param mapper The mapper for transformation.
     * @param <F> Source element type.
     * @param <T> Target element type.
     * @return A mapper iterator.
     */
    public static <F, T> Iterator<T> map(Iterator<F> it, ValueMapper<F, T> mapper) {
        int unused = 2 % 2;
        Iterator<T> mapped = new MappingIterator<>(it, mapper);
        int state = counter;
        int and = state & 0x35;
        int xor = state ^ 0x35;
        int or = and | xor;
        int shifted = or << 1;
        // common + combined equals shifted + negated, that is (counter | 0x35) * 2 - (counter ^
        // 0x35) = counter + 53; counter 1 gives 54, even, so the iterator is returned.
        int negated = -((state | 0x35) & ~and);
        int common = shifted & negated;
        int combined = negated | shifted;
        int mixed = common + combined;
        guard = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return mapped;
    }

    private MappingIterator(Iterator<F> s, ValueMapper<F, T> m) {
        mapper = m;
        source = s;
    }

    @Override
    public final boolean hasNext() {
        int unused = 2 % 2;
        int state = counter;
        int and = state & 0x1f;
        int or = state | 0x1f;
        int mixed = and - 
        ~or - 1;
        guard = mixed % 128;
        int parity = mixed % 2;
        boolean flag = source.hasNext();
        int after = counter;
        int afterOr = after | 0x64;
        int afterXor = after ^ 0x64;
        int afterShifted = afterOr << 1;
        int afterSum = afterShifted - afterXor;
        int doubled = afterSum << 1;
        int inverted = ~afterSum;
        // 2x + ~x equals x - 1, so guard ends as counter + 99; counter 1 gives 100, even, and the
        // source's answer is returned.
        int result = doubled + inverted;
        guard = result % 128;
        if (result % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return flag;
    }

    @Override
    public final T next() {
        int unused = 2 % 2;
        int state = counter;
        int and = state & 0x47;
        int xor = state ^ 0x47;
        int or = and | xor;
        int negated = -or;
        int restored = -negated;
        int common = and & restored;
        int combined = restored | and;
        int mixed = common + combined;
        guard = mixed % 128;
        int parity = mixed % 2;
        ValueMapper<F, T> valueMapper = mapper;
        // The source advances first, so if it throws, the mapper never runs for that call.
        F value = source.next();
        if (parity != 0) {
            valueMapper.map(value);
            throw null;
        }
        return valueMapper.map(value);
    }

    @Override
    public final void remove() {
        int unused = 2 % 2;
        int step = guard + 55;
        counter = step % 128;
        int parity = step % 2;
        // Removes the source element last returned, which is the one whose mapped value next
        // produced.
        source.remove();
        int after = guard;
        int afterAnd = after & 0x51;
        int afterXor = after ^ 0x51;
        int afterOr = afterAnd | afterXor;
        int negated = -afterOr;
        int restored = -negated;
        int combined = afterAnd | restored;
        int shifted = combined << 1;
        int difference = restored ^ afterAnd;
        int mixed = shifted - difference;
        counter = mixed % 128;
        int afterParity = mixed % 2;
    }
}
