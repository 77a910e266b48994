// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.model.Token;
import com.welrorel.protection.model.TokenPayload;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenDecoder {
    public static Token decode(JsonDocument document) throws JsonParseException {
        try {
            Map<String, Object> fields = new HashMap<>();
            // optJSONObject gives null when "payload" is missing or not an object, so the token
            // gets an empty field map instead of failing.
            JSONObject payload = document.json.optJSONObject("payload");
            if (payload != null) {
                for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, payload.get(key));
                }
            }
            // A missing "token" throws JSONException, rethrown as JsonParseException; for example,
            // {"token":"a"} yields token "a" with no payload fields.
            return new Token(document.json.getString("token"), new TokenPayload(fields));
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }
}
