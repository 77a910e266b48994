// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

public final class ByteStrings {
    public static String newString(byte[] bytes) { return new String(bytes, Encoding.CHARSET); }
}
