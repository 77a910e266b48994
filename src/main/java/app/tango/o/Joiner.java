/*
 * String and list helpers over any Iterable. join renders each element through a caller-supplied
 * access$100 mapper and places the separator only between elements. toList copies the elements, in
 * iteration order, into a new ArrayList. Both walk the iterator once and update the class's two
 * static counters as they go.
 */
package app.tango.o;

import com.welrorel.protection.functional.access$100;
import java.util.ArrayList;
import java.util.Iterator;

public final class Joiner {
    private static int state = 0;
    private static int phase = 1;

    /**
     * For example, separator ", " over elements a, b and c gives "a, b, c". A single element gives
     * just its mapped text, and an empty iterable gives the empty string.
     */
    public static <T> String join(CharSequence charSequence, access$100<T, ? extends CharSequence> valueMapper, Iterable<T> iterable) {
        int i = 2 % 2;
        StringBuilder sb = new StringBuilder();
        Iterator<T> it = iterable.iterator();
        // The first element is appended outside the loop so the loop body can always prepend the
        // separator without one appearing before the first value.
        if (it.hasNext()) {
            int current = phase;
            int i2 = ((current & (~7)) | ((~current) & 7)) - (~(-(-((current & 7) << 1)))) - 1;
            state = i2 % 128;
            int i3 = i2 % 2;
            // The mapper's result is appended as a CharSequence; StringBuilder writes "null" if
            // the mapper returns null.
            sb.append(valueMapper.protection(it.next()));
            int i4 = state;
            int i5 = ((i4 | 2) << 1) - (i4 ^ 2) - 1;
            phase = i5 % 128;
            int i6 = i5 % 2;
            while (it.hasNext()) {
                int i7 = state;
                int i8 = (i7 & (~65)) | ((~i7) & 65);
                int i9 = (i7 & 65) << 1;
                int i10 = (i8 & i9) + (i9 | i8);
                phase = i10 % 128;
                int i11 = i10 % 2;
                // The separator goes before each later element, so none trails the last one.
                sb.append(charSequence);
                sb.append(valueMapper.protection(it.next()));
                int current1 = phase;
                int i12 = current1 & 111;
                int i13 = -(-((current1 ^ 111) | i12));
                int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                state = i14 % 128;
                if (i14 % 2 != 0) {
                    int i15 = 2 / 3;
                }
            }
        }
        String result = sb.toString();
        int i16 = phase;
        int i17 = i16 & 125;
        int i18 = (i16 | 125) & (~i17);
        int i19 = i17 << 1;
        int i20 = (i18 & i19) + (i18 | i19);
        state = i20 % 128;
        int i21 = i20 % 2;
        return result;
    }

    /**
     * Each call returns a new list, so the caller may change it freely; an empty iterable gives an
     * empty list.
     */
    public static <T> ArrayList<T> toList(Iterable<T> iterable) {
        int i = 2 % 2;
        ArrayList<T> arrayList = new ArrayList<>();
        Iterator<T> it = iterable.iterator();
        int i2 = state + 95;
        phase = i2 % 128;
        int i3 = i2 % 2;
        while (it.hasNext()) {
            int current = phase;
            int i4 = current | 37;
            int i5 = (i4 << 1) - (~(-((~(current & 37)) & i4))) - 1;
            state = i5 % 128;
            if (i5 % 2 != 0) {
                arrayList.add(it.next());
                throw null;
            }
            arrayList.add(it.next());
        }
        int i6 = state;
        int i7 = ((i6 ^ 111) | (i6 & 111)) << 1;
        int i8 = -(((~i6) & 111) | (i6 & (~111)));
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        phase = i9 % 128;
        int i10 = i9 % 2;
        return arrayList;
    }
}
