// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.protection;

public final class KeyedCursor {
    public int position;
    public int offset;

    public static char[] expand(long key, char[] chars, int variant) { throw new UnsupportedOperationException("hidden string"); }
}
