// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import android.os.SystemClock;
import com.welrorel.protection.functional.Provider;

/** The clock the SDK times tokens with. */
public enum ElapsedTimeProvider implements Provider<Long> {
    INSTANCE;

    @Override
    public Long get() { return SystemClock.elapsedRealtime(); }
}
