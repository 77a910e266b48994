// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

enum DefaultRequestConfig {
    INSTANCE
}
