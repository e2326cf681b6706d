/*
 * Recursive quicksort over an inclusive index range, partitioning around the value of the middle
 * element; the public sort converts from and len into that range.
 */
package edu.velnero.shared.util.sort;

public class QuickSorter implements Sorter {

  private void _sort(Object[] array, int from, int to, Comparator comparator) {

    int ll = from;
    int ul = to;

    if (to > from) {
      Object midVal = array[(from + to) / 2];
      while (ll <= ul) {
        while ((ll < to) && (comparator.compare(array[ll], midVal) < 0)) {
          ++ll;
        }
        while ((ul > from) && (comparator.compare(array[ul], midVal) > 0)) {
          --ul;
        }
        // Elements equal to midVal stop both scans and are swapped, which splits runs of equal
        // keys between the two halves.
        if (ll <= ul) {
          Object tempVal = array[ll];
          array[ll] = array[ul];
          array[ul] = tempVal;
          ++ll;
          --ul;
        }
      }
      // After the loop ul is below ll, so from..ul and ll..to are sorted separately.
      if (from < ul) {
        _sort(array, from, ul, comparator);
      }
      if (ll < to) {
        _sort(array, ll, to, comparator);
      }
    }
  }


  public static void main(String[] args) {
    if (SortTester.testAll(new QuickSorter())) {
      System.exit(0);
    } else {
      System.exit(-1);
    }
  }


  public void sort(Object[] array,
                   int from,
                   int len,
                   Comparator comparator) {
    // Example: from 2, len 5 sorts indices 2 to 6; len 0 gives to below from, so nothing happens.
    _sort(array, from, (from + len) - 1, comparator);
  }



  public void sort(Object[] array, Comparator comparator) {
    sort(array, 0, array.length, comparator);
  }

}
