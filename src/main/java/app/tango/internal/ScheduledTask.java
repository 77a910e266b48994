// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

/** The scheduler's periodic run. */
enum ScheduledTask implements Runnable {
    INSTANCE;

    @Override
    public void run() { PeriodicTaskScheduler.runChecks(); }
}
