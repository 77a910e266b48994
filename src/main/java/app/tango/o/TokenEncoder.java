/*
 * Serializes a payload string and a params object (a token record plus handler settings) into one
 * byte array, returned from getToken through a single shared instance. encode turns the payload
 * into bytes. computeSeed derives an int seed from the payload's bits and fourteen token and
 * handler factors. scramble mixes the payload bytes in place with that seed. Then the token and
 * handler fields are appended in a fixed order with ByteArrays.concat. The small static helpers
 * and the access$ bridges turn strings, numbers, records and collections into bytes for the item
 * encoders named in encode. Every method also reads and rewrites the static pathState and
 * pathCounter, so any branch tied to their parity depends on the order of all earlier calls in the
 * class.
 */
package app.tango.o;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Serializes a payload together with its token and handler settings into one byte array.
 */
public final class TokenEncoder implements com.welrorel.protection.functional.ErrorHandler {
    // Opaque-predicate state, rewritten on every call.
    private static int pathState = 1;
    /**
     * The single shared instance handed out by instance(); the class has no instance fields, so
     * all calls share only the static fields.
     */
    private static final TokenEncoder INSTANCE = new TokenEncoder();
    /**
     * One zero-length array passed to every protection(...) call in encode.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Paired with pathState: a method reads one of the two, adds a constant, and stores the result
     * modulo 128 in one of them; every write in the methods reduces by 128 this way.
     */
    private static int pathCounter;

    static {
        // Runs after the field initializers, so pathState is 1 here; the mix below equals state +
        // 0x79, which sets pathCounter to 1 + 121 = 122.
        int state = pathState;
        int both = state & 0x79;
        int diff = (state | 0x79) & ~both;
        int carry = -(-(both << 1));
        int sum = ((diff | carry) << 1) - (diff ^ carry);
        pathCounter = sum % 128;
        int parity = sum % 2;
    }

    /**
     * Interface entry point: casts both arguments to the model types encode expects and returns
     * its array as an Object, so arguments of other types fail with ClassCastException before any
     * encoding.
     */
    @Override
    public final Object getToken(Object payload, Object params) {
        int zero = 2 % 2;
        int counter = pathCounter;
        // Equals counter + 0x61: the inner part is counter + 0x62, and -2 - ~x is x - 1. With the
        // initial counter of 122 this gives 219, which is stored as 91.
        int sum = -2 - ~((counter ^ 0x62) + ((counter & 0x62) << 1));
        pathState = sum % 128;
        int parity = sum % 2;
        byte[] bytes = encode((com.welrorel.protection.model.lambda$protection$1) payload,
                (com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6) params);
        if (parity == 0) {
            int trap = 97 / 0;
        }
        return bytes;
    }

    /**
     * Returns INSTANCE on both branches; the arithmetic only moves pathCounter, first to state +
     * 0x43 and then to state + 0x3f.
     */
    public static com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> instance() {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 0x43;
        int sum = ((state ^ 0x43 | both) << 1) - (~both & (state | 0x43));
        pathCounter = sum % 128;
        TokenEncoder instance;
        if (sum % 2 != 0) {
            instance = TokenEncoder.INSTANCE;
            int trap = 59 / 0;
        } else {
            instance = TokenEncoder.INSTANCE;
        }
        int low = state & 0x3f;
        int next = low + (state ^ 0x3f | low);
        pathCounter = next % 128;
        int parity = next % 2;
        return instance;
    }

    /**
     * Builds the output purely by concatenation, so the argument order of ByteArrays.concat fixes
     * the byte layout; moving, removing or adding a piece shifts every later piece.
     */
    private static byte[] encode(com.welrorel.protection.model.lambda$protection$1 payload,
            com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 params) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int sum = (counter & ~0x13 | ~counter & 0x13) + ((counter & 0x13) << 1);
        pathState = sum % 128;
        int parity = sum % 2;
        // params supplies two parts: the token record, read for strings, entries, numbers and map
        // values, and the handler settings, read for options, flags and lists.
        com.welrorel.protection.model.blockingGetToken token = params.ErrorHandler;
        com.welrorel.protection.model.ErrorHandler handler = params.BuildConfig;
        // A fresh array from String.getBytes; scramble rewrites it in place, and computeSeed reads
        // index 0 as a header, so an empty payload string fails there with
        // ArrayIndexOutOfBoundsException.
        byte[] payloadBytes = payload.ErrorHandler.getBytes(Encoding.CHARSET);
        // computeSeed runs first and sees the unscrambled bytes; the resulting seed then drives
        // scramble, which mutates and returns this same array.
        byte[] scrambled = scramble(payloadBytes, computeSeed(payloadBytes, params.ErrorHandler, params.BuildConfig));
        byte[] tokenBytes = token.blockingGetToken.getBytes(Encoding.CHARSET);
        // Each token entry is encoded by TokenEntryEncoder and the per-entry arrays are joined
        // back to back.
        byte[] entries = ByteArrays.join(token.addErrorHandler.Protection(TokenEntryEncoder.INSTANCE));
        com.welrorel.protection.functional.isSubclassErrorHandlingOn option = handler.handleToken.Protection(HandlerOptionEncoder.INSTANCE);
        // Every handler or token field wrapped by Protection(...) below is resolved by passing
        // this same empty array to protection(...).
        byte[] empty = EMPTY_BYTES;
        // Piece order: scrambled payload, token string, token entries, handler option, handler
        // flag, failure-token text, handler number, token number, token map values, handler array
        // items, then the handler target, list, set, entry and text fields, and last the
        // toString() text of handler.lambda$protection$2.
        byte[] result = ByteArrays.concat(scrambled, tokenBytes, entries, (byte[]) option.protection(empty),
                (byte[]) handler.isSubclassErrorHandlingOn.Protection(HandlerFlagEncoder.INSTANCE)
                .protection(empty), token.internalFailureToken.getBytes(Encoding.CHARSET),
                (byte[]) handler.createDefaultErrorHandlerMap.Protection(HandlerNumberEncoder.INSTANCE).protection(empty),
                (byte[]) token.createDefaultErrorHandlerMap.Protection(TokenNumberEncoder.INSTANCE)
                .protection(empty),
                ByteArrays.join(com.welrorel.protection.functional.createDefaultErrorHandlerMap.getToken(TokenMapValueEncoder.INSTANCE,
                token.handleToken.values())),
                ByteArrays.join(CollectionUtils.toList(com.welrorel.protection.functional.createDefaultErrorHandlerMap.Protection(HandlerArrayItemEncoder.INSTANCE,
                handler.lambda$createDefaultErrorHandlerMap$6))),
                (byte[]) handler.removeErrorHandler.Protection(HandlerTargetEncoder.INSTANCE).protection(empty),
                (byte[]) handler.lambda$handleToken$5.Protection(HandlerListEncoder.INSTANCE).protection(empty),
                (byte[]) handler.lambda$protection$0.Protection(HandlerSetEncoder.INSTANCE).protection(empty),
                (byte[]) handler.lambda$protection$3.Protection(HandlerEntryEncoder.INSTANCE).protection(empty),
                (byte[]) handler.lambda$protection$4.Protection(HandlerTextEncoder.INSTANCE).protection(empty),
                handler.lambda$protection$2.toString().getBytes(Encoding.CHARSET));
        // Only moves pathState to pathCounter + 0x75 ((a & m) + (a | m) is a + m); result is
        // returned as built.
        int after = pathCounter;
        int next = (after & 0x75) + (after | 0x75);
        pathState = next % 128;
        int check = next % 2;
        return result;
    }

    /**
     * Plain Encoding.CHARSET encoding of the text; the sums around it are pathCounter + 0x79 and
     * then pathState + 0x13 and affect only the path fields.
     */
    static byte[] stringBytes(String text) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int both = counter & 0x79;
        int sum = both + (counter ^ 0x79 | both);
        pathState = sum % 128;
        int parity = sum % 2;
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int state = pathState;
        int low = state & 0x13;
        int either = state ^ 0x13 | low;
        int next = (low ^ either) + ((either & low) << 1);
        pathCounter = next % 128;
        int check = next % 2;
        return bytes;
    }

    /**
     * Same charset encoding as stringBytes; the path sums here are pathState + 0x31 and then
     * pathCounter + 0x4f.
     */
    static byte[] textBytes(String text) {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 0x31;
        int diff = (state | 0x31) & ~both;
        int carry = -(-(both << 1));
        int sum = ((diff | carry) << 1) - (diff ^ carry);
        pathCounter = sum % 128;
        int parity = sum % 2;
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int counter = pathCounter;
        int low = counter & 0x4f;
        int next = low + (counter ^ 0x4f | low);
        pathState = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return bytes;
    }

    /**
     * Charset encoding of the text; 2 * (state | m) - (state ^ m) reduces to pathState + 0x7b.
     */
    static byte[] nameBytes(String text) {
        int zero = 2 % 2;
        int state = pathState;
        int sum = ((state | 0x7b) << 1) - (~state & 0x7b | state & ~0x7b);
        pathCounter = sum % 128;
        int parity = sum % 2;
        Charset charset = Encoding.CHARSET;
        if (parity != 0) {
            text.getBytes(charset);
            throw null;
        }
        return text.getBytes(charset);
    }

    /**
     * Encodes each element through IterableItemEncoder and joins the arrays in iteration order;
     * other classes reach it through access$5800.
     */
    private static byte[] encodeIterable(Iterable iterable) {
        int zero = 2 % 2;
        int sum = pathCounter + 83;
        pathState = sum % 128;
        int parity = sum % 2;
        byte[] bytes = ByteArrays.join(com.welrorel.protection.functional.createDefaultErrorHandlerMap.getToken(IterableItemEncoder.INSTANCE,
                iterable));
        int state = pathState;
        int next = ((state ^ 0x23 | state & 0x23) << 1) - ~-(~state & 0x23 | state & ~0x23) - 1;
        pathCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 45 / 0;
        }
        return bytes;
    }

    /**
     * Only the receiver's ErrorHandler string is encoded, in Encoding.CHARSET; reached through
     * access$7000.
     */
    private static byte[] encodeReceiver(com.welrorel.protection.model.Receiver receiver) {
        int zero = 2 % 2;
        int sum = pathCounter + 1;
        pathState = sum % 128;
        int parity = sum % 2;
        String value = receiver.ErrorHandler;
        Charset charset = Encoding.CHARSET;
        if (parity == 0) {
            value.getBytes(charset);
            ((Object) null).hashCode();
            throw null;
        }
        return value.getBytes(charset);
    }

    /**
     * Maps each element with CollectionItemEncoder, gathers the results into an ArrayList with
     * CollectionUtils.toList, and joins them in that order.
     */
    private static byte[] encodeCollection(Collection collection) {
        int zero = 2 % 2;
        int counter = pathCounter;
        // Equals counter + 0x11, since the inner sum is counter + 0x12 and -2 - ~x is x - 1.
        int sum = -2 - ~((counter & 0x12) + (counter | 0x12));
        pathState = sum % 128;
        int parity = sum % 2;
        ArrayList list = CollectionUtils.toList(com.welrorel.protection.functional.createDefaultErrorHandlerMap.getToken(CollectionItemEncoder.INSTANCE,
                collection));
        if (parity == 0) {
            ByteArrays.join(list);
            ((Object) null).hashCode();
            throw null;
        }
        return ByteArrays.join(list);
    }

    /**
     * Combines the entry's getToken and protection parts through addErrorHandler.Protection,
     * encodes each combined item with CombinedItemEncoder and joins the results.
     */
    private static byte[] encodeEntry(com.welrorel.protection.model.setSubclassErrorHandlingOn entry) {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 0x47;
        int either = state ^ 0x47 | both;
        int sum = ((both | either) << 1) - (either ^ both);
        pathCounter = sum % 128;
        int parity = sum % 2;
        byte[] bytes = ByteArrays.join(com.welrorel.protection.functional.createDefaultErrorHandlerMap.getToken(CombinedItemEncoder.INSTANCE,
                com.welrorel.protection.functional.addErrorHandler.Protection(entry.getToken, entry.protection)));
        int after = pathState;
        int next = (after ^ 0x7b) + ((after & 0x7b) << 1);
        pathCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    /**
     * Charset encoding of the text; the first sum reduces to pathState + 0x7d.
     */
    static byte[] labelBytes(String text) {
        int zero = 2 % 2;
        int state = pathState;
        int sum = ((state | 0x7d) << 1) - (~state & 0x7d | state & ~0x7d);
        pathCounter = sum % 128;
        int parity = sum % 2;
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int counter = pathCounter;
        int either = counter | 0x51;
        int next = (either << 1) - ~-(~(counter & 0x51) & either) - 1;
        pathState = next % 128;
        if (next % 2 == 0) {
            int trap = 76 / 0;
        }
        return bytes;
    }

    /**
     * Charset encoding of the text; the path sums are pathCounter + 0xf and then pathState + 0x43.
     */
    static byte[] valueBytes(String text) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int sum = ((counter | 0xf) << 1) - (~counter & 0xf | counter & ~0xf);
        pathState = sum % 128;
        int parity = sum % 2;
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int state = pathState;
        int both = state & 0x43;
        int next = ((state | 0x43) & ~both) + (both << 1);
        pathCounter = next % 128;
        int check = next % 2;
        return bytes;
    }

    /**
     * Writes four strings in fixed order, each through StringItemEncoder, then joins them:
     * BuildConfig, protection, ErrorHandler, and the decimal text of the Protection int, so
     * Protection 7 becomes "7".
     */
    private static byte[] encodeRecord(com.welrorel.protection.model.access$000 item) {
        int zero = 2 % 2;
        int state = pathState;
        int doubled = (state ^ 0x6f | state & 0x6f) << 1;
        int negated = -(~state & 0x6f | state & ~0x6f);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        pathCounter = sum % 128;
        int parity = sum % 2;
        byte[] bytes = ByteArrays.join(CollectionUtils.toList(com.welrorel.protection.functional.createDefaultErrorHandlerMap.Protection(StringItemEncoder.INSTANCE,
                new String[]{item.BuildConfig, item.protection, item.ErrorHandler, Integer.toString(item.Protection)})));
        int after = pathState;
        int both = after & 0x7d;
        int either = after ^ 0x7d | both;
        int next = (both ^ either) + ((either & both) << 1);
        pathCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return bytes;
    }

    /**
     * Charset encoding of the text; the first sum is pathState + 0x3d and the second pathState +
     * 0x51, both stored in pathCounter.
     */
    static byte[] keyBytes(String text) {
        int zero = 2 % 2;
        int state = pathState;
        int sum = (state ^ 0x3d) + ((state & 0x3d) << 1);
        pathCounter = sum % 128;
        int parity = sum % 2;
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int after = pathState;
        int both = after & 0x51;
        int diff = (after | 0x51) & ~both;
        int carry = both << 1;
        int next = (diff & carry) + (diff | carry);
        pathCounter = next % 128;
        int check = next % 2;
        return bytes;
    }

    /**
     * Encodes the decimal form, so 42 becomes the bytes of "42" and -5 those of "-5"; a null
     * Integer throws NullPointerException at intValue().
     */
    private static byte[] encodeInteger(Integer number) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int both = counter & 0x51;
        // Equals counter + 0x51: ~-(-y) is -y - 1, which turns the expression into (counter &
        // 0x51) + (counter | 0x51).
        int sum = both - ~-(-(counter ^ 0x51 | both)) - 1;
        pathState = sum % 128;
        int parity = sum % 2;
        String text = Integer.toString(number.intValue());
        if (parity == 0) {
            text.getBytes(Encoding.CHARSET);
            throw null;
        }
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int state = pathState;
        int either = state | 0x4f;
        int doubled = either << 1;
        int negated = -(~(state & 0x4f) & either);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        pathCounter = next % 128;
        int check = next % 2;
        return bytes;
    }

    /**
     * Charset encoding of the text; the path sums are pathState + 0x59 and then pathState + 13.
     */
    static byte[] entryBytes(String text) {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 0x59;
        int diff = (state | 0x59) & ~both;
        int carry = -(-(both << 1));
        int sum = (diff ^ carry) + ((diff & carry) << 1);
        pathCounter = sum % 128;
        if (sum % 2 != 0) {
            text.getBytes(Encoding.CHARSET);
            throw null;
        }
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int next = pathState + 13;
        pathCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    /**
     * Decimal encoding of a long, so 10000000000L yields the text "10000000000" in
     * Encoding.CHARSET; reached through access$5300.
     */
    private static byte[] encodeLong(Long number) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int both = counter & 0x59;
        int sum = both + (counter ^ 0x59 | both);
        pathState = sum % 128;
        int parity = sum % 2;
        byte[] bytes = Long.toString(number.longValue()).getBytes(Encoding.CHARSET);
        int after = pathCounter;
        int next = (after & 0x29) + (after | 0x29);
        pathState = next % 128;
        int check = next % 2;
        return bytes;
    }

    /**
     * Same decimal text as encodeLong, reached through access$6000; only the path sums around the
     * call differ.
     */
    private static byte[] encodeLongValue(Long number) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int both = counter & 0x5d;
        int either = -(-(counter ^ 0x5d | both));
        int sum = (both ^ either) + ((either & both) << 1);
        pathState = sum % 128;
        int parity = sum % 2;
        String text = Long.toString(number.longValue());
        Charset charset = Encoding.CHARSET;
        if (parity == 0) {
            text.getBytes(charset);
            throw null;
        }
        return text.getBytes(charset);
    }

    /**
     * Charset encoding of the text; ~d + 2d is d - 1, so the first sum is pathCounter + 9.
     */
    static byte[] fieldBytes(String text) {
        int zero = 2 % 2;
        int counter = pathCounter;
        int doubled = ((counter | 0xa) << 1) - (counter ^ 0xa);
        int sum = ~doubled + (doubled << 1);
        pathState = sum % 128;
        if (sum % 2 == 0) {
            text.getBytes(Encoding.CHARSET);
            throw null;
        }
        byte[] bytes = text.getBytes(Encoding.CHARSET);
        int state = pathState;
        int next = ((state | 0xc) << 1) - (state ^ 0xc) - 1;
        pathCounter = next % 128;
        int check = next % 2;
        return bytes;
    }

    // Adds each (byte + seed) value, divided by 4 per step, to the following bytes in place.
    private static byte[] scramble(byte[] bytes, int seed) {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 9;
        int either = -(-(state | 9));
        int sum = (both ^ either) + ((either & both) << 1);
        pathCounter = sum % 128;
        int parity = sum % 2;
        // Visits every index once in ascending order; because bytes change in place, a later index
        // reads a value that earlier steps may already have raised.
        int index = 0;
        while (index < bytes.length) {
            int counter = pathCounter;
            int stepped = counter + 55;
            pathState = stepped % 128;
            int stepParity = stepped % 2;
            // Example: for bytes {10, 20, 30} and seed 5, index 0 gives value 15; bytes[1] becomes
            // 35, value drops to 3, bytes[2] becomes 33, and value reaches 0. Index 1 then starts
            // from 35.
            int unsigned = bytes[index] & 0xff;
            // value is the unsigned byte plus the seed, written bitwise as xor plus shifted carry;
            // the int sum wraps if the seed is near the int limits.
            int addend = -(-seed);
            int diff = ~addend & unsigned | ~unsigned & addend;
            int carry = (unsigned & addend) << 1;
            int value = (diff ^ carry) + ((carry & diff) << 1);
            int low = counter & 0x4b;
            int doubled = (counter ^ 0x4b | low) << 1;
            int negated = -((counter | 0x4b) & ~low);
            int mixed = (doubled & negated) + (negated | doubled);
            pathState = mixed % 128;
            int mixedParity = mixed % 2;
            // offset grows by one per inner step, so step k adds into bytes[(index + k) % length].
            int offset = 1;
            // Integer division truncates toward zero, so negative values also reach 0; any int
            // needs at most 16 divisions by 4.
            while (value != 0) {
                int innerCounter = pathCounter;
                int innerSum = (innerCounter ^ 8) + ((innerCounter & 8) << 1) - 1;
                pathState = innerSum % 128;
                int innerParity = innerSum % 2;
                int step = -(-offset);
                int common = index & step;
                int distinct = (step | index) & ~common;
                int shiftedCommon = common << 1;
                // Equals (index + offset) % bytes.length; once offset reaches the length, the step
                // wraps onto index itself and earlier positions.
                int target = ((distinct ^ shiftedCommon) + ((distinct & shiftedCommon) << 1)) % bytes.length;
                byte current = bytes[target];
                byte valueByte = (byte) value;
                int xor = current ^ valueByte;
                // Adds the low eight bits of value to the target byte, wrapping modulo 256, since
                // 2 * (a | b) - (a ^ b) equals a + b.
                bytes[target] = (byte) (((current & valueByte | xor) << 1) - xor);
                value /= 4;
                int raised = (offset ^ 0x5d) + ((offset & 0x5d) << 1);
                // 0x5d is 93 and 0xffffffa4 is -92, so the two additions together raise offset by
                // exactly one.
                offset = ((raised | 0xffffffa4) << 1) - (raised ^ 0xffffffa4);
                int shifted = (innerCounter ^ 0x5d | innerCounter & 0x5d) << 1;
                int negatedDiff = -(~innerCounter & 0x5d | innerCounter & ~0x5d);
                int next = ((shifted | negatedDiff) << 1) - (negatedDiff ^ shifted);
                pathState = next % 128;
                if (next % 2 == 0) {
                    int trap = 4 / 2;
                }
            }
            int masked = index & 0x6f;
            int merged = -(-(index ^ 0x6f | masked));
            int advanced = (masked ^ merged) + ((merged & masked) << 1);
            // Adds 0x6f, then the xnor-plus-shift form subtracts 0x6d and one more, a net index +
            // 1.
            index = (advanced & 0x6d | ~advanced & ~0x6d) + ((advanced & ~0x6d) << 1);
            int loopState = pathState;
            int loopDiff = loopState & ~0x69 | ~loopState & 0x69;
            int loopCarry = (loopState & 0x69) << 1;
            int loopSum = (loopDiff & loopCarry) + (loopCarry | loopDiff);
            pathCounter = loopSum % 128;
            if (loopSum % 2 != 0) {
                int trap = 3 / 5;
            }
        }
        int endCounter = pathCounter;
        int endDiff = endCounter & ~0x33 | ~endCounter & 0x33;
        int endCarry = -(-((endCounter & 0x33) << 1));
        int endSum = ((endDiff | endCarry) << 1) - (endCarry ^ endDiff);
        pathState = endSum % 128;
        int endParity = endSum % 2;
        return bytes;
    }

    // Folds the bit-derived weights of the payload with the token and handler settings into a seed.
    private static int computeSeed(byte[] bytes, com.welrorel.protection.model.blockingGetToken token,
            com.welrorel.protection.model.ErrorHandler handler) {
        int zero = 2 % 2;
        // The first byte acts as a header whose two nibbles parameterize SignedWeightFunction; an
        // empty array fails right here.
        byte header = bytes[0];
        Iterator iterator = com.welrorel.protection.functional.getToken.Protection(ByteArrays.box(bytes));
        // Skips the header so that only the later bytes are turned into bits.
        iterator.next();
        // Each remaining byte becomes its bits through ByteToBitsFunction, and the per-byte
        // sequences are combined and mapped through SignedWeightFunction. Header 0x35 gives 3 and
        // 5; a negative header is sign-extended before >>> 4, so (byte) 0xA5 gives 268435450
        // rather than 10, while & 0xf still gives 5.
        Iterator weights = com.welrorel.protection.functional.handleToken.getToken(com.welrorel.protection.functional.removeErrorHandler.Protection(com.welrorel.protection.functional.blockingGetToken.BuildConfig(com.welrorel.protection.functional.handleToken.getToken(iterator,
                ByteToBitsFunction.INSTANCE))), new SignedWeightFunction(header >>> 4, header & 0xf));
        // The first two factors are Integer fields of the token; the next ten are mostly +1 or -1
        // by a token or handler flag.
        Integer firstWeight = token.ErrorHandler;
        Integer secondWeight = token.BuildConfig;
        int thirdSign;
        if (token.protection) {
            int counter = pathCounter;
            int sum = ((counter | 0x15) << 1) - (counter ^ 0x15);
            pathState = sum % 128;
            int parity = sum % 2;
            thirdSign = 1;
        } else {
            int counter = pathCounter;
            int sum = ((counter | 0x68) << 1) - (counter ^ 0x68) - 1;
            pathState = sum % 128;
            if (sum % 2 == 0) {
                int trap = 3 / 5;
            }
            thirdSign = -1;
        }
        Integer thirdWeight = thirdSign;
        int fourthSign;
        if (!handler.getToken) {
            fourthSign = -1;
        } else {
            int state = pathState;
            int doubled = ((state | 0x1e) << 1) - (state ^ 0x1e);
            int sum = ~doubled + (doubled << 1);
            int counter = sum % 128;
            pathCounter = counter;
            int parity = sum % 2;
            int shifted = (counter ^ 0x1b | counter & 0x1b) << 1;
            int negated = -(~counter & 0x1b | counter & ~0x1b);
            int next = (shifted & negated) + (shifted | negated);
            pathState = next % 128;
            if (next % 2 == 0) {
                int trap = 4 / 4;
            }
            fourthSign = 1;
        }
        Integer fourthWeight = fourthSign;
        int fifthSign;
        if (!handler.Protection) {
            int counter = pathCounter;
            int diff = counter ^ 0x39;
            int carry = (counter & 0x39) << 1;
            int sum = ((diff | carry) << 1) - (carry ^ diff);
            pathState = sum % 128;
            int parity = sum % 2;
            fifthSign = -1;
        } else {
            int counter = pathCounter;
            int sum = ((counter ^ 0x75 | counter & 0x75) << 1) - (0x75 & ~counter | counter & ~0x75);
            pathState = sum % 128;
            // With the flag set, the factor is 1 when the updated sum is odd and 0 when it is
            // even, so it follows the path values.
            fifthSign = sum % 2 == 0 ? 0 : 1;
        }
        Integer fifthWeight = fifthSign;
        int sixthSign;
        if (handler.blockingGetToken) {
            int sum = pathCounter + 93;
            int state = pathState = sum % 128;
            int parity = sum % 2;
            int next = state + 37;
            pathCounter = next % 128;
            int check = next % 2;
            sixthSign = 1;
        } else {
            sixthSign = -1;
        }
        Integer sixthWeight = sixthSign;
        int seventhSign;
        if (token.getToken) {
            int state = pathState;
            int both = state & 0x1f;
            int sum = both - ~-(-(state ^ 0x1f | both)) - 1;
            pathCounter = sum % 128;
            int parity = sum % 2;
            int next = (state & ~0x43 | ~state & 0x43) + ((state & 0x43) << 1);
            pathCounter = next % 128;
            int check = next % 2;
            seventhSign = 1;
        } else {
            int state = pathState;
            int diff = state ^ 0x63;
            int carry = (state & 0x63) << 1;
            int sum = (diff ^ carry) + ((carry & diff) << 1);
            pathCounter = sum % 128;
            int parity = sum % 2;
            seventhSign = -1;
        }
        Integer seventhWeight = seventhSign;
        int eighthSign;
        if (token.Protection) {
            int counter = pathCounter;
            int diff = ~counter & 0x77 | counter & ~0x77;
            int carry = (counter & 0x77) << 1;
            int sum = ((diff | carry) << 1) - (carry ^ diff);
            pathState = sum % 128;
            int parity = sum % 2;
            eighthSign = 1;
        } else {
            int counter = pathCounter;
            int doubled = (counter & 0x1a) + (counter | 0x1a);
            int sum = ~doubled + (doubled << 1);
            pathState = sum % 128;
            int parity = sum % 2;
            eighthSign = -1;
        }
        Integer eighthWeight = eighthSign;
        int ninthSign;
        if (handler.addErrorHandler) {
            int sum = -2 - ~(pathCounter + 82);
            pathState = sum % 128;
            int parity = sum % 2;
            ninthSign = 1;
        } else {
            int sum = pathState + 101;
            pathCounter = sum % 128;
            int parity = sum % 2;
            ninthSign = -1;
        }
        Integer ninthWeight = ninthSign;
        int tenthSign;
        if (handler.protection) {
            int sum = pathCounter + 25;
            int state = sum % 128;
            pathState = state;
            // (even ? 1 : 0) ^ 1 yields 1 for an odd sum and 0 for an even one.
            tenthSign = (sum % 2 == 0 ? 1 : 0) ^ 1;
            int diff = state ^ 0x67;
            int doubled = (state & 0x67 | diff) << 1;
            int negated = -diff;
            int next = (doubled & negated) + (negated | doubled);
            pathCounter = next % 128;
            int check = next % 2;
        } else {
            int counter = pathCounter;
            int doubled = (counter | 0x45) << 1;
            int negated = -(~counter & 0x45 | counter & ~0x45);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            pathState = sum % 128;
            int parity = sum % 2;
            tenthSign = -1;
        }
        Integer tenthWeight = tenthSign;
        int eleventhSign;
        int thirteenthSign;
        if (handler.ErrorHandler) {
            int counter = pathCounter;
            int sum = (counter & 0x26) + (counter | 0x26) - 1;
            pathState = sum % 128;
            int parity = sum % 2;
            int next = (counter & ~0x4b | 0x4b & ~counter) + ((counter & 0x4b) << 1);
            pathState = next % 128;
            int check = next % 2;
            eleventhSign = 1;
            // thirteenthSign is -1 on both branches of this test; only
            // handler.internalFailureToken below can change it.
            thirteenthSign = -1;
        } else {
            int raised = pathCounter + 82;
            thirteenthSign = -1;
            int sum = -2 - ~raised;
            pathState = sum % 128;
            int parity = sum % 2;
            eleventhSign = -1;
        }
        Integer eleventhWeight = eleventhSign;
        int twelfthSign;
        if (handler.BuildConfig) {
            int sum = pathState + 89;
            int counter = sum % 128;
            pathCounter = counter;
            int parity = sum % 2;
            int doubled = ((counter | 0x58) << 1) - (counter ^ 0x58);
            int next = ~doubled + (doubled << 1);
            pathState = next % 128;
            int check = next % 2;
            twelfthSign = 1;
        } else {
            int state = pathState;
            int both = state & 0x5d;
            int either = -(-(state ^ 0x5d | both));
            int sum = (both & either) + (either | both);
            pathCounter = sum % 128;
            int parity = sum % 2;
            twelfthSign = -1;
        }
        Integer twelfthWeight = twelfthSign;
        if (handler.internalFailureToken) {
            int state = pathState;
            int sum = (state & 0x77) - ~-(-(state | 0x77)) - 1;
            pathCounter = sum % 128;
            // 1 when the sum is even and 0 when odd; without the flag the factor keeps its -1.
            thirteenthSign = sum % 2 != 0 ? 0 : 1;
        } else {
            int state = pathState;
            int diff = state ^ 0x41;
            int carry = (state & 0x41) << 1;
            int sum = ((diff | carry) << 1) - (carry ^ diff);
            pathCounter = sum % 128;
            int parity = sum % 2;
        }
        // Combines the weight sequence with the fourteen factors, the last being
        // handler.setSubclassErrorHandlingOn, and folds them from the start value 2015653483 with
        // ProductSumFunction. accumulateProduct below computes total + first * second in int
        // arithmetic, which wraps on overflow.
        int seed = ((Integer) com.welrorel.protection.functional.BuildConfig.Protection(com.welrorel.protection.functional.valueOf.ErrorHandler(weights,
                Arrays.asList(new Integer[]{firstWeight, secondWeight, thirdWeight, fourthWeight, fifthWeight, sixthWeight, seventhWeight,
                eighthWeight, ninthWeight, tenthWeight, eleventhWeight, twelfthWeight, thirteenthSign, handler.setSubclassErrorHandlingOn}).iterator()),
                2015653483, ProductSumFunction.INSTANCE)).intValue();
        int finalCounter = pathCounter;
        int finalBoth = finalCounter & 0x27;
        int finalSum = finalBoth - ~-(-(finalCounter ^ 0x27 | finalBoth)) - 1;
        pathState = finalSum % 128;
        if (finalSum % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return seed;
    }

    /**
     * Iterator over ByteArrays.toBits for the unboxed byte; reached through access$6900, and a
     * null Byte fails at byteValue().
     */
    private static Iterator byteBits(Byte value) {
        int zero = 2 % 2;
        int state = pathState;
        int sum = (state ^ 0x6d) + ((state & 0x6d) << 1);
        pathCounter = sum % 128;
        int parity = sum % 2;
        List<Boolean> bits = ByteArrays.toBits(value.byteValue());
        if (parity != 0) {
            bits.iterator();
            throw null;
        }
        return bits.iterator();
    }

    // Picks high or low by the second flag of the pair and signs it by the first.
    static Integer signedWeight(int high, int low, com.welrorel.protection.model.isSubclassErrorHandlingOn pair) {
        int zero = 2 % 2;
        int sum = pathCounter + 99;
        pathState = sum % 128;
        if (sum % 2 == 0) {
            ((Boolean) pair.BuildConfig).booleanValue();
            ((Object) null).hashCode();
            throw null;
        }
        int sign;
        // Requires a Boolean in pair.BuildConfig; when it is set the sign is 1 or 0 by the parity
        // of counter + 0x3f, and when it is clear the sign is -1.
        if ((Boolean) pair.BuildConfig) {
            int counter = pathCounter;
            int diff = counter & ~0x3f | ~counter & 0x3f;
            int carry = (counter & 0x3f) << 1;
            int next = ((diff | carry) << 1) - (carry ^ diff);
            pathState = next % 128;
            sign = next % 2 == 0 ? 0 : 1;
        } else {
            int next = -2 - ~(pathState + 124);
            pathCounter = next % 128;
            int check = next % 2;
            sign = -1;
        }
        // A clear second flag swaps in low. Example: with high 3, low 5 and the first flag clear,
        // the result is -3 if the second flag is set and -5 if it is clear.
        if (!(Boolean) pair.ErrorHandler) {
            int counter = pathCounter;
            int diff = counter ^ 0x33;
            int carry = -(-((counter & 0x33) << 1));
            int next = ((diff | carry) << 1) - (carry ^ diff);
            pathState = next % 128;
            int check = next % 2;
            high = low;
        } else {
            int counter = pathCounter;
            int both = counter & 0x65;
            int next = ((counter ^ 0x65 | both) << 1) - ((counter | 0x65) & ~both);
            pathState = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }
        // A sign of 0 makes the weight 0 whatever the nibble.
        Integer weight = sign * high;
        int after = pathState + 71;
        pathCounter = after % 128;
        if (after % 2 != 0) {
            int trap = 88 / 0;
        }
        return weight;
    }

    /**
     * Adds pair.BuildConfig times pair.ErrorHandler to total, since ~-~-(-p) works out to -p - 2.
     * A product of 3 and 4 on a total of 10 gives 22; both parts must be Integers or the casts
     * fail.
     */
    static Integer accumulateProduct(Integer total, com.welrorel.protection.model.isSubclassErrorHandlingOn pair) {
        int zero = 2 % 2;
        int state = pathState;
        int both = state & 0xd;
        int sum = both - ~(state ^ 0xd | both) - 1;
        pathCounter = sum % 128;
        int parity = sum % 2;
        // total + first * second
        Integer result = total.intValue()
                - ~-~-(-(((Integer) pair.BuildConfig).intValue() * ((Integer) pair.ErrorHandler).intValue())) - 2;
        int after = pathState;
        int low = after & 0x6f;
        int either = -(-(after ^ 0x6f | low));
        int next = (low & either) + (either | low);
        pathCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Package-level bridge so other classes can reach the private encodeEntry.
     */
    static byte[] access$5100(com.welrorel.protection.model.setSubclassErrorHandlingOn entry) {
        return encodeEntry(entry);
    }

    /**
     * Package-level bridge to encodeInteger.
     */
    static byte[] access$5200(Integer number) {
        return encodeInteger(number);
    }

    static byte[] access$5300(Long number) {
        return encodeLong(number);
    }

    /**
     * Package-level bridge to encodeRecord.
     */
    static byte[] access$5500(com.welrorel.protection.model.access$000 item) {
        return encodeRecord(item);
    }

    static byte[] access$5800(Iterable iterable) {
        return encodeIterable(iterable);
    }

    static byte[] access$6000(Long number) {
        return encodeLongValue(number);
    }

    /**
     * Package-level bridge to encodeCollection.
     */
    static byte[] access$6700(Collection collection) {
        return encodeCollection(collection);
    }

    static Iterator access$6900(Byte value) {
        return byteBits(value);
    }

    static byte[] access$7000(com.welrorel.protection.model.Receiver receiver) {
        return encodeReceiver(receiver);
    }
}
