// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

public final class InvalidValueException extends Exception {
    private InvalidValueException(String message) { super(message); }

    public static InvalidValueException nonFinite() { return new InvalidValueException("not a finite number"); }
}
