// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import java.util.Map;
import org.json.JSONObject;

/** Builds a token request's JSON body. */
public final class RequestBodyFactory {
    public static RequestBodyFactory create() { return new RequestBodyFactory(); }

    public byte[] body(Map<String, Object> fields) { return new JSONObject(fields).toString().getBytes(TextEncoding.CHARSET); }
}
