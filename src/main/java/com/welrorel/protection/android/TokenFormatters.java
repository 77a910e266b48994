// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.Token;

final class TokenFormatters {
    static ValueMapper<Token, String> create(RandomTokenFormat format) { return token -> format.format(token.value); }
}
