// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

public final class Receiver {
    public String ErrorHandler;
}
