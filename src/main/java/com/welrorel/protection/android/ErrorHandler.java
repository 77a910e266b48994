// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

/** Handles a throwable raised while fetching a token; true when handled. */
public interface ErrorHandler {
    boolean handle(Throwable error);
}
