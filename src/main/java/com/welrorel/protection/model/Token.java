// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** A protection token: its encoded text and the payload it carries. */
public final class Token {
    public final String value;
    public final TokenPayload payload;

    public Token(String value, TokenPayload payload) {
        this.value = value;
        this.payload = payload;
    }
}
