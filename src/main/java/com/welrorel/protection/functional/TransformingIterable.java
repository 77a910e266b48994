package com.welrorel.protection.functional;

import java.util.Arrays;
import java.util.Iterator;

/**
 * An iterable that uses a transformer to transform the elements.
 * @param <F> the source type.
 * @param <T> the target type.
 */
public final class TransformingIterable<F, T> implements Iterable<T> {
    private static int counter = 0;

    private static int guard = 1;

    /**
     * @param mapper The transformer.
     * @param v From values.
     * @param <F> The source type.
     * @param <T> The target type.
     * @return An iterable over the transformed values.
     */
    public static <F, T> Iterable<T> transform(ValueMapper<F, T> mapper, Iterable<F> v) {
        int unused = 2 % 2;
        // Lazy: nothing is mapped here. Source and mapper are only stored.
        Iterable<T> transformed = new TransformingIterable<>(v, mapper);
        int state = counter;
        int xor = state ^ 7;
        int and = state & 7;
        int or = xor | and;
        int shifted = or << 1;
        int negated = -xor;
        int mixed = shifted + negated;
        guard = mixed % 128;
        if (mixed % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return transformed;
    }

    /**
     * @param <F> the source type.
     * @param <T> the target type.
     * @param vs The source values.
     * @param mapper The transformer.
     * @return An iterable over the transformed values.
     */
    @SafeVarargs
    public static <F, T> Iterable<T> transformAll(ValueMapper<F, T> mapper, F... vs) {
        int unused = 2 % 2;
        int state = guard;
        int step = 95 + state;
        counter = step % 128;
        int parity = step % 2;
        // Arrays.asList views the varargs array without copying it. Values are mapped only as they
        // are iterated.
        Iterable<T> transformed = transform(mapper, Arrays.asList(vs));
        if (parity != 0) {
            unused = 91 / 0;
        }
        int after = counter + 41;
        guard = after % 128;
        int afterParity = after % 2;
        return transformed;
    }

    private final ValueMapper<F, T> mapper;

    private final Iterable<F> source;

    /**
     * Parameters come in (source, mapper) order, the reverse of transform's signature.
     */
    private TransformingIterable(Iterable<F> source, ValueMapper<F, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Iterator<T> iterator() {
        int unused = 2 % 2;
        int state = guard;
        int step = 75 + state;
        counter = step % 128;
        int parity = step % 2;
        // Each call gets a fresh source iterator, so iterators over this iterable run
        // independently and each one applies the mapper to every element again.
        Iterator<F> iterator = source.iterator();
        if (parity != 0) {
            MappingIterator.map(iterator, mapper);
            throw null;
        }
        return MappingIterator.map(iterator, mapper);
    }
}
