/*
 * Carries an int together with an on/off flag. Both are set by the constructor and have no
 * setters, and two getters expose them unchanged.
 */
package app.tango.internal;

public final class FlaggedValue {
  private int value;

  private boolean enabled;

  public FlaggedValue(final int value, final boolean enabled) {
    this.value = value;
    this.enabled = enabled;
  }
  private static int stateC;
  private static int lastIndex;
  static {
    stateC = 1;
  }

  /**
   * Returns the stored int as given; the static counters updated around the read do not influence
   * the result.
   */
  public final int getValue() {
    final int state = (stateC + 105) % 128;
    lastIndex = state;
    final int value = this.value;
    stateC = (state + 117) % 128;
    return value;
  }

  public final boolean isEnabled() {
    final int state = (stateC + 97) % 128;
    lastIndex = state;
    final boolean enabled = this.enabled;
    stateC = (state + 37) % 128;
    return enabled;
  }
}
