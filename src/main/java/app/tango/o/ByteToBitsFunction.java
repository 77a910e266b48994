// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import com.welrorel.protection.functional.access$100;
import java.util.Iterator;

/** A byte to its bits (TokenEncoder.byteBits). */
enum ByteToBitsFunction implements access$100<Byte, Iterator> {
    INSTANCE;

    @Override
    public Iterator protection(Byte value) { return TokenEncoder.access$6900(value); }
}
