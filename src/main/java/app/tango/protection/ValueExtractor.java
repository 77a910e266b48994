// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum ValueExtractor implements access$100<String, String> {
    INSTANCE;

    @Override
    public String protection(String value) { return TokenFetcher.callValueAfterEquals(value); }
}
