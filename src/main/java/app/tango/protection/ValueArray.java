// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import org.json.JSONArray;
import org.json.JSONException;

/** A JSON array being filled. */
public final class ValueArray {
    private final JSONArray array = new JSONArray();

    public static ValueArray newArray() { return new ValueArray(); }

    public void add(Object value) throws ValueException {
        try {
            if (value instanceof Float) array.put(((Float) value).doubleValue()); // NaN and infinities fail
            else array.put(value);
        } catch (JSONException e) {
            throw new ValueException(e);
        }
    }

    public JSONArray arrayValue() { return array; }
}
