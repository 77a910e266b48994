/*
 * Holds two strings, each with a setter and a getter. Protection() and BuildConfig(String) read
 * and write text, while BuildConfig() and ErrorHandler(String) read and write label. The static
 * slot and guard values change mod 128 on calls and are shared by every instance.
 */
package app.tango.o;

public final class setOnHoverListener {
    private static int slot = 1;
    private static int guard = 0;
    /**
     * Both fields start null and keep it until their setters run, so a getter called first returns
     * null.
     */
    private String text;
    private String label;

    public final String Protection() {
        int zero = 2 % 2;
        int seed = guard;
        int step = ((seed | 37) << 1) - (seed ^ 37);
        slot = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return this.text;
    }

    public final void BuildConfig(String text) {
        int zero = 2 % 2;
        int step = guard + 107;
        slot = step % 128;
        int parity = step % 2;
        this.text = text;
        if (parity == 0) {
            int trap = 4 / 0;
        }
    }

    public final String BuildConfig() {
        int zero = 2 % 2;
        int seed = slot;
        int low = seed & 77;
        int step = low + (seed ^ 77 | low);
        guard = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        String value = this.label;
        int next = -2 - ~(((seed | 50) << 1) - (seed ^ 50));
        guard = next % 128;
        int parity = next % 2;
        return value;
    }

    public final void ErrorHandler(String label) {
        int zero = 2 % 2;
        int seed = slot;
        int step = (seed ^ 27) + ((seed & 27) << 1);
        guard = step % 128;
        int parity = step % 2;
        this.label = label;
        if (parity != 0) {
            throw null;
        }
        int mixed = seed ^ 13;
        int carry = -(-((seed & 13) << 1));
        int next = (mixed ^ carry) + ((mixed & carry) << 1);
        guard = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
