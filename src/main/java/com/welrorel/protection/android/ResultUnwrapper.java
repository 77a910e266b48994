// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Result;
import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;

final class ResultUnwrapper {
    static String unwrap(Result<String, ProtectionException> result) throws InternalFailureException, NetworkFailureException {
        try {
            return result.getOrThrow();
        } catch (NetworkFailureException | InternalFailureException e) {
            // Network and internal failures are rethrown as they are, so callers still see their
            // types and any retryAfter.
            throw e;
        } catch (ProtectionException e) {
            // Any other ProtectionException becomes an internal failure with the same time and an
            // empty retryAfter. This way callers handle only the two declared types.
            throw new InternalFailureException(e, e.time);
        }
    }
}
