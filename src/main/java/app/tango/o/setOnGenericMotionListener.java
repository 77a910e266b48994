/*
 * Implements the protection library's ErrorHandler by turning a request model and a byte payload
 * into a BuildConfig model. getToken casts its two Object arguments and hands them to
 * createConfig. createConfig chains builders from setSaveEnabled.BuildConfig() over the hashed
 * body, the request's fields and the held setHorizontalFadingEdgeEnabled, then wraps the resulting
 * text.
 */
package app.tango.o;

public final class setOnGenericMotionListener implements com.welrorel.protection.functional.ErrorHandler {
    private final setHorizontalFadingEdgeEnabled enabled;
    private static int token = 1;
    private static int guard = 0;

    @Override
    public final Object getToken(Object input, Object payload) {
        int zero = 2 % 2;
        int seed = guard;
        int step = ((seed | 95) << 1) - (seed ^ 95);
        token = step % 128;
        int parity = step % 2;
        // These casts throw ClassCastException when input is not this request type or payload is
        // not a byte array.
        com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 request = (com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6) input;
        byte[] body = (byte[]) payload;
        if (parity == 0) {
            createConfig(request, body);
            ((Object) null).hashCode();
            throw null;
        }
        return createConfig(request, body);
    }

    public setOnGenericMotionListener(setHorizontalFadingEdgeEnabled enabled) {
        this.enabled = enabled;
    }

    private com.welrorel.protection.model.BuildConfig createConfig(com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 request, byte[] body) {
        int zero = 2 % 2;
        // The inner builder combines request.BuildConfig and request.ErrorHandler first. Its token
        // joins the outer builder after the body value and before the enabled field, and the outer
        // token's string becomes the model.
        com.welrorel.protection.model.BuildConfig buildConfig = new com.welrorel.protection.model.BuildConfig(setSaveEnabled.BuildConfig().getToken(setSystemGestureExclusionRects.Protection(body)).BuildConfig(setSaveEnabled.BuildConfig().BuildConfig(setTransitionVisibility.Protection(request.BuildConfig)).BuildConfig(setScaleY.getToken(request.ErrorHandler)).getToken()).BuildConfig(setZ.ErrorHandler(this.enabled)).getToken().toString());
        int step = token + 113;
        guard = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return buildConfig;
    }
}
