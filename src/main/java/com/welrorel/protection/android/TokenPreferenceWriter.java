// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.Token;

enum TokenPreferenceWriter implements ValueMapper<Token, String> {
    INSTANCE;

    @Override
    public String apply(Token token) { return Protection.acceptToString(token); }
}
