// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ByteArrays {
    /** The arrays one after another. */
    public static byte[] join(Iterable<?> arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object array : arrays) out.write((byte[]) array, 0, ((byte[]) array).length);
        return out.toByteArray();
    }

    public static byte[] concat(byte[]... arrays) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] array : arrays) list.add(array);
        return join(list);
    }

    public static List<Byte> box(byte[] bytes) {
        List<Byte> list = new ArrayList<>(bytes.length);
        for (byte b : bytes) list.add(b);
        return list;
    }

    /** The eight bits, highest first. */
    public static List<Boolean> toBits(byte value) {
        List<Boolean> bits = new ArrayList<>(8);
        for (int i = 7; i >= 0; i--) bits.add((value >> i & 1) != 0);
        return bits;
    }
}
