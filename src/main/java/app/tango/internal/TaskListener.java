// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import java.util.concurrent.Future;

public interface TaskListener {
    void onTick();

    /** The pending fetch, if one runs. */
    isSubclassErrorHandlingOn<Future<FetchResult>> ErrorHandler();
}
