/*
 * Singleton lambda$protection$4 function that casts its argument to URL and formats it with
 * UrlFormatter.format; any other argument type throws ClassCastException.
 */
package app.tango.o;

import com.welrorel.protection.functional.lambda$protection$4;
import java.net.URL;

final class UrlMapper implements lambda$protection$4 {
    public static final UrlMapper INSTANCE = new UrlMapper();

    public UrlMapper() {
    }

    @Override
    public final Object BuildConfig(Object obj) {
        return UrlFormatter.format((URL) obj);
    }
}
