// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.model.FieldKey;
import com.welrorel.protection.model.TokenPayload;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    /** {"<key>": {payload fields}} */
    public static JsonDocument build(FieldKey key, TokenPayload payload) {
        try {
            JSONObject fields = new JSONObject();
            for (Map.Entry<String, Object> field : payload.fields.entrySet()) fields.put(field.getKey(), field.getValue());
            return new JsonDocument(new JSONObject().put(key.name, fields));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
