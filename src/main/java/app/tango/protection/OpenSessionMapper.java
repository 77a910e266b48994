// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum OpenSessionMapper implements access$100<java.net.URL, HttpRequest> {
    INSTANCE;

    @Override
    public HttpRequest protection(java.net.URL value) { return TokenFetcher.callOpenSession(value); }
}
