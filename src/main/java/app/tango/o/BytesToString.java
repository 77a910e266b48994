/*
 * Turns byte arrays into strings using the TextDecoding.CHARSET charset. The public entry point
 * forwards to a private helper, which returns null for a null array instead of throwing.
 */
package app.tango.o;

import java.nio.charset.Charset;

public final class BytesToString {
    /**
     * Both counters are shared by the two methods here and are rewritten, reduced modulo 128, as
     * each call proceeds.
     */
    private static int state = 0;
    private static int phase = 1;

    public static String decodeDefault(byte[] bytes) {
        int i = 2 % 2;
        int current = state;
        int i2 = ((current | 75) << 1) - (current ^ 75);
        phase = i2 % 128;
        int i3 = i2 % 2;
        String decode = decode(bytes, TextDecoding.CHARSET);
        int i4 = phase;
        int i5 = (i4 & 69) + (i4 | 69);
        state = i5 % 128;
        int i6 = i5 % 2;
        return decode;
    }

    private static String decode(byte[] bytes, Charset charset) {
        int i = 2 % 2;
        int current = state;
        int i2 = current & 29;
        int i3 = i2 - (~((current ^ 29) | i2)) - 1;
        int i4 = i3 % 128;
        phase = i4;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A null array yields null rather than reaching the String constructor, which would throw
        // NullPointerException.
        if (bytes == null) {
            i4 += 68;
            int i5 = (~i4) + (i4 << 1);
            state = i5 % 128;
            int i6 = i5 % 2;
            return null;
        }
        // This String constructor replaces byte sequences that are invalid in the charset instead
        // of reporting them.
        String decoded = new String(bytes, charset);
        int current1 = state;
        int i7 = ((current1 | 107) << 1) - (current1 ^ 107);
        phase = i7 % 128;
        if (i7 % 2 == 0) {
            throw null;
        }
        return decoded;
    }
}
