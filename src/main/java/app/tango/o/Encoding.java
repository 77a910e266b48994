// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encoding {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
