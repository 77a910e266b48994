// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteIterators {
    public static Iterator<Byte> iterator(byte[] bytes) {
        return new Iterator<Byte>() {
            private int next;

            @Override
            public boolean hasNext() { return next < bytes.length; }

            @Override
            public Byte next() {
                if (next >= bytes.length) throw new NoSuchElementException();
                return bytes[next++];
            }
        };
    }
}
