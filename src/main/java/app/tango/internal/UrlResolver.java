// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlResolver {
    public static URL resolve(URL base, String path) {
        try {
            return new URL(base, path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
