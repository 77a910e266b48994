/*
 * Turns an EventBatch into a TokenResult that holds the string form of a ValueArray with one
 * object per recorded event. protection walks the batch's events through PageConsumer, which calls
 * access$4900 and so fillSession. Each entry gets a type name from stringFor, two float values and
 * a nested array of samples. Every field key and type name comes from decryptChars, which runs
 * pairs of chars through sixteen rounds of helper methods found by reflection. Most methods read
 * and rewrite the static counters, so all calls share that state across threads without locking.
 */
package app.tango.protection;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.List;

public final class EventBatchMapper implements com.welrorel.protection.functional.access$100 {
    // Counters that drive the opaque branch conditions in decryptChars
    private static int decryptCounter;
    /**
     * Counter paired with decryptCounter; each pass of the decode loop rewrites both, always
     * modulo 128.
     */
    private static int decryptState = 1;
    /**
     * Shared with stateIndex by the mapping methods; each update keeps it in 0..127 through the
     * modulo 128.
     */
    static int errorIndex;
    /**
     * Fourth argument to the helper that updates the second char of each pair; keyD plays the same
     * part for the first char.
     */
    private static char keyB = '\ub368';
    /**
     * XORed with a long constant and cut to a char before it is added into the first mix; keyE
     * does the same for the second mix.
     */
    private static char keyC = '\ud65c';
    private static char keyD = '\u6be7';
    private static char keyE = '\uf1fd';
    static int stateIndex = 1;

    /**
     * Generic entry point. Anything that is not an EventBatch fails the cast with
     * ClassCastException.
     */
    @Override
    public final Object protection(Object o) {
        int seed = 2 % 2;
        int counter = stateIndex + 5;
        errorIndex = counter % 128;
        int parity = counter % 2;
        TokenResult result = protection((EventBatch) o);
        int exitCounter = stateIndex + 49;
        errorIndex = exitCounter % 128;
        int exitParity = exitCounter % 2;
        return result;
    }

    /**
     * Builds the array in place through the consumer, which appends to the same ValueArray, and
     * only then turns it into a string, so the token covers every event that was appended.
     */
    public final TokenResult protection(EventBatch batch) {
        int seed = 2 % 2;
        List events = batch.getEvents();
        ValueArray values = ValueArray.newArray();
        events.forEach(new PageConsumer(this, values));
        TokenResult result = new TokenResult(values.arrayValue().toString());
        int counter = errorIndex + 55;
        stateIndex = counter % 128;
        int parity = counter % 2;
        return result;
    }

    /**
     * Builds the whole entry first and adds it to values only as the last step. A ValueException
     * at any put therefore drops this event's entry and leaves values unchanged.
     */
    static void fillSession(ValueArray values, RecordedEvent event) {
        int seed = 2 % 2;
        try {
            ValueObject entry = ValueObject.newObject();
            ValueArray samples = ValueArray.newArray();
            // Each key length is a small platform-derived value; decryptChars keeps only that many
            // chars. Here it is 2 whenever the process id is below 2^22.
            int typeKeyLength = 2 - (android.os.Process.myPid() >> 22);
            Object[] typeKey = new Object[1];
            decryptChars("", typeKeyLength, typeKey);
            entry.put(((String) typeKey[0]).intern(), stringFor(event.getType()));
            int primaryKeyLength = Color.blue(0) + 2;
            Object[] primaryKey = new Object[1];
            decryptChars("", primaryKeyLength, primaryKey);
            entry.put(((String) primaryKey[0]).intern(), Float.valueOf(event.getPrimaryValue()));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int secondaryKeyLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1;
            Object[] secondaryKey = new Object[1];
            decryptChars("", secondaryKeyLength, secondaryKey);
            entry.put(((String) secondaryKey[0]).intern(), Float.valueOf(event.getSecondaryValue()));
            // Samples go into their own array, which is attached under its key only after all of
            // them are added.
            event.getSamples().forEach(new SampleConsumer(samples));
            int samplesKeyLength = (KeyEvent.getMaxKeyCode() >> 16) + 2;
            Object[] samplesKey = new Object[1];
            decryptChars("", samplesKeyLength, samplesKey);
            entry.putArray(((String) samplesKey[0]).intern(), samples.arrayValue());
            values.add(entry.objectValue());
        } catch (ValueException ignored) {
            return;
        }
        int counter = errorIndex + 25;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Appends each score as a boxed Float. A ValueException on one score skips that score and the
     * loop goes on with the next.
     */
    static void addScores(ValueArray values, float[] scores) {
        int seed = 2 % 2;
        int counter = errorIndex + 23;
        stateIndex = counter % 128;
        int length;
        int index;
        if (counter % 2 == 0) {
            length = scores.length;
            index = 1;
        } else {
            length = scores.length;
            index = 0;
        }
        while (index < length) {
            Float score = scores[index];
            try {
                values.add(score);
            } catch (ValueException ignored) {}
            index++;
            int loopCounter = stateIndex + 19;
            errorIndex = loopCounter % 128;
            int loopParity = loopCounter % 2;
        }
    }

    /**
     * Picks one of three interned names: one for type 4, one for type 11 and one shared by every
     * other value.
     */
    private static String stringFor(int type) {
        int seed = 2 % 2;
        int counter = errorIndex + 3;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        if (type != 4) {
            if (type != 11) {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int length = 6 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                Object[] out = new Object[1];
                decryptChars("", length, out);
                return ((String) out[0]).intern();
            }
            int length = 15 - TextUtils.getTrimmedLength("");
            Object[] out = new Object[1];
            decryptChars("", length,
                    out);
            String name = ((String) out[0]).intern();
            int exitCounter = errorIndex + 79;
            stateIndex = exitCounter % 128;
            if (exitCounter % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return name;
        }
        int length = 13 - KeyEvent.normalizeMetaState(0);
        Object[] out = new Object[1];
        decryptChars("", length, out);
        return ((String) out[0]).intern();
    }

    // Decodes the string two chars at a time through 16 rounds of reflectively resolved helpers
    private static void decryptChars(String encoded, int length, Object[] out) {
        try {
            int seed = 2 % 2;
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherCursor cursor = new CipherCursor();
            char[] decoded = new char[source.length];
            cursor.position = 0;
            char[] pair = new char[2];
            // Reads chars at position and position+1, so the source length must be even. Nothing
            // in this method moves cursor.position; the loop depends on the helper invoked after
            // each pair to advance it.
            while (cursor.position < source.length) {
                int counter = decryptCounter + 119;
                decryptState = counter % 128;
                int parity = counter % 2;
                pair[0] = source[cursor.position];
                pair[1] = source[cursor.position + 1];
                int branchCounter = decryptCounter + 53;
                decryptState = branchCounter % 128;
                if (branchCounter % 2 == 0) {
                    int filler = 3 % 3;
                }
                // The sum starts at 58224 and falls by 40503 after each of the 16 rounds, as an
                // unbounded int: 17721 after round one, -22782 after round two.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    int roundCounter = decryptState + 47;
                    decryptCounter = roundCounter % 128;
                    int roundParity = roundCounter % 2;
                    char high = pair[1];
                    char low = pair[0];
                    // Java gives + priority over ^, so this is (low + sum) XOR ((low << 4) + key),
                    // where the key is the low 16 bits of keyC XOR the constant.
                    int mixed = low + sum ^ (low << 4) + (char) (int) (keyC ^ 0x461accc8a5678bfbL);
                    int shifted = low >>> 5;
                    char roundKey = keyB;
                    char newHigh;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        // The method is cached under a fixed key after the first lookup. Both
                        // halves of a round read the same entry, so the method found first serves
                        // both.
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helperClass = (Class) ReflectionCache.loadClass(35
                                    - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    KeyEvent.getDeadChar(0, 0) + 1927,
                                    (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = helperClass.getMethod("", parameterTypes);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        // The helper returns the new second char from the old second char, the
                        // mix, the shifted first char and the round key.
                        newHigh = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the helper's own exception, so its cause is rethrown to
                        // surface the original error. Lookup failures have no cause and are
                        // rethrown as they are.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[1] = newHigh;
                    // The first char is updated from the just-written second char, so the two
                    // halves must run in this order.
                    char currentLow = pair[0];
                    int mixedHigh = newHigh + sum ^ (newHigh << 4) + (char) (int) (keyE ^ 0x461accc8a5678bfbL);
                    int shiftedHigh = newHigh >>> 5;
                    char secondKey = keyD;
                    char newLow;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondKey;
                        args[2] = shiftedHigh;
                        args[1] = mixedHigh;
                        args[0] = (int) currentLow;
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(34
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16), 1927 - Color.alpha(0),
                                    (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = helperClass.getMethod("", parameterTypes);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        newLow = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = newLow;
                    sum -= 40503;
                }
                decoded[cursor.position] = pair[0];
                decoded[cursor.position + 1] = pair[1];
                // The same cursor goes in as both arguments; this call is where the loop's
                // position changes between pairs.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(-162523820);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 30,
                                1494 - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) (TextUtils.indexOf("", "", 0) + 32372)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-162523820, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Keeps only the first length chars, so length must not exceed the decoded length.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            // Lets checked throwables from the reflective calls leave the method under their own
            // type, although the method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Updates the shared counters, then delegates to fillSession, which appends the event's entry
     * to values.
     */
    static void access$4900(EventBatchMapper mapper, ValueArray values,
            RecordedEvent event) {
        int seed = 2 % 2;
        int counter = stateIndex + 41;
        errorIndex = counter % 128;
        int parity = counter % 2;
        fillSession(values, event);
        int exitCounter = errorIndex + 5;
        stateIndex = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Updates the shared counters, then delegates to addScores, which appends each score to
     * values.
     */
    static void access$5100(ValueArray values, float[] scores) {
        int seed = 2 % 2;
        int counter = errorIndex + 37;
        stateIndex = counter % 128;
        int parity = counter % 2;
        addScores(values, scores);
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
