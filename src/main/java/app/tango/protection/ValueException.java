// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

public final class ValueException extends Exception {
    ValueException(Throwable cause) { super(cause); }
}
