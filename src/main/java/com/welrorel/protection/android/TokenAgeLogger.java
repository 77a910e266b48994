// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.Timed;
import com.welrorel.protection.model.Token;

/**
 * Adapts Protection.logTokenAge to a Receiver of timed tokens, so the caller passes only the
 * token.
 */
final class TokenAgeLogger implements Receiver<Timed<Token>> {
    private final boolean logEnabled;
    private final Receiver<String> logger;
    private final Provider<Long> clock;

    /**
     * The logging switch, logger and clock are fixed here and used for every token accepted.
     */
    TokenAgeLogger(boolean logEnabled, Receiver<String> logger, Provider<Long> clock) {
        this.logEnabled = logEnabled;
        this.logger = logger;
        this.clock = clock;
    }

    @Override
    public void accept(Timed<Token> token) { Protection.logTokenAge(logEnabled, logger, clock, token); }
}
