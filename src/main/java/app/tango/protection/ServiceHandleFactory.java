// Written from its callers in the protection SDK. What it does is hidden in the SDK's encoded names and
// strings, which are not decoded here: called, it fails plainly.
package app.tango.protection;

final class ServiceHandleFactory {
    ServiceHandle create(ClientConfig config) { throw new UnsupportedOperationException("hidden"); }
}
