// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

/** Hands one value to its ExecutorReceiver's delegate, on the executor's thread. */
final class DispatchRunnable implements Runnable {
    private final ExecutorReceiver<?> receiver;
    private final Object value;

    DispatchRunnable(ExecutorReceiver<?> receiver, Object value) {
        this.receiver = receiver;
        this.value = value;
    }

    @Override
    public void run() { receiver.dispatch(value); }
}
