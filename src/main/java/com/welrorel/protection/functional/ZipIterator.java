/*
 * Pairs two iterators element by element. zip wraps them. hasNext is true only while both have
 * elements, so iteration stops at the shorter one. next advances both together and passes their
 * elements to isSubclassErrorHandlingOn.getToken, and remove removes from both. Every instance
 * shares the two static counters; flowState starts at 0 and each assignment adds an even amount
 * modulo 128, so it stays even.
 */
package com.welrorel.protection.functional;

import com.welrorel.protection.model.isSubclassErrorHandlingOn;

import java.util.Iterator;

public final class ZipIterator<E1, E2> implements Iterator<isSubclassErrorHandlingOn<E1, E2>> {
    private final Iterator<E1> first;
    private final Iterator<E2> second;

    // Control-flow counters; the parity of each step selects the branch taken.
    private static int flowState = 0;
    private static int flowStep = 1;

    /**
     * Builds the iterator through the private constructor; the counter update here only sets
     * flowStep, which every later method overwrites before reading it.
     */
    public static <E1, E2> Iterator<isSubclassErrorHandlingOn<E1, E2>> zip(final Iterator<E1> first, final Iterator<E2> second) {
        int divisor = 2;
        int i = divisor % divisor;
        final ZipIterator<E1, E2> instance = new ZipIterator<E1, E2>(first, second);
        flowStep = (flowState + 29) % 128;
        int j = flowStep % 2;
        return instance;
    }

    private ZipIterator(final Iterator<E1> first, final Iterator<E2> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean hasNext() {
        int divisor = 2;
        int i = divisor % divisor;
        int step = flowState + 11;
        flowStep = step % 128;
        // flowState is even, so step is odd (0 + 11 = 11) and this branch is skipped.
        if (step % 2 == 0) {
            first.hasNext();
            throw new NullPointerException();
        }
        // The check short-circuits: second.hasNext is not called once first is exhausted.
        boolean available = first.hasNext() && second.hasNext();
        if (!available) {
            int exitStep = flowStep + 69;
            flowState = exitStep % 128;
            int l = exitStep % divisor;
            return available;
        }
        int nextStep = flowState + 89;
        flowStep = nextStep % 128;
        int k = nextStep % 2;
        // Here flowState becomes flowState + 90 mod 128 (0 becomes 90), which keeps it even.
        flowState = (flowStep + 1) % 128;
        int m = flowState % 2;
        return available;
    }

    @Override
    public isSubclassErrorHandlingOn<E1, E2> next() {
        int divisor = 2;
        int i = divisor % divisor;
        flowStep = (flowState + 47) % 128;
        int j = flowStep % divisor;
        isSubclassErrorHandlingOn<E1, E2> pair = nextPair();
        int k = flowStep + 103;
        flowState = k % 128;
        int l = k % 2;
        // k has the parity of flowState + 196, so l is 0; from 90, k = 55 + 103 = 158 and
        // flowState becomes 30.
        if (l != 0) {
            throw new NullPointerException();
        }
        return pair;
    }

    private isSubclassErrorHandlingOn<E1, E2> nextPair() {
        int divisor = 2;
        int i = divisor % divisor;
        flowStep = (flowState + 75) % 128;
        int m = flowStep % divisor;
        // first.next runs before second.next, so if the second one throws, the first iterator has
        // already advanced.
        final isSubclassErrorHandlingOn pair = isSubclassErrorHandlingOn.getToken(first.next(), second.next());
        int sum = flowState + 93;
        flowStep = sum % 128;
        // sum is flowState + 93, which is odd while flowState is even, so the division is not
        // reached.
        if (sum % 2 == 0) {
            int o = 93 / 0;
        }
        return pair;
    }

    @Override
    public void remove() {
        int divisor = 2;
        int i = divisor % divisor;
        int step = flowState + 51;
        flowStep = step % 128;
        // step is odd under the same rule, so only the later pair of removals runs; both iterators
        // must support remove.
        if (step % 2 == 0) {
            first.remove();
            second.remove();
            throw new NullPointerException();
        }
        first.remove();
        second.remove();
        int o = flowState + 63;
        flowStep = o % 128;
        int p = o % divisor;
    }
}
