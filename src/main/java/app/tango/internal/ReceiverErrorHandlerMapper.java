/*
 * Adapts ProtectionSupport.getErrorHandler to the single-method access$100 interface so it can be
 * passed as a function object, with INSTANCE as a shared stateless copy.
 */
package app.tango.internal;

final class ReceiverErrorHandlerMapper implements com.welrorel.protection.functional.access$100 {
  public static final ReceiverErrorHandlerMapper INSTANCE = new ReceiverErrorHandlerMapper();

  public ReceiverErrorHandlerMapper() {
  }

  @java.lang.Override
  public final java.lang.Object protection(final java.lang.Object o) {
    // The argument must be a Receiver; any other type fails this cast with ClassCastException.
    return ProtectionSupport.getErrorHandler((com.welrorel.protection.model.Receiver) o);
  }
}
