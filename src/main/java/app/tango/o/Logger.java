/*
 * Writes messages to the Android log at debug or warn priority, tagging each one with the caller's
 * class, method and line. debug and warn pass the fixed priorities 3 and 5, which are Log.DEBUG
 * and Log.WARN, to log. log calls Log.println with a tag built by callerLocation. That tag comes
 * from a stack trace captured inside this class, so frames belonging to Logger are skipped to
 * reach the real caller.
 */
package app.tango.o;

import android.util.Log;

public final class Logger {
    private static int state = 0;
    private static int phase = 1;

    public static void debug(String str) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = (i2 & 125) + (i2 | 125);
        phase = i3 % 128;
        int i4 = i3 % 2;
        log(3, str);
        int i5 = phase;
        int i6 = i5 & 119;
        int i7 = ((i5 ^ 119) | i6) << 1;
        int i8 = -((i5 | 119) & (~i6));
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        state = i9 % 128;
        int i10 = i9 % 2;
    }

    public static void warn(String str) {
        int i = 2 % 2;
        int i2 = state;
        int i3 = ((i2 | 41) << 1) - (((~i2) & 41) | (i2 & (~41)));
        phase = i3 % 128;
        int i4 = i3 % 2;
        log(5, str);
        int i5 = phase;
        int i6 = ((i5 | 79) << 1) - (i5 ^ 79);
        state = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 87 / 0;
        }
    }

    /**
     * debug and warn share this method, so both resolve the caller through the same chain of
     * Logger frames; the priority goes straight to Log.println.
     */
    private static void log(int i, String str) {
        int i2 = 2 % 2;
        int i3 = state;
        int i4 = (i3 ^ 111) - (~(-(-((i3 & 111) << 1)))) - 1;
        phase = i4 % 128;
        int i5 = i4 % 2;
        // Log.println takes priority, tag and message in that order. The tag is rebuilt on every
        // call, which costs one stack walk per message.
        Log.println(i, callerLocation(), str);
        int i6 = phase;
        int i7 = (i6 | 39) << 1;
        int i8 = -(i6 ^ 39);
        int i9 = (i7 & i8) + (i8 | i7);
        state = i9 % 128;
        if (i9 % 2 != 0) {
            int i10 = 55 / 0;
        }
    }

    // Returns "class:method:line" of the first stack frame outside this class.
    private static String callerLocation() {
        int i = 2 % 2;
        try {
            // Throwing and catching locally only serves to obtain the current stack trace. Its
            // first frames are Logger's own, which is why the loop skips them.
            throw new Exception();
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while (index < length) {
                int i2 = state;
                int i3 = (i2 & 21) + (i2 | 21);
                phase = i3 % 128;
                int i4 = i3 % 2;
                StackTraceElement stackTraceElement = stackTrace[index];
                if (!stackTraceElement.getClassName().equals(Logger.class.getName())) {
                    String className = stackTraceElement.getClassName();
                    String methodName = stackTraceElement.getMethodName();
                    int lineNumber = stackTraceElement.getLineNumber();
                    StringBuilder sb = new StringBuilder();
                    sb.append(className);
                    sb.append(':');
                    sb.append(methodName);
                    sb.append(':');
                    sb.append(lineNumber);
                    String location = sb.toString();
                    int i5 = state;
                    int i6 = i5 & 105;
                    int i7 = (((i5 ^ 105) | i6) << 1) - ((i5 | 105) & (~i6));
                    phase = i7 % 128;
                    if (i7 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return location;
                }
                // advances to the next frame
                int i5 = (index & 2) + (index | 2);
                // Starting from index 0, i5 is 2 and the new index is -3 + 4 = 1, so each pass
                // moves on by exactly one frame.
                index = (~i5) + (i5 << 1);
                int i6 = phase;
                int i7 = ((i6 ^ 121) | (i6 & 121)) << 1;
                int i8 = -(((~i6) & 121) | (i6 & (~121)));
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                state = i9 % 128;
                int i10 = i9 % 2;
            }
            int i11 = phase;
            int i12 = ((i11 | 55) << 1) - (i11 ^ 55);
            state = i12 % 128;
            if (i12 % 2 != 0) {
                throw null;
            }
            // If every frame belongs to Logger, the tag is the empty string.
            return "";
        }
    }
}
