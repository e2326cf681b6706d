package edu.velnero.shared.util.sort;

/**
 * InsertionSorter is an O(n\<sup\>2</sup>) sort algorithm that runs in "average"
 * case time for sorted lists (needs only a constant number of swaps in this
 * case).  Should be used when the array is small.
 */
public class InsertionSorter implements Sorter {


  private void _sort(Object[] array,
                     int from,
                     int len,
                     Comparator comparator) {

    // Optimization: makes sure the min value is in the first cell
    // already, following which only greater than tests are needed in the rest
    // of the loops.  Basically, this loop swaps the minimum value with
    // the array[from] element.

    int to = from + len;
    if (len <= 0) {
      return;
    }
    // Moves the minimum to array[from] so that it acts as a sentinel for the insertion loop below.
    Object min = array[from];
    int minIdx = from;

    for (int i = from + 1; i < to; ++i) {
      if (comparator.compare(min, array[i]) > 0) {
        min = array[i];
        minIdx = i;
      }
    }

    Object tmp = array[from];
    array[from] = array[minIdx];
    array[minIdx] = tmp;

    // Start from the second element, so we can avoid the lesser than min test.
    for (int i = from + 2; i < to; ++i) {
      Object o = array[i];
      int j = i;

      // Needs no j > from bound: the loop stops by j == from + 1 at the latest, since array[from]
      // is never greater than o.
      while(comparator.compare(array[j-1], o) > 0) {
        array[j] = array[j-1];
        --j;
      }
      array[j] = o;
    }

  }


  public static void main(String[] args) {
    if (SortTester.testAll(new InsertionSorter())) {
      System.exit(0); 
    } else {
      System.exit(-1);
    }
  }


  public void sort(Object[] array,
                   int from,
                   int len,
                   Comparator comparator) {
    _sort(array, from, len, comparator);
  }



  public void sort(Object[] array, Comparator comparator) {
    sort(array, 0, array.length, comparator);
  }

}
