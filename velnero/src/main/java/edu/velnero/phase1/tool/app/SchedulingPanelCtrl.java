/*
 * Binds the scheduling page's widgets to the P1Scheduling record of the observatory being edited,
 * and keeps an HTML summary of the chosen date ranges in step with the range calendar. The
 * constructor connects each property control to a named property and registers one listener on all
 * three calendar range models. doEdit later points every control at the current scheduling record
 * and limits the calendar to the semester's months. Each change in any range model rebuilds the
 * whole summary from the semester and the three range sets, so _semester must be set before a
 * rebuild can run.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Scheduling;
import edu.velnero.phase1.tool.app.ui.SchedulingPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.ui.DateRangeListPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.P1TimePropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.gui.calendar.DefaultCalendarModel;
import edu.velnero.shared.gui.calendar.YearMonthDay;
import edu.velnero.shared.gui.calendar.YearMonthDayRange;
import edu.velnero.shared.util.CalendarUtil;
import edu.velnero.shared.util.DateRange;
import edu.velnero.shared.util.DiscreteRangeModelEvent;
import edu.velnero.shared.util.DiscreteRangeModelListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

final class SchedulingPanelCtrl extends AbstractPageCtrl {

    private SchedulingPanel             _schedulingPanel;
    private StringTextPropertyCtrl      _syncCommentCtrl;
    private StringTextPropertyCtrl      _impCommentCtrl;
    private P1TimePropertyCtrl          _minAllocationTimeCtrl;
    private P1TimePropertyCtrl          _futureTimeTimeCtrl;
    /**
     * Index 0 holds impossible dates, 1 optimal and 2 synchronous; each index matches the calendar
     * range model it edits and the order of the sections in the summary.
     */
    private DateRangeListPropertyCtrl[] _dateRangeCtrls;
    private P1Scheduling                _p1Scheduling;
    private boolean                     _showingSummary = false;
    /**
     * Semester limits read in doEdit; the summary builder dereferences it, so it must be non-null
     * by the time any range model reports a change.
     */
    private DateRange                   _semester;

    //_____________________________________________________________________
    //_________________________  CONSTRUCTORS  ____________________________
    //_____________________________________________________________________

    public SchedulingPanelCtrl(SchedulingPanel ui) {
        super(ui);

        _schedulingPanel = ui;
        _dateRangeCtrls = new DateRangeListPropertyCtrl[3];
        // The three date range controls share this GMT zone, the same zone the summary and doEdit
        // use to turn the semester dates into calendar fields.
        TimeZone tz = TimeZone.getTimeZone("GMT");

        // The string names the property this control edits.
        _dateRangeCtrls[0] = new DateRangeListPropertyCtrl(
                P1Scheduling.class,
                "ImpossibleDates",
                ui.getRangeCalendar().getRangeModel(0),
                tz
        );
        _dateRangeCtrls[1] = new DateRangeListPropertyCtrl(
                P1Scheduling.class,
                "OptimalDates",
                ui.getRangeCalendar().getRangeModel(1),
                tz
        );
        _dateRangeCtrls[2] = new DateRangeListPropertyCtrl(
                P1Scheduling.class,
                "SyncObservingDates",
                ui.getRangeCalendar().getRangeModel(2),
                tz
        );
        // One listener serves all three models, so a change in any of them rebuilds every section
        // of the summary, not only the one that changed.
        CalendarListener      cl = new CalendarListener();
        ui.getRangeCalendar().getRangeModel(0).addDiscreteRangeModelListener(cl);
        ui.getRangeCalendar().getRangeModel(1).addDiscreteRangeModelListener(cl);
        ui.getRangeCalendar().getRangeModel(2).addDiscreteRangeModelListener(cl);
        // Each string names the P1Scheduling property the control reads and writes; it must match
        // the model's property name.
        _minAllocationTimeCtrl = new P1TimePropertyCtrl(P1Scheduling.class, "MinAllocation", ui.getMinimumAllocationTimePanel());
        _futureTimeTimeCtrl    = new P1TimePropertyCtrl(P1Scheduling.class, "FutureTime", ui.getFutureTimeTimePanel());
        _syncCommentCtrl       = new StringTextPropertyCtrl(P1Scheduling.class, "SyncComment",
                ui.getSyncCommentTextArea());
        _impCommentCtrl        = new StringTextPropertyCtrl(P1Scheduling.class, "ImpossibleComment",
                ui.getImpossibleCommentTextArea());
    }


    //_____________________________________________________________________
    //_________________________  NON PUBLIC METHODS  ______________________
    //_____________________________________________________________________


    private String _dateRangeListHTML(int index) {
        // Lists one range model's ranges as "start - end" entries joined by <br>, in the Set's
        // iteration order, which is not sorted here. A trailing <br> is added only when there is
        // at least one range: two ranges give "r1<br>r2<br>", and an empty set gives an empty
        // string.
        StringBuffer       buff    = new StringBuffer();
        Set                ranges  = _schedulingPanel.getRangeCalendar().getRangeModel(index).getDiscreteRanges();
        for (Iterator it    = ranges.iterator(); it.hasNext();) {
            YearMonthDayRange range = (YearMonthDayRange) it.next();
            buff.append(_getDateRangeString(range));
            if (it.hasNext()) {
                buff.append("<br>");
            }
        }
        if (ranges.size() > 0) {
            buff.append("<br>");
        }
        return new String(buff);
    }

    /**
     * Formats both ends of the range with CalendarUtil and joins them with " - ", building each
     * end from its year, month and day fields.
     */
    private String _getDateRangeString(YearMonthDayRange range) {
        StringBuffer buffer = new StringBuffer();
        YearMonthDay start  = range.getStartYearMonthDay();
        buffer.append(CalendarUtil.toDateString(CalendarUtil.newGregorianCalendarInstance(
            start.year, start.month, start.day)));
        buffer.append(" - ");
        YearMonthDay end = range.getEndYearMonthDay();
        buffer.append(CalendarUtil.toDateString(CalendarUtil.newGregorianCalendarInstance(
            end.year, end.month, end.day)));
        return new String(buffer);
    }

    /**
     * Builds the whole summary: the semester's start and end dates, then the Impossible, Optimal
     * and Synchronous lists taken from range models 0, 1 and 2.
     */
    private String _summaryHTMLString() {
        Calendar tmpCal = new GregorianCalendar();
        // GMT is set before reading the semester dates, so the displayed dates agree with the zone
        // the range controls use.
        tmpCal.setTimeZone(TimeZone.getTimeZone("GMT"));
        tmpCal.setTime(_semester.getStartDate());
        StringBuffer buffer = new StringBuffer("<html><font size=+0>Semester: ");
        buffer.append(new StringBuffer(String.valueOf(
            CalendarUtil.toDateString(tmpCal))).append(" to ").toString());
        tmpCal.setTime(_semester.getEndDate());
        buffer.append(new StringBuffer(String.valueOf(CalendarUtil.toDateString(tmpCal)))
                .append("<br>").toString());
        buffer.append("<br>Impossible:</font><br> ");
        buffer.append(_dateRangeListHTML(0));
        buffer.append("<br><font size=+0>Optimal:</font><br>");
        buffer.append(_dateRangeListHTML(1));
        buffer.append("<br><font size=+0>Synchronous:</font><br>");
        buffer.append(_dateRangeListHTML(2));
        buffer.append("</html>");
        return new String(buffer);
    }


    //_____________________________________________________________________
    //_______________________  INNER CLASS DEFINITIONS  ___________________
    //_____________________________________________________________________


    private class CalendarListener implements DiscreteRangeModelListener {

        //_________________________________________________________________
        //___________________  PUBLIC METHODS INHERITED  __________________
        //_________________________________________________________________

        public void addBegin(DiscreteRangeModelEvent e) {
        }

        /**
         * Runs for a change in any of the three models and replaces the panel's summary with a
         * fresh build.
         */
        public void modelChanged(DiscreteRangeModelEvent e) {
            _schedulingPanel.showSummary(_summaryHTMLString());
        }
    }


    //_____________________________________________________________________
    //_________________________  PUBLIC METHODS INHERITED  ________________
    //_____________________________________________________________________


    protected void doEdit() {
        // Set first because the summary builder reads _semester, and that builder runs whenever a
        // range model changes.
        _semester = getPitExtension().getSubmissionDetails().getSemesterLimits();
        String        obsid  = getPitExtension().getObsID();
        P1Observatory extObs = getDocument().lookupObservatory(obsid);
        // A null observatory for this ID would fail here, before any control is pointed at a
        // record.
        _p1Scheduling = extObs.getScheduling();
        _minAllocationTimeCtrl.edit(_p1Scheduling);
        _futureTimeTimeCtrl.edit(_p1Scheduling);
        _syncCommentCtrl.edit(_p1Scheduling);
        _impCommentCtrl.edit(_p1Scheduling);
        for (int i = 0; i < _dateRangeCtrls.length; i++) {
            _dateRangeCtrls[i].edit(_p1Scheduling);
        }
        DefaultCalendarModel model;
        // The cast expects the calendar's model to be a DefaultCalendarModel; any other model type
        // throws ClassCastException.
        model = (DefaultCalendarModel) _schedulingPanel.getRangeCalendar().getModel();
        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTime(_semester.getStartDate());
        int startYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a semester starting in February gives startMonthIndex
        // 1.
        int startMonthIndex = cal.get(Calendar.MONTH);
        cal.setTime(_semester.getEndDate());
        int endYear = cal.get(Calendar.YEAR);
        int endMonthIndex = cal.get(Calendar.MONTH);
        // Passes the first and last year and month index of the semester to the calendar model.
        model.setRange(startYear, startMonthIndex, endYear, endMonthIndex);
        _schedulingPanel.getMinimumAllocationTimePanel().getTimeField().requestFocus();
    }


}
