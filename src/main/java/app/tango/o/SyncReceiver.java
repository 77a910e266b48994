/*
 * A one-slot handoff: accept stores a value and wakes a waiter, while getToken blocks until the
 * holder stops reporting the waiting state and then returns its value. Both methods synchronize on
 * this object, so wait and notify use the same monitor.
 */
package app.tango.o;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.functional.setSubclassErrorHandlingOn;

public final class SyncReceiver<T> implements Receiver<T>, setSubclassErrorHandlingOn<T> {

    private isSubclassErrorHandlingOn<T> holder = isSubclassErrorHandlingOn.getToken();

    @Override
    public final synchronized void accept(T t) {
        this.holder = isSubclassErrorHandlingOn.Protection(t);
        // notify wakes only one waiting thread.
        notify();
    }

    @Override
    public final synchronized T getToken() {
        // The loop rechecks the holder after every wakeup, spurious ones included.
        while (this.holder.protection()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep waiting for a value
            }
        }
        return this.holder.BuildConfig();
    }
}
