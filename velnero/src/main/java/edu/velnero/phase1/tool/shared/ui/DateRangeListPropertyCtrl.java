package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.shared.gui.calendar.YearMonthDay;
import edu.velnero.shared.gui.calendar.YearMonthDayRange;
import edu.velnero.shared.util.DateRange;
import edu.velnero.shared.util.DiscreteRangeModel;
import edu.velnero.shared.util.DiscreteRangeModelEvent;
import edu.velnero.shared.util.DiscreteRangeModelListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * A controller which links an {@link IP1Node} property whose type is the
 * generic collections {@link List} interface.  The elements in the list
 * produced by the {@link IP1Node} must be {@link DateRange} instances.
 *
 */
public final class DateRangeListPropertyCtrl {

    /**
     * Shared by every reflective call. The getter takes no arguments, and the single setter
     * argument is overwritten on each set.
     */
    private final Object[] getArgs = new Object[0];
    private final Object[] setArgs = new Object[1];

    private IP1Node _p1Node;
    private String _propertyName;
    private Class _p1NodeClass;

    private DiscreteRangeModel _rangeModel;
    private TimeZone _tz;
    private Calendar _calendar;

    private PropertyCtrlSupport _pcs;

    private PropertyChangeListener _propListener;
    private DiscreteRangeModelListener _modelListener;

    public DateRangeListPropertyCtrl(Class p1NodeClass,
                                     String propertyName,
                                     DiscreteRangeModel rangeModel,
                                     TimeZone tz) {
        _p1NodeClass = p1NodeClass;
        _propertyName = propertyName;
        _rangeModel = rangeModel;
        // TimeZone is mutable, so it is cloned. Later changes to the caller's instance cannot
        // shift the date conversions done here.
        _tz = (TimeZone) tz.clone();

        // One calendar does the conversions both ways. Setting it to _tz means day boundaries are
        // taken in that zone, not the JVM default.
        _calendar = new GregorianCalendar();
        _calendar.setTimeZone(_tz);

        _propListener = new PropChangeListener();
        _modelListener = new DiscreteRangeListener();
        // Edits to the model are written back through updateProperty. That does nothing until edit
        // binds a node.
        _rangeModel.addDiscreteRangeModelListener(_modelListener);
    }

    /**
     * Keeps only the calendar date of the instant as seen in _tz, and drops the time of day. MONTH
     * is zero-based, so January gives 0. _getDate sets the same field back, so the round trip
     * stays consistent.
     */
    private YearMonthDay _getYearMonthDay(Date d) {
        _calendar.clear();
        _calendar.setTime(d);
        return new YearMonthDay(_calendar.get(Calendar.YEAR),
                                _calendar.get(Calendar.MONTH),
                                _calendar.get(Calendar.DATE));
    }

    /**
     * Every element of the list must be a DateRange, or the cast throws ClassCastException. The
     * model listener is detached so that setDiscreteRanges does not fire modelChanged and write
     * the same ranges back to the node.
     */
    private void _setRanges(List l) {
        // Assume the list elements are DateRange objects.
        _rangeModel.removeDiscreteRangeModelListener(_modelListener);
        try {
        // TreeSet keeps the ranges in their natural order and keeps one of any that compare equal.
        // Two DateRanges that differ only in time of day can therefore end up as a single entry.
        Set s = new TreeSet();
        for (Iterator it=l.iterator(); it.hasNext();) {
            DateRange dr = (DateRange) it.next();
            s.add(new YearMonthDayRange(
                            _getYearMonthDay(dr.getStartDate()),
                            _getYearMonthDay(dr.getEndDate())));
        }
        _rangeModel.setDiscreteRanges(s);
        } finally {
            _rangeModel.addDiscreteRangeModelListener(_modelListener);
        }
    }


    class PropChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            updateComponent();
        }
    }

    class DiscreteRangeListener implements DiscreteRangeModelListener {

        /**
         * clear() is needed because setTime in _getYearMonthDay leaves hour, minute, second and
         * millisecond set. Without it, those fields would leak into this result. The returned Date
         * is 00:00 of that day in _tz, even for the end of a range.
         */
        private Date _getDate(YearMonthDay ymd) {
            _calendar.clear();
            _calendar.set(Calendar.YEAR, ymd.year);
            _calendar.set(Calendar.MONTH, ymd.month);
            _calendar.set(Calendar.DATE, ymd.day);
            return _calendar.getTime();
        }

        public void addBegin(DiscreteRangeModelEvent event) {
            // do nothing
        }

        /**
         * Rebuilds the whole list from the model's full set on every change. The list order
         * follows the set's iteration order.
         */
        public void modelChanged(DiscreteRangeModelEvent event) {
            DiscreteRangeModel model = (DiscreteRangeModel) event.getSource();
            Set s = model.getDiscreteRanges();

            List l = new ArrayList();
            for (Iterator it=s.iterator(); it.hasNext();) {
                YearMonthDayRange ymdr = (YearMonthDayRange) it.next();
                l.add(new DateRange(_getDate((YearMonthDay) ymdr.getStart()),
                                    _getDate((YearMonthDay) ymdr.getEnd())));
            }

            // updateProperty detaches the property listener around the write. The node's change
            // event therefore does not rebuild the model while this event is still being handled.
            updateProperty(l);
        }
    }

    /**
     * Create the <code>PropertyCtrlSupport</code> for use by this instance.
     * By default, a <code>PropertyCtrlSupport</code> instance is created and
     * returned.  If you wish to override this methods implementation, but still
     * wish to use the <code>PropertyCtrlSupport</code> type, then feel free.
     *
     * @param p1NodeClass the class of the <code>IP1Node</code> to be accessed
     * through this controller
     *
     * @param propertyName the name of the <code>IP1Node</code> property
     * to be accessed through this instance
     *
     * @return the <code>PropertyCtrlSupport</code> instance used by this instance
     */
    protected PropertyCtrlSupport createPropertyCtrlSupport(Class p1NodeClass,
                                                            String propertyName) {
        return new PropertyCtrlSupport(p1NodeClass,
                                       propertyName,
                                       List.class);
    }

    /**
     * Bind this controller to the given <code>IP1Node</code> and
     * update the range model based on the current value of the
     * <code>IP1Node</code> property.
     *
     * @param p1Node the <code>IP1Node</code> to which the controller
     * should bind, or <code>null</code> if no binding should occur.
     *
     * @throws IllegalArgumentException if <code>p1Node</code> is neither
     * <code>null</code> nor an instance of the <code>Class</code> specified
     * when this controller was constructed
     */
    public final void edit(IP1Node p1Node) throws IllegalArgumentException {
        // null is accepted and means unbind.
        if ((p1Node != null) && (!_p1NodeClass.isInstance(p1Node))) {
            throw new IllegalArgumentException(new StringBuffer("Excpected a ")
                                                    .append(_p1NodeClass.getName())
                                                    .append(" instance, but got a ")
                                                    .append(p1Node.getClass().getName())
                                                    .toString());
        }

        // The listener is taken off the previous node first, so that node no longer drives this
        // model.
        if (_p1Node != null) {
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
        } // if

        _p1Node = p1Node;

        if (_p1Node != null) {
            _p1Node.addPropertyChangeListener(_propertyName, _propListener);
        } // if

        // Always refreshes. With a null node this clears the model.
        updateComponent();
    }

    /**
     * Retrieves the list of <code>DateRange</code> values of the
     * <code>IP1Node</code> property managed by this controller.
     *
     * @param p1Node the <code>IP1Node</code> from which the property must be
     * queried
     *
     * @return the list associated to the specified <code>IP1Node</code>
     * property, or an empty list if the property has no get method
     *
     * @throws Exception of MANY different types, any of which would indicate
     * a problem querying the property value
     */
    protected List getProperty(IP1Node p1Node) throws Exception {
        Method m = getPropertyCtrlSupport().getGetMethod();
        if (m != null) {
            // The getter's result is cast, so it must return a List.
            return (List) m.invoke(p1Node, getArgs);
        } else {
            return new ArrayList();
        }
    }

    /**
     * Returns the <code>PropertyCtrlSupport</code> instance used by
     * this instance to perform the property set and get operations.  One
     * use of the <code>PropertyCtrlSupport</code> is to indicate whether
     * or not it is possible to use the get or set methods of a particular
     * <code>IP1Node</code> property.
     *
     * @return the <code>PropertyCtrlSupport</code> instance used by this
     * instance
     */
    public final PropertyCtrlSupport getPropertyCtrlSupport() {
        // Created on first use and then reused for every get and set.
        if (_pcs == null) {
            _pcs = createPropertyCtrlSupport(_p1NodeClass, _propertyName);
        }
        return _pcs;
    }

    /**
     * Sets the list of <code>DateRange</code> values of the
     * <code>IP1Node</code> property managed by this controller.  If the
     * property has no <code>set</code> method, no operation occurs.
     *
     * @param p1Node the <code>IP1Node</code> on which the property must be
     * set
     *
     * @param dr the list of <code>DateRange</code> values to be associated
     * to the specified <code>IP1Node</code> property
     *
     * @throws Exception of MANY different types, any of which would indicate
     * a problem setting the property's value
     */
    protected void setProperty(IP1Node p1Node, List dr) throws Exception {
        Method m = getPropertyCtrlSupport().getSetMethod();
        if (m != null) {
            // The list is passed as it is, so the node receives the same object the caller
            // supplied.
            setArgs[0] = dr;
            m.invoke(p1Node, setArgs);
        }
    }

    /**
     * Updates the range model managed by this controller based on the
     * current property value of the <code>IP1Node</code> to which this controller
     * is bound (if any).  If no <code>IP1Node</code> is bound to this
     * controller, the range model is cleared.
     *
     * If there is an exception thrown when calling <code>getProperty</code>,
     * the exception is not propagated but is caught and suppressed.
     */
    public final void updateComponent() {

        if (_p1Node == null) {
            _rangeModel.clear();
            return;
        } // if

        // Starting from an empty list means a missing getter or a failed read empties the model.
        // The previous ranges are not kept.
        List l = new ArrayList();
        PropertyCtrlSupport pcs = getPropertyCtrlSupport();
        if (pcs.getGetMethod() != null) {
            try {

                l = getProperty(_p1Node);

            } catch (Exception ex) {
                // dont propagate it
            } // try .. catch
        } // if

        _setRanges(l);
    }

    /**
     * Propagates the given list of ranges to the <code>IP1Node</code> to
     * which this controller is bound (if any).  If no <code>IP1Node</code>
     * is bound to this controller, no operation occurs.
     *
     * If there is an exception thrown when calling <code>setProperty</code>,
     * the exception is logged but not propagated.
     */
    public final void updateProperty(List l) {

        if (_p1Node == null) return;

        PropertyCtrlSupport pcs = getPropertyCtrlSupport();
        if (pcs.getSetMethod() != null) {

            // Since we'd like to ignore changes to the property while
            // we are setting the value, temporarily remove the
            // property listener.
            _p1Node.removePropertyChangeListener(_propertyName, _propListener);
            try {
                setProperty(_p1Node, l);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Re-attached in finally so that a throwing setter does not leave the model deaf
                // to later changes on the node.
                _p1Node.addPropertyChangeListener(_propertyName, _propListener);
            } // try .. catch .. finally
        } // if
    }

}
