/*
 * Chooses a fallback value when the preferred one is null.
 */
package app.tango.internal;

public final class Nulls {
  private static int savedState;
  private static int lastState;
  static {
    savedState = 1;
  }

  /**
   * Returns value1 unless it is null, in which case value2 is returned as is, even if it is also
   * null; for example, (null, 7) gives 7 and (4, 7) gives 4.
   */
  public static <T> T firstNonNull(final T value1, final T value2) {
    final int next = savedState + 111;
    final int state = next % 128;
    lastState = state;
    if (next % 2 != 0) {
      int unused = 94 / 0;
    }
    if ((value1 == null)) {
      savedState = (state + 31) % 128;
      return value2;
    }
    final int found = state + 11;
    savedState = found % 128;
    if (found % 2 == 0) {
      ((java.lang.Object) null).hashCode();
      throw null;
    }
    return value1;
  }
}
