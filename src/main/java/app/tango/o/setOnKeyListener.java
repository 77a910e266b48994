/*
 * Records timestamped float[] samples and reports how fast they arrive. Protection(long, float[])
 * appends a sample, sets first from the first sample after creation or a reset, and updates last
 * on every sample; times are divided by 1e9, turning nanosecond stamps into seconds. getToken
 * divides the sample count less one by last minus first, and Protection() starts a new empty list.
 * capacity is fixed at construction and only read back.
 */
package app.tango.o;

import java.util.ArrayList;
import java.util.List;

public final class setOnKeyListener {
    private final int capacity;
    /**
     * protection() hands out this list itself, so callers see later additions and can change it.
     */
    private List<float[]> samples;
    private static int token = 1;
    private static int slot = 0;
    /**
     * first and last are in seconds and keep their values after a reset until the next sample
     * arrives.
     */
    private float first;
    private float last;

    public setOnKeyListener(int capacity) {
        this.capacity = capacity;
        this.samples = new ArrayList();
    }

    public final int ErrorHandler() {
        int zero = 2 % 2;
        int seed = slot;
        int step = (seed & 45) + (seed | 45);
        token = step % 128;
        int value;
        if (step % 2 == 0) {
            value = this.capacity;
            int trap = 17 / 0;
        } else {
            value = this.capacity;
        }
        int next = (seed ^ 121) + ((seed & 121) << 1);
        token = next % 128;
        int parity = next % 2;
        return value;
    }

    public final List<float[]> protection() {
        int zero = 2 % 2;
        int seed = slot;
        int step = ((seed | 61) << 1) - (seed ^ 61);
        token = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return this.samples;
    }

    public final void Protection(long time, float[] sample) {
        int zero = 2 % 2;
        int seed = token;
        int step = (seed ^ 45) + ((seed & 45) << 1);
        slot = step % 128;
        if (step % 2 != 0) {
            this.samples.isEmpty();
            throw null;
        }
        // Only a sample added to an empty list sets first, so after a reset the next sample
        // becomes the new start.
        if (this.samples.isEmpty()) {
            int enter = token + 103;
            slot = enter % 128;
            int enterParity = enter % 2;
            this.first = toSeconds(time);
            int exit = token + 69;
            slot = exit % 128;
            if (exit % 2 != 0) {
                int trap = 2 / 3;
            }
        }
        this.samples.add(sample);
        this.last = toSeconds(time);
        int next = -2 - ~(slot + 86);
        token = next % 128;
        int parity = next % 2;
    }

    public final void Protection() {
        int zero = 2 % 2;
        // The list is replaced rather than cleared, so a list returned earlier by protection()
        // keeps its contents.
        this.samples = new ArrayList();
        int seed = token;
        int step = (seed & ~91 | ~seed & 91) + ((seed & 91) << 1);
        slot = step % 128;
        int parity = step % 2;
    }

    private static float toSeconds(long time) {
        int zero = 2 % 2;
        int seed = slot;
        int step = (seed & 53) + (seed | 53);
        token = step % 128;
        if (step % 2 == 0) {
            return time + 1.0E9f;
        }
        return time / 1.0E9f;
    }

    public final float BuildConfig() {
        int zero = 2 % 2;
        int seed = slot;
        int step = ((seed | 99) << 1) - (seed ^ 99);
        token = step % 128;
        int parity = step % 2;
        float value = this.first;
        int next = (seed ^ 67) + ((seed & 67) << 1);
        token = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public final float getToken() {
        int zero = 2 % 2;
        int seed = slot;
        int step = (seed & 25) + (seed | 25);
        token = step % 128;
        span:
        {
            float elapsed;
            if (step % 2 == 0) {
                elapsed = this.last / this.first;
                if (this.samples.size() == 0) {
                    break span;
                }
            } else {
                elapsed = this.last - this.first;
                if (this.samples.size() == 0) {
                    break span;
                }
            }
            int check = slot;
            int checkStep = (check ^ 21) + ((check & 21) << 1);
            token = checkStep % 128;
            int checkParity = checkStep % 2;
            if (elapsed != 0.0) {
                // n samples leave n - 1 gaps, so the rate is gaps per second. For example, 11
                // samples stamped from 0 to 2,000,000,000 ns give first 0, last 2.0 and 10 / 2.0 =
                // 5.0.
                float rate = (this.samples.size() - 1) / elapsed;
                int rateSeed = slot;
                int rateStep = (rateSeed ^ 8) + ((rateSeed & 8) << 1) - 1;
                token = rateStep % 128;
                if (rateStep % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return rate;
            }
        }
        // Reached when there are no samples or the span is zero, as with a single sample, and then
        // 0 is returned.
        int fallback = token;
        int fallbackStep = ((fallback | 95) << 1) - (fallback ^ 95);
        slot = fallbackStep % 128;
        if (fallbackStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return 0.0f;
    }
}
