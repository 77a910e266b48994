// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.util.ArrayList;

/** Joiner.toList under the name TokenEncoder uses. */
public final class CollectionUtils {
    public static <T> ArrayList<T> toList(Iterable<T> iterable) { return Joiner.toList(iterable); }
}
