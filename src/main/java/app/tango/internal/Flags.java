/*
 * Holds an int bit set and lets it be built one flag at a time. Callers start with builder(), fold
 * flags in with Builder.apply, and call Builder.build to get an object that does not change.
 * equals and hashCode look only at the int, and toString prints it in hex. Every method also mixes
 * the static counters sCounterA and sCounterB. The parity of each mixed value picks between a
 * normal path and one that throws NullPointerException or ArithmeticException.
 */
package app.tango.internal;

public final class Flags {

    // Mixed on every call; the parity of the result picks the trapping branches.
    private static int sCounterA = 1;
    private static int sCounterB;

    /**
     * The bit set itself. It is set only by the private constructor, which Builder.build calls,
     * and it never changes after that.
     */
    public final int value;

    /**
     * Returns a new Builder whose value starts at 0. The sCounterB update and the empty parity
     * branch change nothing else.
     */
    public static Builder builder() {
        int zero = 2 % 2;
        Builder builder = new Builder();
        int next = sCounterA + 55;
        sCounterB = next % 128;
        if (next % 2 != 0) ;
        return builder;
    }

    private Flags(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        int zero = 2 % 2;
        // The next four lines compute sCounterB + 0x43. both holds the shared bits and flipped the
        // differing bits, and flipped plus twice both is their sum. The sum is stored mod 128 in
        // sCounterA, and an even sum throws before any comparison is made.
        int state = sCounterB;
        int both = state & 0x43;
        int flipped = (state | 0x43) & ~both;
        int carry = -(-(both << 1));
        int next = (flipped & carry) + (flipped | carry);
        int reduced = next % 128;
        sCounterA = reduced;
        if (next % 2 == 0) {
            Object obj1 = null;
            obj1.hashCode();
            throw null;
        }
        // Same reference: returns true unless sCounterB + 0x47 is even.
        if (this == obj) {
            int same = (state & 0x47) + (state | 0x47);
            sCounterA = same % 128;
            if (same % 2 == 0) {
                throw null;
            }
            return true;
        }
        if (obj != null) {
            int checked = (reduced ^ 0xf) + ((reduced & 0xf) << 1);
            sCounterB = checked % 128;
            if (checked % 2 != 0) ;
            // Compares exact classes rather than using instanceof. Because Flags is final, only
            // Flags instances can get past this check.
            if (getClass() == obj.getClass()) {
                Flags other = (Flags) obj;
                if (value == other.value) {
                    // When the values match, the result is the parity of sCounterB + 0x49 rather
                    // than a constant. equalNext is that sum written as 2*(a|b) - (a^b).
                    int equalState = sCounterB;
                    int equalBoth = equalState & 0x49;
                    int equalFlipped = (equalState | 0x49) & ~equalBoth;
                    int equalCarry = equalBoth << 1;
                    int equalNext = ((equalFlipped | equalCarry) << 1) - (equalFlipped ^ equalCarry);
                    sCounterA = equalNext % 128;
                    return equalNext % 2 != 0;
                }
                int unequalState = sCounterA;
                int unequalBoth = unequalState & 0x4b;
                int unequalNext = ((unequalState | 0x4b) & ~unequalBoth) - ~-(-(unequalBoth << 1)) - 1;
                sCounterB = unequalNext % 128;
                if (unequalNext % 2 != 0) ;
                return false;
            }
        }
        // Reached for null and for objects of another class. An even sCounterB + 7 divides by
        // zero, and otherwise the result is false.
        int tail = sCounterB;
        int tailNext = (tail & ~7 | ~tail & 7) + ((tail & 7) << 1);
        sCounterA = tailNext % 128;
        if (tailNext % 2 == 0) {
            int trap = 38 / 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int state = sCounterB;
        int both = state & 0x51;
        int flipped = ~both & (state | 0x51);
        int carry = -(-(both << 1));
        int next = (flipped & carry) + (carry | flipped);
        sCounterA = next % 128;
        if (next % 2 == 0)
            ;
        // The hash is the value itself, which matches equals comparing only value.
        int result = value;
        int afterBoth = state & 0x65;
        int afterFlipped = (state | 0x65) & ~afterBoth;
        int afterCarry = afterBoth << 1;
        int afterNext = (afterFlipped ^ afterCarry) + ((afterFlipped & afterCarry) << 1);
        sCounterA = afterNext % 128;
        if (afterNext % 2 == 0)
            ;
        return result;
    }

    @Override
    public final String toString() {
        int zero = 2 % 2;
        int state = sCounterA;
        int next = (state ^ 0x78) + ((state & 0x78) << 1) - 1;
        sCounterB = next % 128;
        if (next % 2 == 0)
            ;
        // Hex without leading zeros or sign, so 255 gives "ff" and -1 gives "ffffffff".
        String s = Integer.toHexString(value);
        int after = sCounterA;
        int both = after & 0x75;
        int afterNext = both - ~-(-(after ^ 0x75 | both)) - 1;
        sCounterB = afterNext % 128;
        if (afterNext % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return s;
    }

    /**
     * Has its own sCounterA and sCounterB, which hide the outer class's fields of the same names.
     * Builder methods therefore never touch the Flags counters.
     */
    public static final class Builder {

        private static int sCounterB;
        private static int sCounterA = 1;

        /**
         * Collects the flags and starts at 0.
         */
        private int value;

        public final Builder apply(int value, boolean enabled) {
            int zero = 2 % 2;
            int state = sCounterA;
            int next = state + 125;
            sCounterB = next % 128;
            if (next % 2 != 0) ;
            // When enabled is false, value is left as it is. When true, the parity of sCounterA +
            // 57 picks the merge: odd ANDs the argument in, even ORs it in. diff is the xor and
            // common the shared bits, so common | (diff ^ common) is the bitwise OR. Example: with
            // this.value 0b0101 and value 0b0011, the odd branch gives 0b0001 and the even branch
            // gives 0b0111.
            if (enabled) {
                int toggled = state + 57;
                sCounterB = toggled % 128;
                int merged;
                if (toggled % 2 != 0) {
                    merged = value & this.value;
                } else {
                    merged = this.value;
                    int diff = ~value & merged | ~merged & value;
                    int common = value & merged;
                    merged = common | diff ^ common;
                }
                this.value = merged;
            }
            // After the merge, an even result divides by zero, so the method throws even though
            // value has already changed.
            int after = sCounterB;
            int afterNext = ((after | 0xd) << 1) - (~after & 0xd | after & ~0xd);
            sCounterA = afterNext % 128;
            if (afterNext % 2 == 0) {
                int trap = 5 / 0;
            }
            return this;
        }

        public final Flags build() {
            int zero = 2 % 2;
            // Copies the current value into a new Flags. The builder stays usable, and later apply
            // calls do not affect flags already built.
            Flags flags = new Flags(value);
            int state = sCounterB;
            int sum = (state & 0x50) + (state | 0x50);
            int next = ~sum + (sum << 1);
            sCounterA = next % 128;
            if (next % 2 == 0) {
                int trap = 80 / 0;
            }
            return flags;
        }

        private Builder() {
        }
    }
}
