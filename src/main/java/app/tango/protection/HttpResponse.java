// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.util.List;
import java.util.Map;

public final class HttpResponse {
    public final int statusCode;
    public final boolean successful;
    public final Map<String, List<String>> headers;
    public final String body;
    /** What the transport knows of the exchange besides status, headers and body. */
    public final Object metadata;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, String body, Object metadata) {
        this.statusCode = statusCode;
        this.successful = statusCode >= 200 && statusCode < 300;
        this.headers = headers;
        this.body = body;
        this.metadata = metadata;
    }
}
