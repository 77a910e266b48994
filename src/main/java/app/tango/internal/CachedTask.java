// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.Timed;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Runs its task on the executor and hands the last result to subscribers; await() blocks for it. */
public final class CachedTask<T> {
    /**
     * Work supplier whose value is cached in result; it is called on the executor, never on the
     * thread that calls start.
     */
    private final Provider<Timed<T>> task;
    private final Executor executor;
    private final Provider<Long> clock;
    /**
     * Receivers that subscribed before any result existed; guarded by this object's monitor and
     * drained by the run that finishes next.
     */
    private final List<Receiver<Timed<T>>> waiting = new ArrayList<>();
    /**
     * Null until the first run completes; once set, subscribe and await return it directly, and
     * only an explicit start() begins another run that replaces it.
     */
    private Timed<T> result;
    private boolean running;

    public CachedTask(Provider<Timed<T>> task, Executor executor, Provider<Long> clock) {
        this.task = task;
        this.executor = executor;
        this.clock = clock;
    }

    public synchronized CachedTask<T> start() {
        // A second start while a run is in flight does nothing, so at most one task runs at a
        // time.
        if (running) return this;
        running = true;
        executor.execute(() -> {
            Timed<T> value = task.get();
            List<Receiver<Timed<T>>> receivers;
            synchronized (this) {
                result = value;
                running = false;
                // Copies and clears the waiters under the lock, then calls them outside it, so a
                // receiver never runs while holding this monitor.
                receivers = new ArrayList<>(waiting);
                waiting.clear();
                // Wakes every thread blocked in await.
                notifyAll();
            }
            for (Receiver<Timed<T>> r : receivers) r.accept(value);
        });
        return this;
    }

    public void subscribe(Receiver<Timed<T>> receiver) {
        Timed<T> value;
        synchronized (this) {
            value = result;
            if (value == null) {
                // Queuing and starting under the same lock means the run cannot finish between the
                // null check and the add and miss this receiver.
                waiting.add(receiver);
                start();
                return;
            }
        }
        receiver.accept(value);
    }

    public synchronized Timed<T> await() {
        if (result == null) start();
        // The loop re-checks after each wakeup; wait releases the monitor so the finishing run can
        // enter its synchronized block.
        while (result == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so callers further up still see the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return result;
    }
}
