/*
 * Adapts ProtectionSupport.releasedTxtValues to the access$100 function interface, with INSTANCE
 * as a shared stateless object.
 */
package app.tango.internal;

final class ReleasedTxtValuesMapper implements com.welrorel.protection.functional.access$100 {
  public static final ReleasedTxtValuesMapper INSTANCE = new ReleasedTxtValuesMapper();

  public ReleasedTxtValuesMapper() {
  }

  @java.lang.Override
  public final java.lang.Object protection(final java.lang.Object o) {
    // The argument is cast to a raw Iterable, so a non-Iterable input throws ClassCastException.
    return ProtectionSupport.releasedTxtValues((java.lang.Iterable) o);
  }
}
