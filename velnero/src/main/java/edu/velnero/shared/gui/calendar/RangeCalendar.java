package edu.velnero.shared.gui.calendar;

import edu.velnero.shared.util.DiscreteRangeModel;
import edu.velnero.shared.util.DiscreteRangeModelEvent;
import edu.velnero.shared.util.DiscreteRangeModelListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A CalendarMonth with a number of range models, one of them active.
 * Dragging the mouse from one day to another adds the range of days to the
 * active model; a click on a day of one of the active model's ranges selects
 * that range, or unselects it.
 */
public class RangeCalendar extends CalendarMonth {

    private DiscreteRangeModel[] _rangeModels;
    private int _active;
    private List _selected = new ArrayList();
    private YearMonthDay _pressed;

    public RangeCalendar(CalendarModel model, int rangeCount) {
        super(model);
        _rangeModels = new DiscreteRangeModel[rangeCount];
        DiscreteRangeModelListener repaint = new DiscreteRangeModelListener() {
            public void addBegin(DiscreteRangeModelEvent event) {
            }
            public void modelChanged(DiscreteRangeModelEvent event) {
                // A selected range that was merged or removed is no longer selected.
                _selected.retainAll(_allRanges());
                repaint();
            }
        };
        for (int i = 0; i < rangeCount; ++i) {
            _rangeModels[i] = new DiscreteRangeModel();
            _rangeModels[i].addDiscreteRangeModelListener(repaint);
        }
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                _pressed = getDayAt(e.getPoint());
            }
            public void mouseReleased(MouseEvent e) {
                YearMonthDay released = getDayAt(e.getPoint());
                if (_pressed != null && released != null) {
                    _select(_pressed, released);
                }
                _pressed = null;
            }
        });
    }

    private List _allRanges() {
        List all = new ArrayList();
        for (int i = 0; i < _rangeModels.length; ++i) {
            all.addAll(_rangeModels[i].getDiscreteRanges());
        }
        return all;
    }

    private void _select(YearMonthDay from, YearMonthDay to) {
        YearMonthDayRange hit = getRange(_active, from);
        if (from.equals(to) && hit != null) {
            if (!_selected.remove(hit)) {
                _selected.add(hit);
            }
            repaint();
        } else {
            _rangeModels[_active].addRange(new YearMonthDayRange(from, to));
        }
    }

    public int getRangeCount() {
        return _rangeModels.length;
    }

    public DiscreteRangeModel getRangeModel(int index) {
        return _rangeModels[index];
    }

    /**
     * Returns the range of the model at index that holds the day, or null.
     */
    public YearMonthDayRange getRange(int index, YearMonthDay day) {
        for (Iterator it = _rangeModels[index].getDiscreteRanges().iterator(); it.hasNext();) {
            YearMonthDayRange r = (YearMonthDayRange) it.next();
            if (r.contains(day)) return r;
        }
        return null;
    }

    /**
     * Makes the model at index the one that new ranges go to.
     */
    public void setActiveRangeIndex(int index) {
        _active = index;
    }

    /**
     * Returns whether the day lies in a selected range.
     */
    public boolean isSelected(YearMonthDay day) {
        for (Iterator it = _selected.iterator(); it.hasNext();) {
            if (((YearMonthDayRange) it.next()).contains(day)) return true;
        }
        return false;
    }

    /**
     * Removes the selected ranges from their models.
     */
    public void removeRangeSelections() {
        List selected = new ArrayList(_selected);
        _selected.clear();
        for (Iterator it = selected.iterator(); it.hasNext();) {
            YearMonthDayRange r = (YearMonthDayRange) it.next();
            for (int i = 0; i < _rangeModels.length; ++i) {
                _rangeModels[i].removeRange(r);
            }
        }
        repaint();
    }

    /**
     * Removes every range of every model.
     */
    public void clearRangeModels() {
        _selected.clear();
        for (int i = 0; i < _rangeModels.length; ++i) {
            _rangeModels[i].clear();
        }
    }
}
