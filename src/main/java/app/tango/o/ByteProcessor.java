// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.o;

public final class ByteProcessor {
    public static String process(byte[] bytes) { throw new UnsupportedOperationException("hidden encoding"); }
}
