// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.Token;

enum TokenPreferenceReader implements ValueMapper<String, Maybe<Token>> {
    INSTANCE;

    @Override
    public Maybe<Token> apply(String text) { return Protection.tryParse(text); }
}
