// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import app.tango.internal.PlatformInfo;
import java.util.HashMap;
import java.util.Map;

/** The device fields sent with a token request. */
final class DeviceInfoCollector {
    static Map<String, Object> collect(Context context, ContentResolver resolver, Resources resources,
                                       PackageManager packageManager, AccountManager accounts, PlatformInfo platform) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("package", context.getPackageName());
        fields.put("locale", resources.getConfiguration().getLocales().get(0).toString());
        fields.put("density", resources.getDisplayMetrics().densityDpi);
        fields.put("model", platform.model);
        return fields;
    }
}
