/*
 * Builds an addErrorHandler wrapper from a BuildConfig by encoding its ErrorHandler string with
 * TextEncoding.CHARSET and passing those bytes through ByteProcessor.process.
 */
package app.tango.o;

final class ConfigWrapper {
    private static int state = 0;
    private static int phase = 1;

    static com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.BuildConfig> wrap(com.welrorel.protection.model.BuildConfig buildConfig) {
        int i = 2 % 2;
        // A null buildConfig or a null ErrorHandler field fails here with NullPointerException
        // before any wrapping.
        com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.BuildConfig> wrapped = new com.welrorel.protection.model.addErrorHandler<>(ByteProcessor.process(buildConfig.ErrorHandler.getBytes(TextEncoding.CHARSET)));
        int i2 = state;
        int i3 = i2 ^ 107;
        int i4 = (((i2 & 107) | i3) << 1) - i3;
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return wrapped;
    }
}
