// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import android.content.SharedPreferences;
import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.Token;

public final class TokenStores {
    public static TokenStore create(SharedPreferences preferences, ValueMapper<Token, String> writer,
                                    ValueMapper<String, Maybe<Token>> reader, String key) {
        return new TokenStore(preferences, writer, reader, key);
    }
}
