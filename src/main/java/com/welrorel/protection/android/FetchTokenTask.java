// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Result;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Timed;
import com.welrorel.protection.model.Token;

/** One token fetch, as CachedTask runs it. */
final class FetchTokenTask implements Provider<Timed<Result<Token, ProtectionException>>> {
    /**
     * Every field is only handed on to Protection.fetchToken; the task keeps nothing else.
     */
    private final ValueMapper<Maybe<Token>, Timed<Result<Token, ProtectionException>>> fetcher;
    private final Provider<Maybe<Token>> tokenSupplier;
    private final Receiver<Token> tokenReceiver;
    private final boolean logEnabled;
    private final Receiver<String> logger;
    private final Provider<Long> clock;

    FetchTokenTask(ValueMapper<Maybe<Token>, Timed<Result<Token, ProtectionException>>> fetcher,
                   Provider<Maybe<Token>> tokenSupplier, Receiver<Token> tokenReceiver, boolean logEnabled,
                   Receiver<String> logger, Provider<Long> clock) {
        // The arguments are stored without checks, so any null reaches Protection.fetchToken
        // unchanged.
        this.fetcher = fetcher;
        this.tokenSupplier = tokenSupplier;
        this.tokenReceiver = tokenReceiver;
        this.logEnabled = logEnabled;
        this.logger = logger;
        this.clock = clock;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Timed<Result<Token, ProtectionException>> get() {
        // Each call makes a new fetch with the same six collaborators and returns the timed result
        // it produces.
        return Protection.fetchToken(fetcher, tokenSupplier, tokenReceiver, logEnabled, logger, clock);
    }
}
