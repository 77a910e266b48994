// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

public final class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
