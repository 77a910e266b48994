/*
 * Singleton access$100 function that casts its argument to Byte and hands it to
 * ByteFormatter.format.
 */
package app.tango.o;

import com.welrorel.protection.functional.access$100;

final class ByteMapper implements access$100 {
    public static final ByteMapper INSTANCE = new ByteMapper();

    public ByteMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        return ByteFormatter.format((Byte) obj);
    }
}
