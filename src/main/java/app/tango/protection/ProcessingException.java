// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

public final class ProcessingException extends Exception {
    public ProcessingException(String message) { super(message); }
}
