// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.protection;

public final class CipherCursor {
    public int position;
}
