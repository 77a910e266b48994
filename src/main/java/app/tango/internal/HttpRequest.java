// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.net.URL;
import java.util.Map;

public final class HttpRequest {
    public final URL url;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpRequest(URL url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}
