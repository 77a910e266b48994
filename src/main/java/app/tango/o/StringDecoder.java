/*
 * Turns a byte array into the string of its hex digits. decode passes the whole array to
 * decodeBytes, toHex writes it through a shared HexEncoder into a memory buffer, and the bytes go
 * to ByteStrings.newString. If encoding fails, decryptString produces a message prefix and a
 * DecryptException wraps the original error. decryptString works on a char buffer built by
 * CipherState.prepare from the static key and rewrites every char after the first four through
 * reflectively found methods whose Method objects are cached in ReflectionCache.methods under
 * integer ids.
 */
package app.tango.o;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public final class StringDecoder {

    private static final ByteEncoder hexEncoder = new HexEncoder();

    public static String decode(byte[] b) {
        // A null array throws a NullPointerException at b.length.
        return decodeBytes(b, b.length);
    }

    private static String decodeBytes(byte[] data, int length) {
        return ByteStrings.newString(toHex(data, 0, length));
    }

    private static byte[] toHex(byte[] value, int offset, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            hexEncoder.encode(value, offset, count, out);
        } catch (Exception e) {
            Object[] message = new Object[1];
            // The resulting String is put in message[0], which is read right after.
            decryptString("", Gravity.getAbsoluteGravity(0, 0), message);
            // A null exception message appends the text null to the prefix.
            throw new DecryptException(((String) message[0]).intern() + e.getMessage(), e);
        }

        return out.toByteArray();
    }

    private static long key;

    /**
     * Called from the static initializer, so key is set before any decryptString call.
     */
    static void initKey() { key = -4756103248929812776L; }
    static {
        initKey();
    }

    // Decrypts an obfuscated string literal into result[0].
    private static void decryptString(String encrypted, int seed, Object[] result) {
        try {
            char[] chars;
            if (encrypted != null) {
                chars = encrypted.toCharArray();
            } else {
                chars = null;
            }
            CipherState state = new CipherState();
            char[] buffer = CipherState.prepare(key ^ 0xf1e5eb10683e27a2L, chars, seed);
            // The loop starts at 4 because the first four chars form a header that is also the
            // repeating mask in the XOR below.
            state.index = 4;
            while (state.index < buffer.length) {
                state.position = state.index - 4;
                int index = state.index;
                // index % 4 cycles through the header; index 9, for example, mixes with buffer[1].
                long mixed = buffer[state.index] ^ buffer[state.index % 4];
                char decrypted;
                try {
                    Object[] args = new Object[3];
                    args[2] = Long.valueOf(key);
                    args[1] = Long.valueOf(state.position);
                    args[0] = Long.valueOf(mixed);
                    // On a cache miss the Method is resolved once and stored, so later chars skip
                    // the lookup.
                    Object method = ReflectionCache.methods.get(1315452720);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(19 - (ViewConfiguration.getTouchSlop() >> 8),
                                1670 - View.getDefaultSize(0, 0), (char) (2965 - TextUtils.getTrimmedLength("")));
                        method = type.getMethod("", long.class, long.class, long.class);
                        ReflectionCache.methods.put(1315452720, method);
                    }
                    // The method is static, so invoke gets null as its target; the result is
                    // unboxed from Character.
                    decrypted = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Reflection wraps a callee's exception in InvocationTargetException;
                    // rethrowing its cause brings out the original error.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                buffer[index] = decrypted;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-1796066983);
                    if (method == null) {
                        int classIndex = 19 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class<?>) ReflectionCache.loadClass(classIndex,
                                1513 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 29781)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1796066983, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The header is dropped, so the result is four chars shorter than the buffer.
            result[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable th) {
            // Checked exceptions leave unchanged, with no throws clause on this method.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, and at the call site T is inferred as RuntimeException, so the
        // compiler asks for no declaration.
        throw (T) thrown;
    }
}
