// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** The built payload: a JSON object. */
public final class Payload {
    public final JSONObject json = new JSONObject();

    public void put(String key, Object value) throws PayloadException {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new PayloadException(e);
        }
    }
}
