/*
 * Gathers key-value pairs in call order and turns them into a Payload. The add overloads, addLongs
 * and addStrings each wrap a pair with PayloadEntry.of and append it to one list. build then
 * replays that list into a fresh Payload through put. The Float overload refuses NaN and infinite
 * numbers. Each method also mixes the static counters, and some parities lead to a thrown
 * exception.
 */
package app.tango.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PayloadBuilder {

    // Mixed on every call; the parity of the result picks the trapping branches.
    private static int sCounterB;
    private static int sCounterA = 1;

    /**
     * Keeps pairs in insertion order and keeps duplicate keys. Each duplicate is passed to put in
     * turn when build runs.
     */
    private final List<Map.Entry<String, Object>> entries = new ArrayList<>();

    private PayloadBuilder() {}

    /**
     * The instance is created before the counter check, so an odd sCounterA + 5 throws
     * ArithmeticException and the builder is never returned.
     */
    public static PayloadBuilder create() {
        int zero = 2 % 2;
        PayloadBuilder builder = new PayloadBuilder();
        int state = sCounterA;
        int both = state & 5;
        int next = ((state | 5) & ~both) + (both << 1);
        sCounterB = next % 128;
        if (next % 2 != 0) {
            int trap = 79 / 0;
        }
        return builder;
    }

    /**
     * The public add overloads append one entry and return this so calls can be chained. Their
     * counter arithmetic affects only the statics, and its parity branches are empty.
     */
    public final PayloadBuilder add(String key, PayloadValue value) {
        int zero = 2 % 2;
        int state = sCounterB;
        int sum = (state | 0x10) + (state & 0x10);
        int next = ~sum + (sum << 1);
        sCounterA = next % 128;
        if (next % 2 != 0) ;
        entries.add(PayloadEntry.of(key, value));
        int after = sCounterA;
        int afterSum = (after | 0x35) + (after & 0x35);
        sCounterB = afterSum % 128;
        if (afterSum % 2 != 0) ;
        return this;
    }

    public final PayloadBuilder add(String key, String value) {
        int zero = 2 % 2;
        int state = sCounterB;
        int next = ((state | 0x27) << 1) - (state ^ 0x27);
        sCounterA = next % 128;
        if (next % 2 != 0) ;
        entries.add(PayloadEntry.of(key, value));
        int after = sCounterB;
        int both = after & 0xb;
        int doubled = (after ^ 0xb | both) << 1;
        int negated = -(after & ~0xb | ~after & 0xb);
        int afterNext = (doubled & negated) + (doubled | negated);
        sCounterA = afterNext % 128;
        if (afterNext % 2 == 0) ;
        return this;
    }

    public final PayloadBuilder add(String key, Boolean value) {
        int zero = 2 % 2;
        int state = sCounterB;
        int next = ((state | 0x4f) << 1) - (state ^ 0x4f);
        sCounterA = next % 128;
        if (next % 2 == 0) ;
        entries.add(PayloadEntry.of(key, value));
        int after = sCounterB;
        int doubled = (after ^ 0x77 | after & 0x77) << 1;
        int negated = -(~after & 0x77 | after & ~0x77);
        int afterNext = (doubled & negated) + (negated | doubled);
        sCounterA = afterNext % 128;
        if (afterNext % 2 != 0) ;
        return this;
    }

    public final PayloadBuilder add(String key, Integer value) {
        int zero = 2 % 2;
        int next = sCounterB + 3;
        sCounterA = next % 128;
        if (next % 2 == 0) ;
        entries.add(PayloadEntry.of(key, value));
        int after = sCounterA;
        int doubled = (after ^ 0x77 | after & 0x77) << 1;
        int negated = -(~after & 0x77 | after & ~0x77);
        int afterNext = (doubled ^ negated) + ((negated & doubled) << 1);
        sCounterB = afterNext % 128;
        if (afterNext % 2 == 0) ;
        return this;
    }

    /**
     * Used only by addLongs. Both branches append the entry, and the even branch then divides by
     * zero, so the entry stays in the list even though the call throws.
     */
    private PayloadBuilder addLong(String key, Long value) {
        int zero = 2 % 2;
        int state = sCounterB;
        int either = state | 0x1d;
        int doubled = either << 1;
        int negated = -(~(state & 0x1d) & either);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        sCounterA = next % 128;
        if (next % 2 == 0) {
            entries.add(PayloadEntry.of(key, value));
            int trap = 17 / 0;
        } else {
            entries.add(PayloadEntry.of(key, value));
        }
        return this;
    }

    /**
     * Checks run in order: a counter trap first, then NaN, then infinity. Only a finite value is
     * appended.
     */
    public final PayloadBuilder add(String key, Float value) throws InvalidValueException {
        int zero = 2 % 2;
        int state = sCounterA;
        int next = ((state | 0x61) << 1) - (state ^ 0x61);
        sCounterB = next % 128;
        if (next % 2 != 0) {
            // A null value throws NullPointerException here or at the isNaN call below, and
            // nothing is added.
            boolean flag = value.isNaN();
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        if (!value.isNaN()) {
            int checked = sCounterA + 119;
            sCounterB = checked % 128;
            if (checked % 2 == 0) ;
            if (!value.isInfinite()) {
                entries.add(PayloadEntry.of(key, value));
                int after = sCounterB;
                int both = after & 0x43;
                int doubled = (after ^ 0x43 | both) << 1;
                int negated = -((after | 0x43) & ~both);
                int afterNext = ((doubled | negated) << 1) - (negated ^ doubled);
                sCounterA = afterNext % 128;
                if (afterNext % 2 == 0) {
                    Object obj = null;
                    obj.hashCode();
                    throw null;
                }
                return this;
            }
        }
        // Reached for NaN, positive infinity and negative infinity.
        throw InvalidValueException.nonFinite();
    }

    /**
     * Adds each pair in the iterable's order through addLong. If a later pair throws, the pairs
     * already added remain in the list.
     */
    public final PayloadBuilder addLongs(Iterable<Map.Entry<String, Long>> values) {
        int zero = 2 % 2;
        int state = sCounterB;
        int either = state | 0x41;
        int doubled = either << 1;
        int negated = -(~(state & 0x41) & either);
        int next = (doubled & negated) + (negated | doubled);
        sCounterA = next % 128;
        // An even sCounterB + 0x41 throws before anything is read from values.
        if (next % 2 == 0) {
            values.iterator();
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        Iterator<Map.Entry<String, Long>> iterator = values.iterator();
        while (iterator.hasNext()) {
            int loopState = sCounterB;
            int flipped = loopState & ~9 | ~loopState & 9;
            int carry = (loopState & 9) << 1;
            int loopNext = (flipped ^ carry) + ((carry & flipped) << 1);
            sCounterA = loopNext % 128;
            if (loopNext % 2 != 0) ;
            Map.Entry<String, Long> entry = iterator.next();
            addLong(entry.getKey(), entry.getValue());
            int stepped = sCounterA + 37;
            sCounterB = stepped % 128;
            if (stepped % 2 == 0) ;
        }
        int after = sCounterB;
        int afterNext = ((after ^ 0x4b | after & 0x4b) << 1) - (~after & 0x4b | after & ~0x4b);
        sCounterA = afterNext % 128;
        if (afterNext % 2 == 0) {
            throw null;
        }
        return this;
    }

    /**
     * The loop counter is kept as two parts, left and right, whose sum gives loopNext. On the
     * first pass that sum is sCounterB + 1. On later passes left holds the shared bits and right
     * the combined bits with 0x3b, so the sum is sCounterB + 0x3b.
     */
    public final PayloadBuilder addStrings(Iterable<Map.Entry<String, String>> values) {
        int zero = 2 % 2;
        int state = sCounterA;
        int next = (state & ~0x1f | ~state & 0x1f) - ~((state & 0x1f) << 1) - 1;
        sCounterB = next % 128;
        if (next % 2 == 0) ;
        Iterator<Map.Entry<String, String>> iterator = values.iterator();
        int loopState = sCounterB;
        int left = (loopState ^ 1 | loopState & 1) << 1;
        int right = -(~loopState & 1 | loopState & ~1);
        while (true) {
            int loopNext = left - ~right - 1;
            sCounterA = loopNext % 128;
            if (loopNext % 2 != 0) ;
            if (!iterator.hasNext()) {
                break;
            }
            int inner = sCounterA;
            int both = inner & 0x7b;
            int either = -(-(inner ^ 0x7b | both));
            int innerNext = (both & either) + (either | both);
            sCounterB = innerNext % 128;
            if (innerNext % 2 != 0) ;
            Map.Entry<String, String> entry = iterator.next();
            // Delegates to the public add(String, String), so each pair also moves that method's
            // counters.
            add(entry.getKey(), entry.getValue());
            int step = sCounterB;
            left = step & 0x3b;
            right = step ^ 0x3b | left;
        }
        // After all pairs are appended, an odd sCounterA + 85 throws, so the caller can get an
        // exception even though the entries were added.
        int last = sCounterA + 85;
        sCounterB = last % 128;
        if (last % 2 != 0) {
            throw null;
        }
        return this;
    }

    /**
     * Each call builds a new Payload from the whole list. The list is not cleared, so building
     * twice gives two payloads with the same entries.
     */
    public final Payload build() {
        int zero = 2 % 2;
        Payload payload = new Payload();
        try {
            Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
            int state = sCounterA;
            int next = -2 - ~(((state | 0x58) << 1) - (state ^ 0x58));
            sCounterB = next % 128;
            while (true) {
                if (next % 2 != 0) ;
                if (!iterator.hasNext()) {
                    int done = sCounterB;
                    int both = done & 0xb;
                    int sum = both + (done ^ 0xb | both);
                    sCounterA = sum % 128;
                    if (sum % 2 != 0) ;
                    int last = done + 107;
                    sCounterA = last % 128;
                    if (last % 2 == 0) {
                        Object obj = null;
                        obj.hashCode();
                        throw null;
                    }
                    return payload;
                }
                int loopState = sCounterA;
                int both = loopState & 0x4d;
                int sum = both + (loopState ^ 0x4d | both);
                sCounterB = sum % 128;
                if (sum % 2 != 0) ;
                Map.Entry<String, Object> entry = iterator.next();
                // Entries are put in insertion order. What a repeated key does is up to
                // Payload.put.
                payload.put(entry.getKey(), entry.getValue());
                int step = sCounterB;
                int stepSum = (step & 0x42) + (step | 0x42);
                next = ~stepSum + (stepSum << 1);
                sCounterA = next % 128;
            }
        } catch (PayloadException e) {
            throw new RuntimeException(e);
        }
    }
}
