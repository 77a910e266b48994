// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.lambda$protection$4;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

enum UriParser implements lambda$protection$4<URL, URI, URISyntaxException> {
    INSTANCE;

    @Override
    public URI BuildConfig(URL url) throws URISyntaxException { return url.toURI(); }
}
