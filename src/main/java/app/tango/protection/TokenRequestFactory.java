// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.ErrorHandler;
import com.welrorel.protection.functional.access$100;
import com.welrorel.protection.model.addErrorHandler;
import com.welrorel.protection.model.lambda$protection$3;
import java.net.URL;

/** The token request to the URL, made by the factory. */
final class TokenRequestFactory implements access$100<addErrorHandler<lambda$protection$3>, HttpRequest> {
    private final ErrorHandler<URL, addErrorHandler<lambda$protection$3>, HttpRequest> factory;
    private final URL url;

    TokenRequestFactory(ErrorHandler<URL, addErrorHandler<lambda$protection$3>, HttpRequest> factory, URL url) {
        this.factory = factory;
        this.url = url;
    }

    @Override
    public HttpRequest protection(addErrorHandler<lambda$protection$3> signed) { return TokenFetcher.callBuildRequest(factory, url, signed); }
}
