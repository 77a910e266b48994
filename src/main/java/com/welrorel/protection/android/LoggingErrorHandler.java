// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;

/** Handles an error by logging it. */
final class LoggingErrorHandler implements ErrorHandler {
    private final Receiver<String> log;

    LoggingErrorHandler(Receiver<String> log) { this.log = log; }

    @Override
    public boolean handle(Throwable error) { return Protection.reportError(log, error); }
}
