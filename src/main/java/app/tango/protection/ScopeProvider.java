// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

/** Opens a timed scope for a phase; closing it ends the timing. */
public interface ScopeProvider {
    Scope open(com.welrorel.protection.model.access$100 phase);

    interface Scope extends AutoCloseable {
        @Override
        void close();
    }
}
