// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum ResultMapper implements access$100<com.welrorel.protection.model.lambda$handleToken$5, com.welrorel.protection.model.lambda$handleToken$5> {
    INSTANCE;

    @Override
    public com.welrorel.protection.model.lambda$handleToken$5 protection(com.welrorel.protection.model.lambda$handleToken$5 value) { return TokenFetcher.callMapPayload(value); }
}
