// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.o;

public final class CipherState {
    public int index;
    public int position;

    public static char[] prepare(long key, char[] chars, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
