// Written from its callers in the protection SDK; only the members they use.
package com.welrorel.protection.android;

import java.util.Random;

/** Pads a token's text with a random suffix, so that each header value differs. */
final class RandomTokenFormat {
    private final Random random;

    RandomTokenFormat(Random random) { this.random = random; }

    String format(String token) { return token + ":" + Integer.toHexString(random.nextInt()); }
}
