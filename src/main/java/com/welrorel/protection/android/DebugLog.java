// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import android.util.Log;
import com.welrorel.protection.functional.Receiver;

public enum DebugLog implements Receiver<String> {
    INSTANCE;

    @Override
    public void accept(String message) { Log.d("Protection", message); }
}
