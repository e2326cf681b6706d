package edu.velnero.shared.util;

import java.util.EventListener;

/**
 * Is told when a DiscreteRangeModel begins to add a range, and when its
 * ranges have changed.
 */
public interface DiscreteRangeModelListener extends EventListener {
  public void addBegin(DiscreteRangeModelEvent event);
  public void modelChanged(DiscreteRangeModelEvent event);
}
