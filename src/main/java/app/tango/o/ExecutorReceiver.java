/*
 * Wraps a Receiver so that values accepted by the caller reach the delegate on a given Executor
 * rather than on the calling thread. accept only builds a DispatchRunnable from this wrapper and
 * the value and hands it to the executor.
 */
package app.tango.o;

import com.welrorel.protection.functional.Receiver;

import java.util.concurrent.Executor;

public final class ExecutorReceiver<T> implements Receiver<T> {

    private final Executor executor;
    private final Receiver<T> delegate;

    public static <T> Receiver<T> wrap(Receiver<T> receiver, Executor executor) {
        return new ExecutorReceiver<>(receiver, executor);
    }

    private ExecutorReceiver(Receiver<T> receiver, Executor executor) {
        this.delegate = receiver;
        this.executor = executor;
    }

    // Hands the value to the wrapped receiver; runs on the executor.
    @SuppressWarnings("unchecked")
    final void dispatch(Object object) {
        this.delegate.accept((T) object);
    }

    @Override
    public final void accept(T t) {
        // Returns at once; the order in which values reach the delegate depends on the executor.
        this.executor.execute(new DispatchRunnable(this, t));
    }
}
