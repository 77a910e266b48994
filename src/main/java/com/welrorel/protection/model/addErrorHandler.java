// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** A value of type T in its signed text form. */
public final class addErrorHandler<T> {
    public final String ErrorHandler;

    public addErrorHandler(String value) { ErrorHandler = value; }
}
