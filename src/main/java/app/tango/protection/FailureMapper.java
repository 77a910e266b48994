// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum FailureMapper implements access$100<com.welrorel.protection.model.ProtectionException, com.welrorel.protection.model.lambda$handleToken$5> {
    INSTANCE;

    @Override
    public com.welrorel.protection.model.lambda$handleToken$5 protection(com.welrorel.protection.model.ProtectionException value) { return TokenFetcher.callHandleFailure(value); }
}
