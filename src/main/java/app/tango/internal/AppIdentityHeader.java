// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

/** The request header naming the app. */
public final class AppIdentityHeader {
    public final String value;

    public AppIdentityHeader(AppIdentity identity) { this.value = identity.packageName + "/" + identity.versionName; }
}
