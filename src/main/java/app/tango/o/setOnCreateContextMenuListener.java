/*
 * Builds a key string and decodes short strings from packed int words. Protection joins a decoded
 * prefix with a value computed from the UTF-8 bytes of the source's Protection field, then wraps
 * the text in an addErrorHandler. decodeWords runs a reflectively loaded method "t" over keyWords
 * to get a schedule. It then feeds each pair of input words through a sixteen-round Feistel loop
 * on a shared setLayerPaint state. Each reflective method is looked up once and cached in
 * setBackgroundTintList.lambda$protection$2 under a fixed int key, so later calls skip the lookup.
 */
package app.tango.o;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class setOnCreateContextMenuListener {
    private static int flowCounter = 0;
    private static int flowState = 1;
    private static int slot = 0;
    private static int guard = 1;
    /**
     * The 18 words feed the schedule: entries 0 to 15 serve the sixteen rounds, and entries 16 and
     * 17 the final XOR of each block.
     */
    private static int[] keyWords = {2100671369, -1418904392, 475222569, -906632950, -1027429061, -909389134, -175784867, 223475837, 2061604563, 129327649, 2005619561, 1834854681, 1566920939, -468073691, 2093508686, -1292974336, -1695440306, 893480181};

    public static com.welrorel.protection.model.addErrorHandler<setHorizontalScrollbarTrackDrawable> Protection(setHorizontalScrollbarTrackDrawable source) {
        int zero = 2 % 2;
        StringBuilder builder = new StringBuilder();
        long uptime = SystemClock.elapsedRealtime();
        Object[] decoded = new Object[1];
        // The length is the sign of elapsedRealtime plus one. Uptime since boot is positive, so 1
        // + 1 = 2, and only the first two of the four decoded chars are kept.
        decodeWords(new int[]{-354705674, -1470067706}, (uptime < 0 ? -1 : uptime == 0 ? 0 : 1) + 1, decoded);
        // The interned decoded prefix comes first, then whatever
        // setSystemGestureExclusionRects.Protection returns for the UTF-8 bytes of
        // source.Protection; the joined text is the key the handler is built with.
        String key = builder.append(((String) decoded[0]).intern()).append(setSystemGestureExclusionRects.Protection(source.Protection.getBytes(StandardCharsets.UTF_8))).toString();
        com.welrorel.protection.model.addErrorHandler<setHorizontalScrollbarTrackDrawable> handler = new com.welrorel.protection.model.addErrorHandler<>(key);
        int step = guard + 59;
        slot = step % 128;
        if (step % 2 != 0) {
            int trap = 62 / 0;
        }
        return handler;
    }

    // Runs the packed words through the block cipher and stores the first 'length' chars in out[0].
    private static void decodeWords(int[] words, int length, Object[] out) {
        // Any failure, including the cause taken from a reflective call, leaves through
        // rethrowUnchecked, so callers see it unwrapped and unchecked, and out[0] stays unset.
        try {
            int zero = 2 % 2;
            setLayerPaint state = new setLayerPaint();
            // block holds one pair of words as four 16-bit chars, and chars gets two chars per
            // input word. Words must come in pairs, since each pass reads words[index] and
            // words[index + 1], and 'length' may not exceed 2 × words.length.
            char[] block = new char[4];
            char[] chars = new char[words.length * 2];
            int[] source = keyWords;
            int[] expanded = null;
            if (source != null) {
                int count = source.length;
                int[] mapped = new int[count];
                for (int i = 0; i < count; i++) {
                    int step = flowCounter + 61;
                    flowState = step % 128;
                    int parity = step % 2;
                    int word = source[i];
                    try {
                        Object[] args = {Integer.valueOf(word)};
                        // Only the first cache miss resolves the class through
                        // setBackgroundTintList.ErrorHandler and looks up the static method
                        // "t"(int); later passes reuse the cached Method.
                        Object method = setBackgroundTintList.lambda$protection$2.get(1633223437);
                        if (method == null) {
                            float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                            method = ((Class) setBackgroundTintList.ErrorHandler(19 - (fraction > 0.0f ? 1 : (fraction == 0.0f ? 0 : -1)), 1670 - Drawable.resolveOpacity(0, 0), (char) (2965 - TextUtils.getOffsetBefore("", 0)))).getMethod("t", Integer.TYPE);
                            setBackgroundTintList.lambda$protection$2.put(1633223437, method);
                        }
                        // Invoking with a null receiver works because "t" is static; each key word
                        // is replaced by its result.
                        mapped[i] = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable failure) {
                        // Reflection wraps the callee's exception in InvocationTargetException, so
                        // its cause is rethrown to surface the real error; a failure with no cause
                        // is rethrown as it is.
                        Throwable cause = failure.getCause();
                        if (cause == null) {
                            throw failure;
                        }
                        throw cause;
                    }
                }
                source = mapped;
            }
            int keyLength = source.length;
            int[] schedule = new int[keyLength];
            // The schedule is filled from a second, separate pass of "t" over the raw keyWords.
            // keyLength equals keyWords.length, so the copy below takes all 18 results.
            int[] raw = keyWords;
            if (raw != null) {
                int step = flowState + 53;
                flowCounter = step % 128;
                int parity = step % 2;
                int rawCount = raw.length;
                expanded = new int[rawCount];
                for (int i = 0; i < rawCount; i++) {
                    int word = raw[i];
                    try {
                        Object[] args = {Integer.valueOf(word)};
                        Object method = setBackgroundTintList.lambda$protection$2.get(1633223437);
                        if (method == null) {
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) setBackgroundTintList.ErrorHandler((cpuTime < 0 ? -1 : cpuTime == 0 ? 0 : 1) + 18, Color.green(0) + 1670, (char) (2965 - View.resolveSize(0, 0)))).getMethod("t", Integer.TYPE);
                            setBackgroundTintList.lambda$protection$2.put(1633223437, method);
                        }
                        expanded[i] = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause == null) {
                            throw failure;
                        }
                        throw cause;
                    }
                }
            }
            System.arraycopy(expanded, 0, schedule, 0, keyLength);
            // state.index steps through the input two words at a time. This loop never changes it,
            // so the calls made on state in each pass must advance it for the loop to end.
            state.index = 0;
            while (state.index < words.length) {
                // Each pair of 32-bit words is split into four 16-bit halves and rejoined as left
                // and right. For example, a first word of 0x00010002 gives block[0] = 1, block[1]
                // = 2 and left = 0x00010002.
                block[0] = (char) (words[state.index] >> 16);
                block[1] = (char) words[state.index];
                block[2] = (char) (words[state.index + 1] >> 16);
                block[3] = (char) words[state.index + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                state.BuildConfig(schedule);
                // Each round XORs left with that round's schedule word and mixes it through
                // state.BuildConfig. "q" then combines the mixed value with the state to form the
                // new right, while the old right becomes left.
                for (int round = 0; round < 16; round++) {
                    int step = flowState + 93;
                    flowCounter = step % 128;
                    int parity = step % 2;
                    state.left ^= schedule[round];
                    int mixed = state.BuildConfig(state.left);
                    try {
                        Object[] args = {state, Integer.valueOf(mixed), state, state};
                        Object method = setBackgroundTintList.lambda$protection$2.get(1285191492);
                        if (method == null) {
                            method = ((Class) setBackgroundTintList.ErrorHandler(TextUtils.indexOf("", '0', 0, 0) + 30, TextUtils.indexOf("", "", 0) + 1156, (char) (TextUtils.indexOf("", '0', 0, 0) + 7294))).getMethod("q", Object.class, Integer.TYPE, Object.class, Object.class);
                            setBackgroundTintList.lambda$protection$2.put(1285191492, method);
                        }
                        int result = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        state.left = state.right;
                        state.right = result;
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause == null) {
                            throw failure;
                        }
                        throw cause;
                    }
                }
                // After sixteen rounds the last exchange is undone; right is then XORed with
                // schedule[16] and left with schedule[17].
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
                state.right ^= schedule[16];
                state.left ^= schedule[17];
                int leftCopy = state.left;
                int rightCopy = state.right;
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                state.BuildConfig(schedule);
                // Words index and index+1 yield chars index*2 through index*2+3, so output order
                // follows input order.
                chars[state.index * 2] = block[0];
                chars[(state.index * 2) + 1] = block[1];
                chars[(state.index * 2) + 2] = block[2];
                chars[(state.index * 2) + 3] = block[3];
                try {
                    Object[] args = {state, state};
                    // "v" takes the state twice and runs once per block, after the block's chars
                    // are stored.
                    Object method = setBackgroundTintList.lambda$protection$2.get(-1673792629);
                    if (method == null) {
                        float origin = PointF.length(0.0f, 0.0f);
                        method = ((Class) setBackgroundTintList.ErrorHandler((origin > 0.0f ? 1 : (origin == 0.0f ? 0 : -1)) + 19, TextUtils.getCapsMode("", 0, 0) + 1079, (char) Gravity.getAbsoluteGravity(0, 0))).getMethod("v", Object.class, Object.class);
                        setBackgroundTintList.lambda$protection$2.put(-1673792629, method);
                    }
                    ((Method) method).invoke(null, args);
                    int step = flowState + 61;
                    flowCounter = step % 128;
                    int parity = step % 2;
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause == null) {
                        throw failure;
                    }
                    throw cause;
                }
            }
            // Only the first 'length' chars form the string. A length above chars.length throws
            // IndexOutOfBoundsException, which the outer catch passes on.
            String text = new String(chars, 0, length);
            int step = flowState + 23;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The result goes back through out[0] because the method returns nothing.
            out[0] = text;
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged and checked
        // exceptions escape without a throws clause. The RuntimeException return type only lets
        // callers write 'throw'.
        throw (T) thrown;
    }
}
