// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import com.welrorel.protection.functional.Maybe;

/** The app's package name and version, when the package manager knows them. */
public final class AppIdentity {
    private final Context context;
    public String packageName;
    public String versionName;

    private AppIdentity(Context context) { this.context = context; }

    public static AppIdentity from(Context context) { return new AppIdentity(context); }

    public Maybe<AppIdentity> lookup() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
            versionName = info.versionName;
            return Maybe.of(this);
        } catch (Exception e) {
            return Maybe.empty();
        }
    }
}
