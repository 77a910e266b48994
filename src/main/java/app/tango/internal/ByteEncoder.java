// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import android.util.Base64;

public final class ByteEncoder {
    public static String encode(byte[] bytes) { return Base64.encodeToString(bytes, Base64.NO_WRAP); }
}
