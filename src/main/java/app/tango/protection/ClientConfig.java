// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

/** The client's settings; the defaults are all there is here. */
public final class ClientConfig {
    private ClientConfig() {}

    public static ClientConfig defaults() { return new ClientConfig(); }
}
