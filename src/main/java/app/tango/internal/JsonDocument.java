// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object. */
public final class JsonDocument {
    public final JSONObject json;

    public JsonDocument(JSONObject json) { this.json = json; }

    public JsonDocument(String text) throws JsonParseException {
        try {
            this.json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public String toString() { return json.toString(); }
}
