// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.Receiver;

enum ListenerInvoker implements Receiver<TaskListener> {
    INSTANCE;

    @Override
    public void accept(TaskListener listener) { PeriodicTaskScheduler.runCheck(listener); }
}
