// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.model;

import com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6;

public final class lambda$protection$0 {
    /** A failed fetch as a timed result, got at the failure's time and good for no time. */
    public static lambda$handleToken$5<lambda$createDefaultErrorHandlerMap$6<accept, ProtectionException>> protection(ProtectionException failure) {
        return new lambda$handleToken$5<>(lambda$createDefaultErrorHandlerMap$6.failure(failure), failure.time, 0);
    }
}
