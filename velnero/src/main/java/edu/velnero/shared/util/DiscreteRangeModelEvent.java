package edu.velnero.shared.util;

import java.util.EventObject;

/**
 * An event of a DiscreteRangeModel, which is its source.
 */
public class DiscreteRangeModelEvent extends EventObject {
  public DiscreteRangeModelEvent(DiscreteRangeModel source) {
    super(source);
  }
}
