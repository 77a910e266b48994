// Written from its callers in the protection SDK. Which of TokenEncoder's encodings it applies is hidden in
// the SDK's encoded names, which are not decoded here: called, it fails plainly.
package app.tango.o;

import com.welrorel.protection.functional.access$100;

enum CollectionItemEncoder implements access$100<Object, byte[]> {
    INSTANCE;

    @Override
    public byte[] protection(Object value) { throw new UnsupportedOperationException("hidden encoding"); }
}
