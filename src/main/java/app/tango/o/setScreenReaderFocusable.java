// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

/** The target setOutlineAmbientShadowColor hands to setOutlineProvider; nothing reads it here. */
public final class setScreenReaderFocusable {
}
