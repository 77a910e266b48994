/*
 * Joins several iterables end to end into one sequence that is read lazily. concat and wrap only
 * store the outer iterable. Each iterator() call maps every source through the shared mapper and
 * hands the result to FlatteningIterator, which walks the sources in order. Alongside this, the
 * static ints guard and counter, shared by every instance and thread, are stepped by adding a
 * constant modulo 128, and the parity of the new value decides whether a call returns or throws.
 */
package com.welrorel.protection.functional;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Concatenates iterables.
 */
public final class ConcatIterable<E> implements Iterable<E> {
    /**
     * Only iterator() writes counter; every other member here only reads it, starting from 1.
     */
    private static int counter = 1;

    private static final ValueMapper mapper = 
        IterableMappers.TO_ITERATOR
    ;

    private static int guard = 0;
    static {
        // and plus or equals state plus 0x47, so with counter 1 guard becomes 72, which is even,
        // and class loading completes.
        int state = counter;
        int and = state & 0x47;
        int xor = state ^ 0x47;
        int or = and | xor;
        int mixed = and - ~or - 1;
        guard = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
    }

    private final Iterable<Iterable<E>> sources;

    /**
     * @param iterables Some iterables.
     * @param <T> The element type.
     * @return An iterable over the elements of all iterables.
     */
    @SafeVarargs
    public static <T> Iterable<T> concat(Iterable<T>... iterables) {
        int unused = 2 % 2;
        int state = counter;
        int and = state & 0x19;
        int or = state | 0x19;
        int copy = or;
        int negated = -copy;
        int restored = -negated;
        int combined = and | restored;
        int shifted = combined << 1;
        int xor = and ^ restored;
        int mixed = shifted - xor;
        guard = mixed % 128;
        int parity = mixed % 2;
        // The varargs array becomes a fixed-size list view, so concat(a, b) yields the elements of
        // a and then those of b; zero arguments give an empty sequence.
        Iterable<T> concatenated = wrap(Arrays.asList(iterables));
        int after = counter;
        int afterAnd = after & 0x35;
        int afterOr = after | 0x35;
        int sum = afterAnd + afterOr;
        guard = sum % 128;
        if (sum % 2 != 0) {
            unused = 47 / 0;
        }
        return concatenated;
    }

    /**
     * @param iterables The iterables to concatenate.
     * @return The concatenated iterable.
     * @param <T> Element type.
     */
    public static <T> Iterable<T> wrap(Iterable<Iterable<T>> iterables) {
        int unused = 2 % 2;
        Iterable<T> concatenated = new ConcatIterable<>(iterables);
        int state = counter;
        int or = state | 0x13;
        int shifted = or << 1;
        int and = state & 0x13;
        int notAnd = ~and;
        int masked = or & notAnd;
        int negated = -masked;
        int combined = shifted | negated;
        int doubled = combined << 1;
        int xor = shifted ^ negated;
        int mixed = doubled - xor;
        guard = mixed % 128;
        int parity = mixed % 2;
        return concatenated;
    }

    private ConcatIterable(Iterable<Iterable<E>> sources) {
        this.sources = sources;
    }

    @Override
    public final Iterator<E> iterator() {
        // counter becomes guard + 57; with counter 1, concat leaves guard at 54, so this gives
        // 111, odd, and the flattened iterator is returned.
        int unused = 2 % 2;
        int state = guard;
        int carry = (state & 0x39) << 1;
        int xor = state ^ 0x39;
        int mixed = carry + xor;
        counter = mixed % 128;
        int parity = mixed % 2;
        Iterable iterators = 
            TransformingIterable.transform(mapper, sources);
        if (parity == 0) {
            FlatteningIterator.flatten(iterators);
            ((Object) null).hashCode();
            throw null;
        }
        return FlatteningIterator.flatten(iterators);
    }
}
