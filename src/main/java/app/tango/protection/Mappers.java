// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;
import com.welrorel.protection.model.addErrorHandler;

public final class Mappers {
    /** The mapper's body, as the typed text of its input. */
    public static <A> access$100<A, addErrorHandler<A>> wrap(access$100<A, ResponseBody> mapper) {
        return value -> new addErrorHandler<>(mapper.protection(value).text);
    }
}
