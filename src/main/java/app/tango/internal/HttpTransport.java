// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.ThrowingFunction;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/** POSTs a request with HttpURLConnection. */
public final class HttpTransport {
    /**
     * Each call of the returned function opens its own connection and always disconnects it in the
     * finally block.
     */
    public static ThrowingFunction<HttpRequest, HttpResponse, IOException> create() {
        return request -> {
            HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Closing the output stream finishes the body before getResponseCode sends the
                // request and reads the status.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
                int code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, which may be null, giving
                // an empty body; for example, 404 reads the error stream and 200 reads the input
                // stream.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        // read returns -1 at end of stream, which ends the loop.
                        for (int n; (n = stream.read(buffer)) > 0; ) body.write(buffer, 0, n);
                    }
                }
                // The status is returned as it came; the caller decides which codes count as
                // success.
                return new HttpResponse(code, body.toByteArray());
            } finally {
                connection.disconnect();
            }
        };
    }
}
