/*
 * Measures how long keyed sections take and keeps the latest result for each key. create builds a
 * recorder over Clocks.DEFAULT. open takes a starting reading from that source for a key and
 * returns a Measurement. Closing the Measurement stores the difference between a fresh reading and
 * the start in the recorder's map, replacing any earlier value for that key. snapshot exposes the
 * map as a read-only live view, and Measurement reaches the outer source and map through the
 * static accessors sourceOf and entriesOf.
 */
package app.tango.internal;

public final class DurationRecorder {

  /**
   * Holds the latest difference per key; measuring the same key again overwrites its earlier
   * entry, and the plain HashMap has no locking.
   */
  private final java.util.HashMap<com.welrorel.protection.model.access$100, java.lang.Long> entries  = new java.util.HashMap<>();

  /**
   * Supplies readings through getToken; stored results are differences of two readings, in
   * whatever unit this source counts.
   */
  private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<java.lang.Long> source;

  private DurationRecorder(final com.welrorel.protection.functional.setSubclassErrorHandlingOn<java.lang.Long> source) {
    this.source = source;
  }
  private static int current;
  private static int pending;
  static {
    current = 0;
    pending = 1;
  }

  static com.welrorel.protection.functional.setSubclassErrorHandlingOn<java.lang.Long> sourceOf(final DurationRecorder recorder) {
    final int state = current;
    pending = (state + 51) % 128;
    final com.welrorel.protection.functional.setSubclassErrorHandlingOn<java.lang.Long> source = recorder.source;
    final int next = state + 7;
    pending = next % 128;
    if (next % 2 == 0) {
      ((java.lang.Object) null).hashCode();
      throw null;
    }
    return source;
  }

  static java.util.HashMap<com.welrorel.protection.model.access$100, java.lang.Long> entriesOf(final DurationRecorder recorder) {
    final int state = (pending + 65) % 128;
    current = state;
    final java.util.HashMap<com.welrorel.protection.model.access$100, java.lang.Long> entries = recorder.entries;
    final int next = state + 107;
    pending = next % 128;
    if (next % 2 == 0) {
      ((java.lang.Object) null).hashCode();
      throw null;
    }
    return entries;
  }

  /**
   * The constructor is private, so this is the way to obtain a recorder, and it always uses
   * Clocks.DEFAULT as the source.
   */
  public static DurationRecorder create() {
    final DurationRecorder recorder = new DurationRecorder(Clocks.DEFAULT);
    current = (pending + 77) % 128;
    return recorder;
  }

  /**
   * The start reading is taken now, in the Measurement constructor. Because Measurement is
   * AutoCloseable, a try-with-resources block around the work records its span when the block
   * exits.
   */
  public final Measurement open(final com.welrorel.protection.model.access$100 key) {
    final Measurement measurement = new Measurement(key, (byte) 0);
    current = (pending + 95) % 128;
    return measurement;
  }

  public final java.util.Map<com.welrorel.protection.model.access$100, java.lang.Long> snapshot() {
    final int first = pending + 57;
    current = first % 128;
    // unmodifiableMap wraps the map rather than copying it, so entries stored after this call also
    // appear in the returned map, while callers cannot change it.
    final java.util.Map<com.welrorel.protection.model.access$100, java.lang.Long> map = java.util.Collections.unmodifiableMap(this.entries);
    if (first % 2 != 0) {
      int unused = 67 / 0;
    }
    final int second = pending + 79;
    current = second % 128;
    if (second % 2 != 0) {
      throw null;
    }
    return map;
  }

  public final class Measurement implements java.lang.AutoCloseable {
    private static int nextId;
    private static int counter;
    static {
      nextId = 0;
      counter = 1;
    }


    private final long startValue;

    private final com.welrorel.protection.model.access$100 key;

    /**
     * Captures the enclosing recorder so close can reach its source and its map.
     */
    private DurationRecorder outer = DurationRecorder.this;

    /**
     * The byte argument only selects this package-visible overload, which delegates to the private
     * constructor.
     */
    Measurement(final com.welrorel.protection.model.access$100 key, final byte b0) {
      this(key);
    }

    private Measurement(final com.welrorel.protection.model.access$100 key) {
      this.key = key;
      this.startValue = DurationRecorder.sourceOf(DurationRecorder.this).getToken().longValue();
    }

    // Stores the value elapsed since this measurement was opened under its key.
    @java.lang.Override
    public final void close() {
      counter = (nextId + 1) % 128;
      // For example, a start reading of 1000 and a reading of 1250 at close store 250 under the
      // key; closing again later stores a larger difference measured from the same start.
      DurationRecorder.entriesOf(this.outer).put(this.key, DurationRecorder.sourceOf(this.outer).getToken().longValue() - this.startValue);
      final int next = nextId + 35;
      counter = next % 128;
      if (next % 2 == 0) {
        throw null;
      }
    }

  }
}
