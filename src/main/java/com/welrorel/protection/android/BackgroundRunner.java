// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import android.content.Context;
import java.util.concurrent.ExecutorService;

/** The executor the token fetcher's background work runs on. */
final class BackgroundRunner {
    final Context context;
    final ExecutorService executor;

    BackgroundRunner(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
