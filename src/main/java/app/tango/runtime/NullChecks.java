// Written from its callers in the protection SDK; only the members they use.
package app.tango.runtime;

public final class NullChecks {
    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
