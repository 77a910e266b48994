// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.net.URL;

public final class UrlFormatter {
    public static String format(URL url) { return url.toExternalForm(); }
}
