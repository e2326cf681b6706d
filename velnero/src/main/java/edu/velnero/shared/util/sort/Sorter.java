/*
 * Sorts a whole Object array, or len elements starting at from, by a Comparator.
 */
package edu.velnero.shared.util.sort;

public interface Sorter {


  void sort(Object[] array,
            int from,
            int len,
            Comparator comparator);


  void sort(Object[] array, Comparator comparator);



}
