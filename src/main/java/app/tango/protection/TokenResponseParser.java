// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.protection;

import com.welrorel.protection.functional.lambda$protection$4;

enum TokenResponseParser implements lambda$protection$4<ResponseBody, com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException> {
    INSTANCE;

    @Override
    public com.welrorel.protection.model.accept BuildConfig(ResponseBody body) { throw new UnsupportedOperationException("hidden format"); }
}
