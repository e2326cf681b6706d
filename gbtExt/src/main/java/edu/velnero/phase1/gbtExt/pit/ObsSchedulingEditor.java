/*
 * Connects the fields and the range calendar of an ObsSchedulingEditorUI to an ObsScheduling
 * constraint, with one property control per property. The constructor ties seven string controls
 * to text fields and three date-range list controls to the calendar's range models by index. It
 * also registers one listener that rebuilds an HTML summary whenever any range model changes. The
 * summary reads _semester, which only edit sets, so edit must run before any range change. edit
 * finds the semester from the constraint's parent, points every control at the constraint, and
 * limits the calendar to the semester's months in GMT.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.gbtPart;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ExtSubmission;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.shared.ui.DateRangeListPropertyCtrl;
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
import java.util.TimeZone;

import javax.swing.JComponent;

public final class ObsSchedulingEditor implements IPitExtConstraintEditor {
    private ObsSchedulingEditorUI _ui = new ObsSchedulingEditorUI();
    private StringTextPropertyCtrl _nameCtrl;
    private StringTextPropertyCtrl _startTimeCtrl;
    private StringTextPropertyCtrl _stopTimeCtrl;
    private StringTextPropertyCtrl _sessRepeatsCtrl;
    private StringTextPropertyCtrl _repIntervalCtrl;
    private StringTextPropertyCtrl _syncCommentCtrl;
    private StringTextPropertyCtrl _impossibleCommentCtrl;
    /**
     * Each slot's array index equals the range model index it is bound to, so this order must
     * match the calendar's model order.
     */
    private DateRangeListPropertyCtrl[] _dateRangeCtrls = new DateRangeListPropertyCtrl[3];
    
    /**
     * Semester limits of the submission that owns the edited constraint, held in GMT dates. It is
     * null until edit first runs.
     */
    private DateRange _semester;

    public ObsSchedulingEditor(){
	TimeZone gmt = TimeZone.getTimeZone("GMT");

	// Range models: 0 = impossible, 1 = optimal, 2 = synchronous observing dates
	int jj = 0;
	_dateRangeCtrls[jj++] = new DateRangeListPropertyCtrl(ObsScheduling.class,
								   "ImpossibleDates",
								   _ui.getRangeCalendar().getRangeModel(0), 
								   gmt);

	_dateRangeCtrls[jj++] = new DateRangeListPropertyCtrl(ObsScheduling.class,
								   "OptimalDates",
								   _ui.getRangeCalendar().getRangeModel(1), 
								   gmt);

	_dateRangeCtrls[jj++] = new DateRangeListPropertyCtrl(ObsScheduling.class,
								   "SyncObservingDates",
								   _ui.getRangeCalendar().getRangeModel(2), 
								   gmt);
	// One listener is shared by all three models, so a change in any of them rebuilds the whole
	// summary.
	CalendarListener l = new CalendarListener();
	_ui.getRangeCalendar().getRangeModel(0).addDiscreteRangeModelListener(l);
	_ui.getRangeCalendar().getRangeModel(1).addDiscreteRangeModelListener(l);
	_ui.getRangeCalendar().getRangeModel(2).addDiscreteRangeModelListener(l);
	_nameCtrl = new StringTextPropertyCtrl(ObsScheduling.class, "Name", _ui.getNameField());
	_startTimeCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"StartTime", _ui.getStartTimeField());
	_stopTimeCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"StopTime", _ui.getStopTimeField());
	_sessRepeatsCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"SessRepeats", _ui.getSessRepeatsField());
	_repIntervalCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"RepInterval", _ui.getRepIntervalField());
	_syncCommentCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"SyncComment", _ui.getSyncCommentTextArea());
	_impossibleCommentCtrl =  new StringTextPropertyCtrl(ObsScheduling.class,"ImpossibleComment", _ui.getImpossibleCommentTextArea());
    }

    private class CalendarListener implements DiscreteRangeModelListener{
	public void addBegin(DiscreteRangeModelEvent e){}
	/**
	 * The summary is built again from all three models, and the event's contents are not used.
	 */
	public void modelChanged(DiscreteRangeModelEvent e){
	    _ui.showSummary(_summaryHTMLString());
	}	    
    }

    /**
     * Joins one model's ranges with <br> in the set's iteration order and adds a trailing <br>
     * only when the set is not empty. For example, two ranges A and B give "A<br>B<br>", and no
     * ranges give "".
     */
    private String _dateRangeListHTML(int rangeListIndex){
	StringBuffer sb = new StringBuffer();
	java.util.Set s = _ui.getRangeCalendar().getRangeModel(rangeListIndex).getDiscreteRanges();
	java.util.Iterator e = s.iterator();
	while(e.hasNext()){
	    sb.append(_getDateRangeString((YearMonthDayRange)e.next()));
	    if(e.hasNext()) sb.append("<br>");
	}
	if (s.size() > 0) sb.append("<br>");
	return new String(sb);
    }

    /**
     * Formats a range as "start - end", with each end turned into a calendar through CalendarUtil
     * before formatting.
     */
    private String _getDateRangeString(YearMonthDayRange ymr){
	StringBuffer sb = new StringBuffer();
	YearMonthDay ymd1 = ymr.getStartYearMonthDay();
	GregorianCalendar gc1 = CalendarUtil.newGregorianCalendarInstance(ymd1.year, ymd1.month, ymd1.day);
	sb.append(CalendarUtil.toDateString(gc1));
	sb.append(" - ");
	YearMonthDay ymd2 = ymr.getEndYearMonthDay();
	GregorianCalendar gc2 = CalendarUtil.newGregorianCalendarInstance(ymd2.year, ymd2.month, ymd2.day);
	sb.append (CalendarUtil.toDateString(gc2));
	return new String(sb);
    }
    /**
     * The constraint must be an IP1Node whose parent is a gbtPart with an IP1ExtSubmission data
     * model; otherwise a cast throws ClassCastException.
     */
    private DateRange _getSemesterLimits(IP1Constraint constraint){
	IP1Node n = (IP1Node)constraint;
	gbtPart p = (gbtPart)n.getParent();
	return ((IP1ExtSubmission)p.getDataModel()).getSemesterLimits();
    }
    /**
     * Lists optimal (model 1) first, then impossible (0), then synchronous (2), so the display
     * order differs from the index order. Dates are read in GMT, as the range controls use GMT.
     */
    private String _summaryHTMLString(){
	Calendar c = new GregorianCalendar();
	c.setTimeZone(TimeZone.getTimeZone("GMT"));
	c.setTime(_semester.getStartDate());
	StringBuffer sb = new StringBuffer("<html><font size=+0>Semester: ");
	sb.append(CalendarUtil.toDateString(c) + " to ");
	c.setTime(_semester.getEndDate());
	sb.append(CalendarUtil.toDateString(c) + "<br>");
	sb.append("<br><font size=+0>Optimal:</font><br>");
	sb.append(_dateRangeListHTML(1));
	sb.append("<br>Impossible:</font><br> ");
	sb.append(_dateRangeListHTML(0));
	sb.append("<br><font size=+0>Synchronous:</font><br>");
	sb.append(_dateRangeListHTML(2));
	sb.append("</html>");
	return new String(sb);
    }


    public void edit(IP1Constraint constraint) {
	// Set before the range controls load, so model-change events fired during loading can already
	// build the summary.
	_semester = _getSemesterLimits(constraint);
        _nameCtrl.edit((ObsScheduling)constraint);
	_startTimeCtrl.edit((ObsScheduling)constraint);
	_stopTimeCtrl.edit((ObsScheduling)constraint);
	_sessRepeatsCtrl.edit((ObsScheduling)constraint);
	_repIntervalCtrl.edit((ObsScheduling)constraint);
	_syncCommentCtrl.edit((ObsScheduling)constraint);	
	_impossibleCommentCtrl.edit((ObsScheduling)constraint);	
	for(int jj=0;jj<_dateRangeCtrls.length;jj++){
	    _dateRangeCtrls[jj].edit((ObsScheduling) constraint);
	}
	// The cast requires the calendar's model to be a DefaultCalendarModel.
	DefaultCalendarModel dcm = (DefaultCalendarModel)_ui.getRangeCalendar().getModel();
	Calendar c = new GregorianCalendar();
	c.setTimeZone(TimeZone.getTimeZone("GMT"));
	c.setTime(_semester.getStartDate());
	// Calendar.MONTH is zero-based and is passed unchanged. For example, a semester from February
	// to July of year y gives setRange(y, 1, y, 6).
	int startYear = c.get(Calendar.YEAR);
	int startMonth = c.get(Calendar.MONTH);
	c.setTime(_semester.getEndDate());
	int endYear = c.get(Calendar.YEAR);
	int endMonth = c.get(Calendar.MONTH);

	dcm.setRange(startYear,startMonth,endYear, endMonth);
    }

    public JComponent getComponent() {
        return _ui.getComponent();
    }

}
