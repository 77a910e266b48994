// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteEncoder {
    /** Writes the encoding of data[offset, offset + length) to out; returns the count written. */
    int encode(byte[] data, int offset, int length, OutputStream out) throws IOException;
}
