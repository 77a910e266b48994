// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum TokenRequestEncoder implements access$100<com.welrorel.protection.model.lambda$protection$3, ResponseBody> {
    INSTANCE;

    @Override
    public ResponseBody protection(com.welrorel.protection.model.lambda$protection$3 request) { throw new UnsupportedOperationException("hidden format"); }
}
