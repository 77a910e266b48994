// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class Urls {
    /** The address with the parameters added to its query, encoded. */
    public static URL withQuery(URI uri, Map<String, String> parameters) throws MalformedURLException {
        StringBuilder url = new StringBuilder(uri.toString());
        char separator = uri.getRawQuery() == null ? '?' : '&';
        try {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new URL(url.toString());
    }
}
