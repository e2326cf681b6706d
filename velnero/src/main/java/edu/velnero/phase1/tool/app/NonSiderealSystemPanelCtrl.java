/*
 * Edits a non-sidereal coordinate system. Generic string property controllers bind RA and Dec to
 * text fields. An inner listener keeps the system's valid date in step with a calendar popup for
 * the day and a time field for the time of day, all in GMT. edit hands the same system to all
 * three editors and ignores a repeated call with the object already being edited.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.NonSiderealSystemPanel;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.gui.calendar.CalendarSelectionEvent;
import edu.velnero.shared.gui.calendar.CalendarSelectionListener;
import edu.velnero.shared.gui.calendar.JCalendarPopup;
import edu.velnero.shared.gui.text.AbstractDocumentListener;
import edu.velnero.shared.gui.text.TimeDocument;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

final class NonSiderealSystemPanelCtrl implements ICoordinateSystemEditor {

    private P1NonSiderealSystem _nonSiderealSystem;
    private StringTextPropertyCtrl _raCtrl;
    private StringTextPropertyCtrl _decCtrl;
    private ValidDateListener _validDateListener;

    public NonSiderealSystemPanelCtrl(NonSiderealSystemPanel panel) {
        // "RA" and "Dec" name the edited properties.
        _raCtrl = new StringTextPropertyCtrl(P1NonSiderealSystem.class, "RA", panel.getRAField());
        _decCtrl = new StringTextPropertyCtrl(P1NonSiderealSystem.class, "Dec", panel.getDecField());

        JTextField timeField = panel.getValidTimeField();
        // TimeDocument converts between the field's text and a count of seconds, which
        // _updateModel and _updateUI both rely on.
        timeField.setDocument(new TimeDocument(timeField));

        JCalendarPopup datePopup = panel.getValidDateCalendar();
        _validDateListener = new ValidDateListener(datePopup, timeField);

    }

    public void edit(P1NonSiderealSystem nonSiderealSystem) {

        if (nonSiderealSystem == _nonSiderealSystem) {
            return;
        }

        _nonSiderealSystem = nonSiderealSystem;

        _raCtrl.edit(_nonSiderealSystem);
        _decCtrl.edit(_nonSiderealSystem);
        _validDateListener.edit(_nonSiderealSystem);
    }

    public void edit(
        P1Target nothing,
        P1CoordinateSystem coordinateSystem) {
        // The target argument is ignored. Any coordinate system that is not a P1NonSiderealSystem
        // throws ClassCastException at this cast.
        edit((P1NonSiderealSystem) coordinateSystem);
    }

    /**
     * Listens to both the popup and the time field. Any change in either one rebuilds the full
     * valid date and stores it, and _updateUI fills both widgets from the stored date.
     */
    private class ValidDateListener
        extends AbstractDocumentListener
        implements CalendarSelectionListener {

        private JCalendarPopup _datePopup;
        private JTextField _timeField;
        private P1NonSiderealSystem _sys;

        ValidDateListener(JCalendarPopup datePopup, JTextField timeField) {
            _datePopup = datePopup;
            _datePopup.addCalendarSelectionListener(this);
            // The popup and its formatter both use GMT, so the shown day is the GMT day of the
            // stored date.
            _datePopup.setTimeZone(TimeZone.getTimeZone("GMT"));
            DateFormat f = DateFormat.getDateInstance(DateFormat.LONG);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            _datePopup.setDateFormat(f);

            _timeField = timeField;
            _timeField.getDocument().addDocumentListener(this);
        }

        private void _updateModel() {
            if (_sys == null) {
                return;
            }
            Date date = _datePopup.getDate();
            TimeDocument timeDoc = (TimeDocument) _timeField.getDocument();
            int totalSeconds = timeDoc.getTotalSeconds();
            // Adds the time field's seconds as milliseconds to the popup's date. For example,
            // 3,600 seconds adds 3,600,000 ms, one hour.
            date.setTime(date.getTime() + (1000 * totalSeconds));
            _sys.setValidDate(date);
        }

        private void _updateUI() {
            if (_sys == null) {
                return;
            }
            Date date = _sys.getValidDate();
            if (date == null) {
                return;
            }
            DateFormat.getDateInstance().setTimeZone(
                TimeZone.getTimeZone("GMT"));

            // Detached while setting the date. Otherwise dateSelected would run _updateModel and
            // store the new day combined with the old time-field seconds.
            _datePopup.removeCalendarSelectionListener(this);
            _datePopup.setDate(date);
            _datePopup.addCalendarSelectionListener(this);

            // Keep only the time of day.
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(date);
            // With year and month cleared and the day set to 1, the date falls on January 1, 1970
            // GMT, so getTime() is the milliseconds since midnight. For example, 14:30:00 gives
            // 52,200,000 ms, or 52,200 seconds.
            calendar.clear(Calendar.YEAR);
            calendar.clear(Calendar.MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();

            TimeDocument doc = (TimeDocument) _timeField.getDocument();
            // Detached for the same reason as the popup, so writing the time does not store a date
            // back.
            doc.removeDocumentListener(this);
            doc.setTotalSeconds((int) date.getTime() / 1000);
            doc.addDocumentListener(this);
        }

        public void dateSelected(CalendarSelectionEvent e) {
            _updateModel();
        }

        void edit(P1NonSiderealSystem sys) {
            if (sys == _sys) {
                return;
            }
            _sys = sys;
            _updateUI();
        }

        public void textChanged(DocumentEvent event, String newText) {
            _updateModel();
        }

    }

}
