// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import com.welrorel.protection.model.lambda$handleToken$5;

public final class TokenExtractor {
    /** The timed value itself. */
    public static Object extract(lambda$handleToken$5<?> timed) { return timed.getToken(); }
}
