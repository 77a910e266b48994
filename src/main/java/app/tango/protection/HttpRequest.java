// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.net.URL;
import java.util.Map;

/** A request to the protection server: GET without a body, POST with one. */
public final class HttpRequest {
    public final URL url;
    public final Map<String, String> headers;
    public final String body;

    private HttpRequest(URL url, Map<String, String> headers, String body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public static HttpRequest of(URL url, Map<String, String> headers) { return new HttpRequest(url, headers, null); }

    public static HttpRequest withBody(URL url, Map<String, String> headers, String body) { return new HttpRequest(url, headers, body); }
}
