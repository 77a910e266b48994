// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

public final class ProtectionSupport {
    public static String getErrorHandler(com.welrorel.protection.model.Receiver receiver) { return receiver.ErrorHandler; }

    public static Object releasedTxtValues(Iterable<?> values) {
        // What it answers is hidden in the SDK's encoded names; not decoded here.
        throw new UnsupportedOperationException("hidden");
    }
}
