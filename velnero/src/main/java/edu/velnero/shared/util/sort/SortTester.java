package edu.velnero.shared.util.sort;

import java.util.Arrays;

/**
 * SortTester checks a Sorter against a set of test arrays, through both of
 * its sort forms, and prints each case that fails.
 */
public class SortTester {

  /**
   * Orders Integers by value.
   */
  private static final Comparator _INT_COMPARATOR = new Comparator() {
    public int compare(Object l, Object r) {
      return ((Integer) l).compareTo((Integer) r);
    }
  };

  private static final String[][] _STRING_ARRAYS = {
    { "one" },
    { "b", "a" },
    { "a", "b", "c", "d", "e" },
    { "e", "d", "c", "b", "a" },
    { "pear", "apple", "fig", "apple", "kiwi", "Fig", "date", "pear" },
    { "x", "x", "x", "x" },
  };

  private static final Integer[][] _INT_ARRAYS = {
    { 5, -3, 12, 0, 7, 7, -20, 100, 1, 9, 2 },
    { 3, 1, 2 },
  };


  /**
   * Checks that array is in order from index from, for len elements.
   */
  private static boolean _isSorted(Object[] array, int from, int len,
                                   Comparator comparator) {
    for (int i = from + 1; i < from + len; ++i) {
      if (comparator.compare(array[i-1], array[i]) > 0) {
        return false;
      }
    }
    return true;
  }


  /**
   * Sorts a copy of the array whole, then a copy of its middle part, and
   * checks the results.
   */
  private static boolean _test(Sorter sorter, Object[] orig,
                               Comparator comparator) {
    boolean ok = true;

    Object[] whole = (Object[]) orig.clone();
    sorter.sort(whole, comparator);
    Object[] expected = (Object[]) orig.clone();
    Arrays.sort(expected);
    if (!Arrays.equals(whole, expected)) {
      System.out.println("Failed sorting " + Arrays.asList(orig) + ": got " +
                         Arrays.asList(whole));
      ok = false;
    }

    if (orig.length > 2) {
      int from = 1;
      int len  = orig.length - 2;
      Object[] part = (Object[]) orig.clone();
      sorter.sort(part, from, len, comparator);

      Object[] sortedPart = new Object[len];
      System.arraycopy(part, from, sortedPart, 0, len);
      Object[] origPart = new Object[len];
      System.arraycopy(orig, from, origPart, 0, len);
      Arrays.sort(origPart);

      if (!_isSorted(part, from, len, comparator) ||
          !Arrays.equals(sortedPart, origPart) ||
          (part[0] != orig[0]) ||
          (part[part.length-1] != orig[orig.length-1])) {
        System.out.println("Failed sorting " + Arrays.asList(orig) +
                           " from " + from + " for " + len + ": got " +
                           Arrays.asList(part));
        ok = false;
      }
    }
    return ok;
  }


  /**
   * Runs every test array through the sorter, and returns whether all of
   * them came out in order.
   */
  public static boolean testAll(Sorter sorter) {
    boolean ok = true;
    Comparator strComp = new StringComparator();
    for (int i = 0; i < _STRING_ARRAYS.length; ++i) {
      ok &= _test(sorter, _STRING_ARRAYS[i], strComp);
    }
    for (int i = 0; i < _INT_ARRAYS.length; ++i) {
      ok &= _test(sorter, _INT_ARRAYS[i], _INT_COMPARATOR);
    }
    System.out.println(sorter.getClass().getName() +
                       (ok ? ": all tests passed." : ": some tests failed."));
    return ok;
  }

}
