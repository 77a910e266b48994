// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.functional.lambda$protection$4;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.accept;
import com.welrorel.protection.model.lambda$handleToken$5;

/** One fetch by the fetcher, given the cached token if any. */
final class FetchFunction implements lambda$protection$4<isSubclassErrorHandlingOn<accept>, lambda$handleToken$5, ProtectionException> {
    private final TokenFetcher fetcher;

    FetchFunction(TokenFetcher fetcher) { this.fetcher = fetcher; }

    @Override
    public lambda$handleToken$5 BuildConfig(isSubclassErrorHandlingOn<accept> cached) { return TokenFetcher.callFetch(fetcher, cached); }
}
