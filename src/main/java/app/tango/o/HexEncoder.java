/*
 * Writes bytes as hexadecimal digit characters, two per byte, the high nibble first, to an output
 * stream.
 */
package app.tango.o;

import java.io.IOException;
import java.io.OutputStream;

public final class HexEncoder implements ByteEncoder {
    /**
     * Digit table indexed by nibble value 0 to 15.
     */
    private byte[] Buffer = new byte[]{(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102};
    /**
     * Reverse table over 7-bit character codes; -1 marks any code that is not a digit.
     */
    private byte[] values;

    public HexEncoder() {
        this.values = new byte[128];
        initValues();
    }

    // Builds the reverse lookup from digit character to value; 'A'-'F' map like 'a'-'f'.
    private void initValues() {
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = (byte) -1;
        }
        for (int i2 = 0; i2 < this.Buffer.length; i2++) {
            this.values[this.Buffer[i2]] = (byte) i2;
        }
        this.values[65] = this.values[97];
        this.values[66] = this.values[98];
        this.values[67] = this.values[99];
        this.values[68] = this.values[100];
        this.values[69] = this.values[101];
        this.values[70] = this.values[102];
    }

    @Override
    public final int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        // The range offset to offset+length must lie within data; otherwise indexing fails after
        // the earlier bytes have already been written.
        for (int i = offset; i < offset + length; i++) {
            // Masking with 255 undoes sign extension, so byte -1 becomes 255 and writes nibble 15
            // twice.
            int value = data[i] & 255;
            out.write(this.Buffer[value >>> 4]);
            out.write(this.Buffer[value & 15]);
        }
        // The count returned is characters written, for example 6 for 3 bytes.
        return 2 * length;
    }
}
