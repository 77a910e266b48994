// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Result;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Timed;
import com.welrorel.protection.model.Token;

/**
 * Ties one timed fetch result to a Protection, so that each token passed to accept goes to
 * storeResult along with that same result.
 */
final class StoreTokenCallback implements Receiver<Token> {
    private final Protection protection;
    private final Timed<Result<Token, ProtectionException>> timedResult;

    StoreTokenCallback(Protection protection, Timed<Result<Token, ProtectionException>> timedResult) {
        this.protection = protection;
        this.timedResult = timedResult;
    }

    @Override
    public void accept(Token token) { protection.storeResult(timedResult, token); }
}
