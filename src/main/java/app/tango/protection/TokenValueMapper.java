// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum TokenValueMapper implements access$100<com.welrorel.protection.model.handleToken, String> {
    INSTANCE;

    @Override
    public String protection(com.welrorel.protection.model.handleToken value) { return TokenFetcher.callTokenValue(value); }
}
