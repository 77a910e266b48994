// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

/** A value PayloadBuilder takes as it is. */
public interface PayloadValue {
}
