// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.protection;

import com.welrorel.protection.functional.lambda$protection$4;

enum ChallengeParser implements lambda$protection$4<ResponseBody, com.welrorel.protection.model.protection, ProcessingException> {
    INSTANCE;

    @Override
    public com.welrorel.protection.model.protection BuildConfig(ResponseBody body) { throw new UnsupportedOperationException("hidden format"); }
}
