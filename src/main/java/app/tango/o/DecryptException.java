/*
 * An unchecked exception that keeps its own cause, passed to the constructor, and returns it from
 * getCause instead of the superclass cause.
 */
package app.tango.o;

public final class DecryptException extends IllegalStateException {

    private Throwable wrapped;

    DecryptException(String message, Throwable wrapped) {
        super(message);
        this.wrapped = wrapped;
    }

    @Override
    public final Throwable getCause() {
        return this.wrapped;
    }
}
