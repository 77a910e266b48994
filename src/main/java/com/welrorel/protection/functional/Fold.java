/*
 * Reduces an iterator from left to right into one value by passing each element, together with the
 * running accumulator, to a combiner. The static ints guard and counter are stepped once per
 * element, and a parity check picks between continuing and throwing.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * Operations over iterators.
 */
public final class Fold {
    

    private static int guard = 1;

    private static int counter = 0;

    public static <A, E> A fold(Iterator<E> iterator, A accumulator, BiValueMapper<A, E, A> combiner) {
        int unused = 2 % 2;
        while (iterator.hasNext()) {
            int state = counter;
            int or = state | 0x20;
            int xor = state ^ 0x20;
            int difference = (or << 1) - xor;
            int mixed = difference - 1;
            guard = mixed % 128;
            if (mixed % 2 == 0) {
                combiner.map(accumulator, iterator.next());
                ((Object) null).hashCode();
                throw null;
            }
            // The combiner's result replaces the accumulator, so a fold over 1, 2, 3 starting from
            // 0 with addition gives ((0+1)+2)+3 = 6; an empty iterator returns the start value
            // unchanged.
            accumulator = combiner.map(accumulator, iterator.next());
            int step = guard + 39;
            counter = step % 128;
            if (step % 2 != 0) {
                unused = 4 % 3;
            }
        }
        int state = guard;
        int or = state | 0x79;
        int and = state & 0x79;
        int notAnd = ~and;
        int masked = notAnd & or;
        int mixed = (or << 1) - masked;
        counter = mixed % 128;
        int parity = mixed % 2;
        return accumulator;
    }
}
