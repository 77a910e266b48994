// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

public final class PayloadException extends Exception {
    PayloadException(Throwable cause) { super(cause); }
}
