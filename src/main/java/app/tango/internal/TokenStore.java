// Written from its callers in the protection SDK; only the members they use.
package app.tango.internal;

import android.content.SharedPreferences;
import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.Token;

/** The last token, kept in preferences: receives new tokens and provides the stored one. */
public final class TokenStore implements Receiver<Token>, Provider<Maybe<Token>> {
    private final SharedPreferences preferences;
    private final ValueMapper<Token, String> writer;
    private final ValueMapper<String, Maybe<Token>> reader;
    private final String key;

    public TokenStore(SharedPreferences preferences, ValueMapper<Token, String> writer,
                      ValueMapper<String, Maybe<Token>> reader, String key) {
        this.preferences = preferences;
        this.writer = writer;
        this.reader = reader;
        this.key = key;
    }

    @Override
    public void accept(Token token) { preferences.edit().putString(key, writer.apply(token)).apply(); }

    @Override
    public Maybe<Token> get() {
        String stored = preferences.getString(key, null);
        return stored == null ? Maybe.empty() : reader.apply(stored);
    }
}
