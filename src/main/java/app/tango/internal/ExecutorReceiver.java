// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.Receiver;
import java.util.concurrent.Executor;

public final class ExecutorReceiver {
    /** A receiver that hands each value to the given one on the executor. */
    public static <T> Receiver<T> wrap(Receiver<T> receiver, Executor executor) {
        return value -> executor.execute(() -> receiver.accept(value));
    }
}
