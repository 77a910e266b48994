// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

public final class InternalFailureException extends ProtectionException {
    /** How long (ms) to wait before asking again, when the server said. */
    public final isSubclassErrorHandlingOn<Long> retryAfter;

    public InternalFailureException(Throwable cause, long time) { this(cause, time, isSubclassErrorHandlingOn.getToken()); }

    public InternalFailureException(Throwable cause, long time, isSubclassErrorHandlingOn<Long> retryAfter) {
        super(cause, time);
        this.retryAfter = retryAfter;
    }
}
