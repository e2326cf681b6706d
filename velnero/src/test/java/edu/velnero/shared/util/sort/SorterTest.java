package edu.velnero.shared.util.sort;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Sorts through the Sorter interface with each sorter, in both forms.
 */
public class SorterTest {

  private static void _checkSorter(Sorter sorter) {
    Comparator comp = new StringComparator();

    String[] whole = { "pear", "apple", "fig", "apple", "Kiwi", "date" };
    sorter.sort(whole, comp);
    assertArrayEquals(new String[] { "Kiwi", "apple", "apple", "date", "fig", "pear" }, whole);

    // Only the 4 elements from index 1 are sorted; the ends stay where they are.
    String[] part = { "z", "d", "b", "c", "a", "0" };
    sorter.sort(part, 1, 4, comp);
    assertArrayEquals(new String[] { "z", "a", "b", "c", "d", "0" }, part);
  }

  @Test
  public void quickSorterSortsWholeArrayAndRange() {
    _checkSorter(new QuickSorter());
  }

  @Test
  public void insertionSorterSortsWholeArrayAndRange() {
    _checkSorter(new InsertionSorter());
  }

}
