// Written from its callers in the protection SDK; only the members they use.
package app.tango.o;

import com.welrorel.protection.functional.ErrorHandler;
import com.welrorel.protection.model.isSubclassErrorHandlingOn;

/** The running sum of weight times setting (TokenEncoder.accumulateProduct). */
enum ProductSumFunction implements ErrorHandler<Integer, isSubclassErrorHandlingOn, Integer> {
    INSTANCE;

    @Override
    public Integer getToken(Integer total, isSubclassErrorHandlingOn pair) { return TokenEncoder.accumulateProduct(total, pair); }
}
