// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.ErrorHandler;
import com.welrorel.protection.model.addErrorHandler;
import java.net.URL;

enum CreateSessionFunction implements ErrorHandler<URL, addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> {
    INSTANCE;

    @Override
    public HttpRequest getToken(URL url, addErrorHandler<com.welrorel.protection.model.lambda$protection$3> signed) { return TokenFetcher.callCreateSession(url, signed); }
}
