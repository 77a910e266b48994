/*
 * Runs a task once a minute on a single background thread, passing work to a static checker
 * object. The static block gets the first checker token. The constructor schedules ScheduledTask
 * only when checker.protection() is true, and it replaces checker first. runChecks, runCheck and
 * fetch are static and share that checker. fetch blocks on a Future it obtains from the checker.
 */
package app.tango.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PeriodicTaskScheduler {

    private static com.welrorel.protection.functional.isSubclassErrorHandlingOn<TaskListener> checker;
    // Mixed on every call; the parity of the result picks the trapping branches.
    private static int sCounterB;
    private static int sCounterA;

    /**
     * Each instance gets its own single-thread pool, created even when the constructor does not
     * schedule anything.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    static {
        sCounterB = 1;
        checker = com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
        int state = sCounterA;
        int next = -2 - ~(((state | 0x38) << 1) - (state ^ 0x38));
        sCounterB = next % 128;
        if (next % 2 == 0) {
            int trap = 58 / 0;
        }
    }

    public PeriodicTaskScheduler(TaskListener value) {
        // The checker is replaced before scheduling. Instances created later see the new token.
        if (checker.protection()) {
            checker = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(value);
            // The first run starts at once, then one runs every 60000 ms, which is one minute.
            // With one thread, runs never overlap.
            executor.scheduleAtFixedRate(getRunnable(), 0L, 60000L, TimeUnit.MILLISECONDS);
        }
    }

    private static Runnable getRunnable() {
        int zero = 2 % 2;
        int state = sCounterB;
        int next = ((state | 0x4e) << 1) - (state ^ 0x4e) - 1;
        sCounterA = next % 128;
        if (next % 2 != 0) {
            ScheduledTask task = ScheduledTask.INSTANCE;
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        ScheduledTask task = ScheduledTask.INSTANCE;
        int after = sCounterA + 91;
        sCounterB = after % 128;
        if (after % 2 == 0) ;
        return task;
    }

    static void runChecks() {
        int zero = 2 % 2;
        int state = sCounterB;
        int next = (state & ~0x3b | ~state & 0x3b) + ((state & 0x3b) << 1);
        sCounterA = next % 128;
        if (next % 2 != 0) {
            checker.protection(ListenerInvoker.INSTANCE);
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        checker.protection(ListenerInvoker.INSTANCE);
        int after = sCounterA;
        int sum = (after & 0x1d) + (after | 0x1d);
        sCounterB = sum % 128;
        if (sum % 2 == 0) ;
    }

    /**
     * onTick runs before the parity check, so the listener is called even when the method then
     * throws.
     */
    static void runCheck(TaskListener value) {
        int zero = 2 % 2;
        int state = sCounterB;
        int next = (state & ~0x2b | ~state & 0x2b) + ((state & 0x2b) << 1);
        sCounterA = next % 128;
        int parity = next % 2;
        value.onTick();
        if (parity != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    /**
     * Blocks until the Future completes. Any exception, including interruption, turns into a null
     * return, and interruption sets the thread's interrupt flag again.
     */
    public static FetchResult fetch() {
        int zero = 2 % 2;
        int next = sCounterA + 49;
        sCounterB = next % 128;
        int parity = next % 2;
        try {
            if (parity != 0) {
                return (FetchResult) ((Future) checker.BuildConfig().ErrorHandler().BuildConfig()).get();
            }
            FetchResult result = (FetchResult) ((Future) checker.BuildConfig().ErrorHandler().BuildConfig()).get();
            // This dereference sits inside the try, so the catch turns it into a null return on
            // this path.
            Object obj = null;
            obj.hashCode();
            throw null;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }
}
