package edu.velnero.shared.util.sort;

/**
 * A Comparator that sorts strings.
 */
public class StringComparator implements Comparator {

  public int compare(Object left, Object right) {
    // Non-String arguments throw ClassCastException, and the ordering is String.compareTo, so it
    // is case-sensitive.
    return ((String) left).compareTo((String) right);
  }

}
