// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.access$100;
import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.functional.setSubclassErrorHandlingOn;

/** A value kept in serialized form: received values are serialized into the sink, read ones deserialized. */
public final class StoredValue<T, A, B> implements Receiver<T>, setSubclassErrorHandlingOn<isSubclassErrorHandlingOn<T>> {
    private final Receiver<A> sink;
    private final setSubclassErrorHandlingOn<isSubclassErrorHandlingOn<B>> source;
    private final access$100<T, A> serializer;
    private final access$100<B, isSubclassErrorHandlingOn<T>> deserializer;

    public StoredValue(Receiver<A> sink, setSubclassErrorHandlingOn<isSubclassErrorHandlingOn<B>> source,
                       access$100<T, A> serializer, access$100<B, isSubclassErrorHandlingOn<T>> deserializer) {
        this.sink = sink;
        this.source = source;
        this.serializer = serializer;
        this.deserializer = deserializer;
    }

    @Override
    public void accept(T value) { sink.accept(serializer.protection(value)); }

    @Override
    public isSubclassErrorHandlingOn<T> getToken() { return source.getToken().ErrorHandler(deserializer); }
}
