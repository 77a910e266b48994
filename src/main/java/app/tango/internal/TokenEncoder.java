// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.model.Token;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenEncoder {
    public static JsonDocument encode(Token token) {
        try {
            JSONObject payload = new JSONObject();
            for (Map.Entry<String, Object> field : token.payload.fields.entrySet()) payload.put(field.getKey(), field.getValue());
            // Builds {"token": value, "payload": {fields}}, the shape TokenDecoder.decode reads
            // back.
            return new JsonDocument(new JSONObject().put("token", token.value).put("payload", payload));
        } catch (JSONException e) {
            // A field value that JSONObject rejects, such as a non-finite double, surfaces as an
            // unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
