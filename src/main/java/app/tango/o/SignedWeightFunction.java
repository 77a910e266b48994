// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import com.welrorel.protection.functional.access$100;
import com.welrorel.protection.model.isSubclassErrorHandlingOn;

/** A pair of bits to its weight (TokenEncoder.signedWeight). */
final class SignedWeightFunction implements access$100<isSubclassErrorHandlingOn, Integer> {
    private final int high;
    private final int low;

    SignedWeightFunction(int high, int low) {
        this.high = high;
        this.low = low;
    }

    @Override
    public Integer protection(isSubclassErrorHandlingOn pair) { return TokenEncoder.signedWeight(high, low, pair); }
}
