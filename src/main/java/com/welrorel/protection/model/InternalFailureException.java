// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

public final class InternalFailureException extends ProtectionException {
    public InternalFailureException(Throwable cause, long time) { super(cause, time); }
}
