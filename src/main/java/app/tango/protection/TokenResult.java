// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

public final class TokenResult {
    public final String value;

    public TokenResult(String value) { this.value = value; }
}
