// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.o;

/** A builder that takes values in and answers a combined value; none is made here. */
public abstract class setSaveEnabled {
    public static setSaveEnabled BuildConfig() { throw new UnsupportedOperationException("hidden"); }

    public abstract setSaveEnabled getToken(Object value);

    public abstract setSaveEnabled BuildConfig(Object value);

    public abstract Object getToken();
}
