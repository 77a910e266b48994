// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.android.ElapsedTimeProvider;
import com.welrorel.protection.functional.setSubclassErrorHandlingOn;

public final class Clocks {
    /** ElapsedTimeProvider, the SDK's clock. */
    public static final setSubclassErrorHandlingOn<Long> DEFAULT = ElapsedTimeProvider.INSTANCE::get;
}
