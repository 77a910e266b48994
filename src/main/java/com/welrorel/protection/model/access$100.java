// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

/** The phases the SDK times; the constant keeps its hidden name. */
public enum access$100 {
    Receiver
}
