// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

public final class ByteFormatter {
    /** Two lower-case hex digits. */
    public static String format(Byte value) { return String.format("%02x", value); }
}
