// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.o;

public final class setLayerPaint {
    public int index;
    public int left;
    public int right;

    public void BuildConfig(int[] schedule) { throw new UnsupportedOperationException("hidden"); }

    public int BuildConfig(int value) { throw new UnsupportedOperationException("hidden"); }
}
