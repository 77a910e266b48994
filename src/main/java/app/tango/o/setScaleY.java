// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.o;

public final class setScaleY {
    public static Object getToken(Object value) { throw new UnsupportedOperationException("hidden"); }
}
