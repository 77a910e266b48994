// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

/** The value setOnGenericMotionListener hands to setZ; nothing reads it here. */
public final class setHorizontalFadingEdgeEnabled {
}
