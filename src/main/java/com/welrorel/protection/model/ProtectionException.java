// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** A failure of the protection SDK, with the time (clock ms) it happened. */
public class ProtectionException extends Exception {
    public final long time;

    public ProtectionException(Throwable cause, long time) {
        super(cause);
        this.time = time;
    }
}
