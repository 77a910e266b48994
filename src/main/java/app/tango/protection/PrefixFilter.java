// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum PrefixFilter implements access$100<String, Boolean> {
    INSTANCE;

    @Override
    public Boolean protection(String value) { return TokenFetcher.callCheckPrefix(value); }
}
