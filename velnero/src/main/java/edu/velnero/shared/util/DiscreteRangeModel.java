package edu.velnero.shared.util;

import edu.velnero.shared.gui.calendar.YearMonthDay;
import edu.velnero.shared.gui.calendar.YearMonthDayRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A set of ranges of days, kept in order.  An added range is merged with the
 * ranges it overlaps or touches, so the set never holds two ranges that
 * share or neighbour a day.
 */
public class DiscreteRangeModel {

  private TreeSet _ranges = new TreeSet();
  private EventSupport _eventSupport =
    new EventSupport(DiscreteRangeModelListener.class, DiscreteRangeModelEvent.class);

  public void addDiscreteRangeModelListener(DiscreteRangeModelListener l) {
    _eventSupport.addListener(l);
  }

  public void removeDiscreteRangeModelListener(DiscreteRangeModelListener l) {
    _eventSupport.removeListener(l);
  }

  private void _fire(String methodName) {
    _eventSupport.fireEvent(new DiscreteRangeModelEvent(this), methodName);
  }

  /**
   * Returns a read-only view of the ranges, which are YearMonthDayRanges.
   */
  public Set getDiscreteRanges() {
    return Collections.unmodifiableSet(_ranges);
  }

  /**
   * Replaces the ranges with those of the set, merged as addRange merges
   * them, and tells the listeners.
   */
  public void setDiscreteRanges(Set ranges) {
    _ranges.clear();
    for (Iterator it = ranges.iterator(); it.hasNext();) {
      _merge((YearMonthDayRange) it.next());
    }
    _fire("modelChanged");
  }

  /**
   * Adds the range, merging it with those it overlaps or touches; listeners
   * are told when the add begins and when it is done.
   */
  public void addRange(YearMonthDayRange range) {
    _fire("addBegin");
    _merge(range);
    _fire("modelChanged");
  }

  private void _merge(YearMonthDayRange range) {
    YearMonthDay start = range.getStartYearMonthDay();
    YearMonthDay end = range.getEndYearMonthDay();
    List joined = new ArrayList();
    for (Iterator it = _ranges.iterator(); it.hasNext();) {
      YearMonthDayRange r = (YearMonthDayRange) it.next();
      // r and the range share or neighbour a day unless one ends before the other begins.
      if (r.getEndYearMonthDay().nextDay().compareTo(start) >= 0 &&
          end.nextDay().compareTo(r.getStartYearMonthDay()) >= 0) {
        joined.add(r);
        if (r.getStartYearMonthDay().compareTo(start) < 0) start = r.getStartYearMonthDay();
        if (r.getEndYearMonthDay().compareTo(end) > 0) end = r.getEndYearMonthDay();
      }
    }
    _ranges.removeAll(joined);
    _ranges.add(new YearMonthDayRange(start, end));
  }

  /**
   * Removes the range, if it is one of the model's, and tells the
   * listeners.
   */
  public void removeRange(YearMonthDayRange range) {
    if (_ranges.remove(range)) {
      _fire("modelChanged");
    }
  }

  /**
   * Removes every range and tells the listeners.
   */
  public void clear() {
    _ranges.clear();
    _fire("modelChanged");
  }
}
