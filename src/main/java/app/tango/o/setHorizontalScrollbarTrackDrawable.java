// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

public final class setHorizontalScrollbarTrackDrawable {
    public String Protection;
}
