// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import android.os.Build;

public final class PlatformInfo {
    public final int sdk;
    public final String release;
    public final String model;

    private PlatformInfo(int sdk, String release, String model) {
        this.sdk = sdk;
        this.release = release;
        this.model = model;
    }

    public static PlatformInfo create() { return new PlatformInfo(Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.MODEL); }
}
