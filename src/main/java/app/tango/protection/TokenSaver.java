/*
 * Stores one string under a fixed key in SharedPreferences and reads it back, acting as both the
 * writer and the reader of a StoredValue. create builds one instance and passes it in both roles,
 * together with a serializer and a deserializer supplied by the caller.
 */
package app.tango.protection;

import android.content.SharedPreferences;

public final class TokenSaver implements com.welrorel.protection.functional.Receiver,
        com.welrorel.protection.functional.setSubclassErrorHandlingOn {
    // Counters that drive the opaque branch checks
    private static int branchState;
    private static int branchCounter = 1;
    /**
     * Store and key shared by reading and writing, so an instance touches exactly one preference
     * entry.
     */
    private final SharedPreferences preferences;
    private final String key;

    @Override // com.welrorel.protection.functional.Receiver
    public final void accept(Object value) {
        int i = 2 % 2;
        int state = branchState;
        // Bitwise form of branchState + 0x63: (s ^ 0x63) + 2 * (s & 0x63) equals s + 99.
        int mixed = (state & ~0x63 | ~state & 0x63) - ~-(-((state & 0x63) << 1)) - 1;
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        // The value arrives as Object and is cast, so a non-String argument throws
        // ClassCastException before anything is written.
        saveToken((String) value);
        if (parity == 0) {
            int fault = 20 / 0;
        }
    }

    @Override // com.welrorel.protection.functional.setSubclassErrorHandlingOn
    public final Object getToken() {
        int i = 2 % 2;
        int state = branchState;
        // Equals branchState + 0x6b, since 2 * (s | b) - (s ^ b) = s + b.
        int mixed = ((state | 0x6b) << 1) - (state ^ 0x6b);
        branchCounter = mixed % 128;
        if (mixed % 2 == 0) {
            readToken();
            ((Object) null).hashCode();
            throw null;
        }
        com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> token = readToken();
        int counter = branchCounter;
        int low = counter & ~0x67 | ~counter & 0x67;
        int high = (counter & 0x67) << 1;
        int next = ((low | high) << 1) - (high ^ low);
        branchState = next % 128;
        int parity = next % 2;
        return token;
    }

    public static <T> StoredValue<T, String, String> create(SharedPreferences preferences,
            com.welrorel.protection.functional.access$100<T, String> serializer,
            com.welrorel.protection.functional.access$100<String, com.welrorel.protection.functional.isSubclassErrorHandlingOn<T>> deserializer,
            String key) {
        int i = 2 % 2;
        // One instance serves as both reader and writer, so reads and writes always use the same
        // key.
        TokenSaver tokenSaver = new TokenSaver(preferences, key);
        StoredValue storedValue = new StoredValue<>(tokenSaver, tokenSaver, serializer, deserializer);
        int counter = branchCounter;
        int low = counter & 3;
        int high = -(-(counter ^ 3 | low));
        int next = (low & high) + (high | low);
        branchState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return storedValue;
    }

    private TokenSaver(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    private com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> readToken() {
        int i = 2 % 2;
        int counter = branchCounter;
        int mixed = (counter ^ 0x2c) + ((counter & 0x2c) << 1);
        int next = ~mixed + (mixed << 1);
        branchState = next % 128;
        int parity = next % 2;
        // getString returns null when the key is absent; isSubclassErrorHandlingOn.BuildConfig
        // wraps that nullable value.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn token = com.welrorel.protection.functional.isSubclassErrorHandlingOn.BuildConfig(this.preferences.getString(this.key,
                null));
        int after = branchCounter;
        int mixedAfter = ((after | 0x62) << 1) - (after ^ 0x62) - 1;
        branchState = mixedAfter % 128;
        if (mixedAfter % 2 != 0) {
            int fault = 99 / 0;
        }
        return token;
    }

    private void saveToken(String value) {
        int i = 2 % 2;
        int counter = branchCounter;
        int low = counter & 0x39;
        int mixed = ((counter ^ 0x39 | low) << 1) - ((counter | 0x39) & ~low);
        branchState = mixed % 128;
        if (mixed % 2 != 0) {
            this.preferences.edit().putString(this.key, value).apply();
            ((Object) null).hashCode();
            throw null;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following readToken already sees the new value.
        this.preferences.edit().putString(this.key, value).apply();
    }
}
