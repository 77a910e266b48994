/*
 * Adapts setOutlineProvider.access$4900 to the protection library's Receiver: each accepted value
 * is cast to handleToken and passed on with the setScreenReaderFocusable given at construction.
 */
package app.tango.o;

final class setOutlineAmbientShadowColor implements com.welrorel.protection.functional.Receiver {
    private final setScreenReaderFocusable target;

    public setOutlineAmbientShadowColor(setScreenReaderFocusable focusable) {
        this.target = focusable;
    }

    @Override
    public final void accept(Object value) {
        setOutlineProvider.access$4900(this.target, (com.welrorel.protection.model.handleToken) value);
    }
}
