// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object being filled. */
public final class ValueObject {
    private final JSONObject object = new JSONObject();

    public static ValueObject newObject() { return new ValueObject(); }

    public void put(String key, Object value) throws ValueException {
        try {
            object.put(key, value instanceof Float ? ((Float) value).doubleValue() : value);
        } catch (JSONException e) {
            throw new ValueException(e);
        }
    }

    public void putArray(String key, JSONArray array) throws ValueException { put(key, array); }

    public JSONObject objectValue() { return object; }
}
