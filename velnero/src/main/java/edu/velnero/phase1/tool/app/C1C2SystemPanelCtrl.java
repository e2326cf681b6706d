/*
 * Binds a C1/C2 coordinate system to its edit panel. The two coordinate fields are tied to the C1
 * and C2 properties. A details button opens a modal dialog for epoch, proper motions, radial
 * velocity, parallax, the two tracking rates and a TAIZ date and time. Each dialog gets a fresh
 * details controller, which is pointed at the current system before it shows and at null after it
 * closes. Inside it, one listener enables the TAIZ inputs from the tracking rates, and another
 * converts between the model's TAIZ instant and the date popup plus seconds-of-day field.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.C1C2SystemPanel;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.gui.calendar.CalendarSelectionEvent;
import edu.velnero.shared.gui.calendar.CalendarSelectionListener;
import edu.velnero.shared.gui.calendar.JCalendarPopup;
import edu.velnero.shared.gui.text.AbstractDocumentListener;
import edu.velnero.shared.gui.text.DoubleDocument;
import edu.velnero.shared.gui.text.TimeDocument;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Keeps the system being edited so the details button can open a dialog on it.
 */
final class C1C2SystemPanelCtrl implements ICoordinateSystemEditor {
    private StringTextPropertyCtrl _c1Ctrl;
    private StringTextPropertyCtrl _c2Ctrl;
    private P1C1C2System _c1c2System;

    public C1C2SystemPanelCtrl(C1C2SystemPanel p) {
        _c1Ctrl = new StringTextPropertyCtrl(P1C1C2System.class,
                        "C1", p.getC1Field());
        _c2Ctrl = new StringTextPropertyCtrl(P1C1C2System.class,
                        "C2", p.getC2Field());

        // The panel may have no details button; then only the C1 and C2 fields are bound.
        if (p.getDetailsButton() != null) {
            p.getDetailsButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _showDetailsDialog();
                }
            });
        }
    }

    private void _showDetailsDialog() {
        // With no system being edited the button does nothing, so no empty dialog opens.
        if (_c1c2System == null) {
            return;
        }

        // Add a Details Panel
        C1C2SystemPanel.DetailsPanel dp = new C1C2SystemPanel.DetailsPanel();
        DetailsPanelCtrl dpCtrl = new DetailsPanelCtrl(dp);
        dpCtrl.edit(_c1c2System);

        JComponent comp = dp.getComponent();
        comp.setPreferredSize(new Dimension(500, 250));

        PropertyResourceManager prop = PitUtil.getUIProperties();
        String ok = prop.getString("general.okLabel");
        // showOptionDialog blocks until the single OK option is pressed or the dialog is closed,
        // so the detach call below runs only afterwards; the returned option is not used.
        JOptionPane.showOptionDialog(null,
                                     comp,
                                     prop.getString("prop.com.targetEditor.c1c2.detailsDialogTitle"),
                                     JOptionPane.DEFAULT_OPTION,
                                     JOptionPane.DEFAULT_OPTION,
                                     null,
                                     new Object[] { ok },
                                     ok);
        // The dialog is closed; its controllers stop following the system.
        dpCtrl.edit(null);

    }

    public void edit(P1C1C2System c) {
        // Passing the same instance again is a no-op; null is stored and handed to both field
        // controllers, after which the details button does nothing.
        if (c == _c1c2System) {
            return;
        }
        _c1c2System = c;
        _c1Ctrl.edit(c);
        _c2Ctrl.edit(c);
    }

    /**
     * The target is not used; s must be a P1C1C2System or the cast throws ClassCastException.
     */
    public void edit(P1Target c, P1CoordinateSystem s) {
        edit((P1C1C2System) s);
    }

    /**
     * Owns the controllers for one details dialog; edit points every one of them at the same
     * system.
     */
    private static class DetailsPanelCtrl implements ICoordinateSystemEditor {
        private CoordinateParamUICtrl _epochCtrl;
        private CoordinateParamUICtrl _pm1Ctrl;
        private CoordinateParamUICtrl _pm2Ctrl;
        private CoordinateParamUICtrl _rvCtrl;
        private CoordinateParamUICtrl _parallaxCtrl;
        private StringTextPropertyCtrl _rate1Ctrl;
        private StringTextPropertyCtrl _rate2Ctrl;
        private TrackingListener _trackingListener;
        private TAIZListener _taizListener;

        public DetailsPanelCtrl(C1C2SystemPanel.DetailsPanel dp) {
            _epochCtrl = new CoordinateParamUICtrl(P1C1C2System.class,
                                                   "Epoch",
                                                   P1CoordinateTypes.Epoch.class,
                                                   dp.getEpochUI());

            _pm1Ctrl = new CoordinateParamUICtrl(P1C1C2System.class,
                                                 "PM1",
                                                 P1CoordinateTypes.PM1.class,
                                                 dp.getPM1UI());

            _pm2Ctrl = new CoordinateParamUICtrl(P1C1C2System.class,
                                                 "PM2",
                                                 P1CoordinateTypes.PM2.class,
                                                 dp.getPM2UI());

            _rvCtrl = new CoordinateParamUICtrl(P1C1C2System.class,
                                                "RV",
                                                P1CoordinateTypes.RV.class,
                                                dp.getRVUI());

            _parallaxCtrl = new CoordinateParamUICtrl(P1C1C2System.class,
                                                      "Parallax",
                                                      P1CoordinateTypes.Parallax.class,
                                                      dp.getParallaxUI());

            JTextComponent c1 = dp.getC1Rate();
            // The rate fields get a DoubleDocument before their property controllers are built on
            // them.
            c1.setDocument(new DoubleDocument());
            _rate1Ctrl = new StringTextPropertyCtrl(P1C1C2System.class,
                                                    "C1TrackingRate", c1);

            JTextComponent c2 = dp.getC2Rate();
            c2.setDocument(new DoubleDocument());
            _rate2Ctrl = new StringTextPropertyCtrl(P1C1C2System.class,
                                                    "C2TrackingRate", c2);

            JTextField tf = dp.getTAIZTime();
            // The TimeDocument must be in place before TAIZListener is built, because the listener
            // registers on the document the field holds at that moment and later casts it to
            // TimeDocument.
            tf.setDocument(new TimeDocument(tf));
            JCalendarPopup cp = dp.getTAIZDate();
            _trackingListener = new TrackingListener(cp, tf);
            _taizListener = new TAIZListener(cp, tf);
        }

        /**
         * Passing null makes TrackingListener drop its listeners on the previous system's rate
         * properties.
         */
        public void edit(P1C1C2System c1c2) {
            _epochCtrl.edit(c1c2);
            _pm1Ctrl.edit(c1c2);
            _pm2Ctrl.edit(c1c2);
            _rvCtrl.edit(c1c2);
            _parallaxCtrl.edit(c1c2);
            _rate1Ctrl.edit(c1c2);
            _rate2Ctrl.edit(c1c2);
            _trackingListener.edit(c1c2);
            _taizListener.edit(c1c2);
        }

        /**
         * Same cast rule as the outer editor; the target is ignored.
         */
        public void edit(P1Target t, P1CoordinateSystem s) {
            edit((P1C1C2System) s);
        }


        /**
         * Keeps the model's TAIZ instant in step with the date popup and the time field: a date
         * pick or a time edit writes date plus seconds into the model, and edit loads the instant
         * into both inputs.
         */
        private class TAIZListener extends AbstractDocumentListener implements CalendarSelectionListener {
            private JTextField _timeField;
            private JCalendarPopup _datePopup;
            private P1C1C2System _sys;

            TAIZListener(JCalendarPopup datePopup, JTextField timeField) {
                _datePopup = datePopup;
                _datePopup.addCalendarSelectionListener(this);

                _timeField = timeField;
                Document d = _timeField.getDocument();
                d.addDocumentListener(this);
            }

            private void _updateModel() {
                if (_sys == null) {
                    return;
                }

                Date date = _datePopup.getDate();

                TimeDocument d = (TimeDocument) _timeField.getDocument();
                int secs = d.getTotalSeconds();
                // TAIZ is the popup's date moved forward by the field's total seconds; for
                // example, 3600 seconds adds 3,600,000 ms, one hour.
                date.setTime(date.getTime() + (secs * 1000));
                _sys.setTAIZ(date);
            }

            private void _updateUI() {
                if (_sys == null) {
                    return;
                }
                Date date = _sys.getTAIZ();
                // A system without a TAIZ value leaves both inputs as they were.
                if (date == null) {
                    return;
                }
                _datePopup.setDate(date);

                // Keep only the time of day (GMT) for the time field.
                Calendar gc = new GregorianCalendar();
                gc.setTimeZone(TimeZone.getTimeZone("GMT"));
                gc.setTime(date);
                // Clearing year and month and setting the day to 1 moves the instant to 1 January
                // of the calendar's default year, so getTime holds only the GMT time of day in
                // milliseconds.
                gc.clear(Calendar.YEAR);
                gc.clear(Calendar.MONTH);
                gc.set(Calendar.DATE, 1);

                date = gc.getTime();
                TimeDocument d = (TimeDocument) _timeField.getDocument();
                // For 13:30:00 GMT, getTime is 48,600,000, which is below 86,400,000 and fits in
                // an int; dividing by 1000 gives 48,600 seconds.
                d.setTotalSeconds((int) date.getTime() / 1000);
            }

            public void dateSelected(CalendarSelectionEvent evt) {
                _updateModel();
            }

            /**
             * Passing the same instance is a no-op; null is stored and the inputs are left
             * untouched.
             */
            void edit(P1C1C2System sys) {
                if (sys == _sys) {
                    return;
                }

                _sys = sys;
                _updateUI();
            }

            /**
             * Each text change reported by the time field's document rewrites TAIZ.
             */
            public void textChanged(DocumentEvent e, String s) {
                _updateModel();
            }
        }


        /**
         * Enables the TAIZ date and time inputs only while at least one tracking rate is
         * non-blank, and listens to just the two rate properties of the current system.
         */
        private class TrackingListener implements PropertyChangeListener {
            private JTextField _timeField;
            private JCalendarPopup _datePopup;
            private P1C1C2System _sys;

            TrackingListener(JCalendarPopup datePopup, JTextField timeField) {
                _datePopup = datePopup;
                _timeField = timeField;
            }

            private void _update() {
                if (_sys == null) {
                    return;
                }

                String s1 = _sys.getC1TrackingRate();
                String s2 = _sys.getC2TrackingRate();
                // A blank C1 rate and a null C2 rate give false, so both inputs are disabled; a C2
                // rate of "0.5" alone gives true.
                boolean b = (((s1 != null) && !s1.trim().equals("")) ||
                             ((s2 != null) && !s2.trim().equals("")));
                _datePopup.setEnabled(b);
                _timeField.setEnabled(b);
            }

            void edit(P1C1C2System sys) {
                if (sys == _sys) {
                    return;
                }

                // Listeners move from the old system to the new one, so a closed dialog's listener
                // stops reacting to a system it no longer shows.
                if (_sys != null) {
                    _sys.removePropertyChangeListener("C1TrackingRate", this);
                    _sys.removePropertyChangeListener("C2TrackingRate", this);
                }

                _sys = sys;

                if (_sys != null) {
                    _sys.addPropertyChangeListener("C1TrackingRate", this);
                    _sys.addPropertyChangeListener("C2TrackingRate", this);
                }
                // Sets the enabled state at once for the new system; with null it returns and the
                // enabled state stays as it was.
                _update();
            }

            public void propertyChange(PropertyChangeEvent evt) {
                _update();
            }
        }
    }
}
