/*
 * Searches an Iterable for the first element the ValueMapper maps to true. It returns that element
 * wrapped in a Maybe, or Maybe.empty() when no element matches. find obtains a fresh iterator and
 * hands it to findNext. findNext walks that iterator once, calls the mapper on each element in
 * order, and stops at the first match. Both methods also update the static counters state and
 * altState, which they share with each other across calls.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;

public final class IterableSearch {
    private static int state;
    private static int altState = 1;

    public static <T> Maybe<T> find(Iterable<T> iterable, ValueMapper<? super T, Boolean> valueMapper) {
        int i = 2 % 2;
        int step = altState + 59;
        state = step % 128;
        int parity = step % 2;
        Maybe found = findNext(iterable.iterator(), valueMapper);
        if (parity != 0) {
            int trap = 87 / 0;
        }
        return found;
    }

    private static <T> Maybe<T> findNext(Iterator<T> iterator, ValueMapper<? super T, Boolean> valueMapper) {
        int i = 2 % 2;
        while (iterator.hasNext()) {
            int current = state;
            int mask = current & 115;
            int left = (current ^ 115 | mask) << 1;
            int right = -((current | 115) & ~mask);
            int step = (left ^ right) + ((right & left) << 1);
            altState = step % 128;
            if (step % 2 == 0) {
                valueMapper.apply(iterator.next()).booleanValue();
                throw null;
            }
            T next = iterator.next();
            // A rejected element is skipped, so the mapper sees elements only up to and including
            // the first match. Later elements stay unread in the iterator.
            if (!valueMapper.apply(next).booleanValue()) {
                int skipCurrent = state;
                int skipMask = skipCurrent & 3;
                int skipStep = skipMask + (skipCurrent ^ 3 | skipMask);
                altState = skipStep % 128;
                int skipParity = skipStep % 2;
                continue;
            }
            Maybe found = Maybe.of(next);
            int foundCurrent = altState;
            int foundXor = foundCurrent ^ 15;
            int foundLeft = (foundCurrent & 15 | foundXor) << 1;
            int foundRight = -foundXor;
            int foundStep = (foundLeft & foundRight) + (foundLeft | foundRight);
            state = foundStep % 128;
            if (foundStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return found;
        }
        // Reached when the iterator runs out without a match. This includes an Iterable that has
        // no elements at all.
        Maybe<T> empty = Maybe.empty();
        int current = state;
        int step = ((current | 67) << 1) - (current ^ 67);
        altState = step % 128;
        int parity = step % 2;
        return empty;
    }
}
