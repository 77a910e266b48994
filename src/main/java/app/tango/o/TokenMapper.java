/*
 * A stateless mapping function that casts its input to lambda$handleToken$5 and returns what
 * TokenExtractor.extract gives for it; input of any other type throws ClassCastException.
 */
package app.tango.o;

import com.welrorel.protection.functional.access$100;
import com.welrorel.protection.model.lambda$handleToken$5;

final class TokenMapper implements access$100 {
    public static final TokenMapper INSTANCE = new TokenMapper();

    public TokenMapper() {
    }

    @Override
    public final Object protection(Object value) {
        return TokenExtractor.extract((lambda$handleToken$5) value);
    }
}
