// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncoding {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
