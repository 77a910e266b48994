// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Result;
import com.welrorel.protection.functional.ThrowingFunction;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.DebugOptions;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Timed;
import com.welrorel.protection.model.Token;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Asks the protection server for a token, sending the device fields and the previous token if any. */
public final class TokenFetcher {
    public static ValueMapper<Maybe<Token>, Timed<Result<Token, ProtectionException>>> create(
            Object runner, ThrowingFunction<HttpRequest, HttpResponse, IOException> transport, URL url,
            RequestBodyFactory bodies, Object requestConfig, Provider<Long> clock, Receiver<String> log,
            Maybe<DebugOptions> debugOptions, Map<String, Object> deviceInfo, PlatformReporter reporter,
            PlatformInfo platformInfo, Maybe<AppIdentityHeader> identityHeader) {
        // previous is the stored token, if any; each call makes one request and returns its
        // outcome together with its start time and duration.
        return previous -> {
            long start = clock.get();
            // Copies deviceInfo so the caller's map is left untouched; the reporter's "sdk",
            // "release" and "model" entries overwrite any with the same keys, and "token" is added
            // last.
            Map<String, Object> fields = new HashMap<>(deviceInfo);
            fields.putAll(reporter.report());
            if (previous.isPresent()) fields.put("token", previous.get().value);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // User-Agent is sent only when the app identity could be looked up.
            if (identityHeader.isPresent()) headers.put("User-Agent", identityHeader.get().value);
            Result<Token, ProtectionException> result;
            try {
                HttpResponse response = transport.apply(new HttpRequest(url, headers, bodies.body(fields)));
                // Every status except 200 becomes a failure; for example, 500 throws "HTTP 500",
                // which is caught below.
                if (response.code != 200) throw new IOException("HTTP " + response.code);
                result = Result.of(TokenDecoder.decode(new JsonDocument(new String(response.body, TextEncoding.CHARSET))));
            } catch (IOException | JsonParseException e) {
                result = Result.failure(new NetworkFailureException(e, start));
            }
            // Duration is the clock after decoding minus start, so it covers both the request and
            // the parse.
            return new Timed<>(result, start, clock.get() - start);
        };
    }
}
