/*
 * Exposes a byte array as an Iterable; each iterator() call delegates to ByteIterators.iterator.
 */
package app.tango.o;

import java.util.Iterator;

final class ByteIterable implements Iterable {
    private final byte[] bytes;

    public ByteIterable(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final Iterator iterator() {
        return ByteIterators.iterator(this.bytes);
    }
}
