// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum ComponentMapper implements access$100<ClientConfig, ComponentHandle> {
    INSTANCE;

    @Override
    public ComponentHandle protection(ClientConfig value) { return TokenFetcher.callCreateTrackDrawable(value); }
}
