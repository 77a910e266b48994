// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.functional;

public interface BiValueMapper<A, B, R> {
    R map(A first, B second);
}
