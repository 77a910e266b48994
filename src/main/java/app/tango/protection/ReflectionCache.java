// Written from its callers in the protection SDK. It serves the SDK's hidden (encoded) names, which are
// not decoded here: asked for one, it fails plainly.
package app.tango.protection;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();

    public static Object loadClass(int length, int offset, char seed) {
        throw new UnsupportedOperationException("hidden class name");
    }
}
