// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.o;

import java.util.HashMap;
import java.util.Map;

public final class setBackgroundTintList {
    public static final Map<Integer, Object> lambda$protection$2 = new HashMap<>();

    public static Object ErrorHandler(int length, int offset, char seed) {
        throw new UnsupportedOperationException("hidden class name");
    }
}
