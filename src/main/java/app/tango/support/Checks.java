// Written from its callers in the protection SDK; only the members they use.
package app.tango.support;

public final class Checks {
    public static <T> T notNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
