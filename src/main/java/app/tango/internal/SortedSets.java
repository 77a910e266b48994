/*
 * Collects an Iterable into a new TreeSet, ordering elements by their natural compareTo.
 */
package app.tango.internal;

public final class SortedSets {

  private static int lastIndex;
  private static int lastValue;
  static {
    lastIndex = 1;
  }

  public static <E extends java.lang.Comparable<E>> java.util.Set<E> toSortedSet(final java.lang.Iterable<E> values) {
    // TreeSet drops elements that compare equal, so 3, 1, 3, 2 yields 1, 2, 3. An empty input
    // gives an empty set, and a null element fails when compared.
    final java.util.Set<E> result = new java.util.TreeSet<>();
    final java.util.Iterator<E> iterator = values.iterator();
    lastValue = (lastIndex + 25) % 128;
    while (iterator.hasNext()) {
      lastIndex = (lastValue + 113) % 128;
      result.add(iterator.next());
      lastIndex = (lastValue + 5) % 128;
    }
    lastIndex = (lastValue + 69) % 128;
    return result;
  }
}
