package edu.velnero.shared.util.sort;

/**
 * Comparators provides comparison functionality used by Sorter objects.
 */
public interface Comparator {

  /**
   * Implementation of the comparator computes whether the first object
   * is "greater than" (return > 0), "equals" (return == 0), or "less than"
   * (return < 0) the second.
   */
  public int compare(Object l, Object r);

}
