// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.nio.charset.Charset;

public final class TextDecoding {
    public static final Charset CHARSET = Encoding.CHARSET;
}
