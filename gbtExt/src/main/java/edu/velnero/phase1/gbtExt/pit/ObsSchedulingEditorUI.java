/*
 * Builds the Swing form for editing an observation-scheduling constraint: a name row on top, then
 * two tabs, one with start/stop time and repeat fields and one with a multi-range date calendar,
 * range buttons and comment areas. The constructor builds everything at once through _layout,
 * which must create the shared calendar and set uiInitializer before it calls the section
 * builders. _layoutDates must run _layoutCtrlPanel before _layoutCalendarPanel, because the latter
 * recolors the radio buttons the former creates. Range indices 0, 1 and 2 stand for impossible,
 * preferred and sync in the calendar, its renderer colors and the ActionHandler bindings. The
 * getters expose the widgets, and showSummary replaces the HTML summary text.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.shared.gui.FormLayout;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.calendar.AbstractCalendarRenderer;
import edu.velnero.shared.gui.calendar.CalendarMonth;
import edu.velnero.shared.gui.calendar.DateSymbolCalendarModel;
import edu.velnero.shared.gui.calendar.DefaultRangeCellRenderer;
import edu.velnero.shared.gui.calendar.JCalendar;
import edu.velnero.shared.gui.calendar.LunarDateSymbolSupplier;
import edu.velnero.shared.gui.calendar.RangeCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class ObsSchedulingEditorUI implements IPitUIElement {

    /**
     * Root container returned by getComponent; its BorderLayout holds the name row at NORTH and
     * the tabs at CENTER.
     */
    private JPanel _panel                        = new JPanel(new BorderLayout());
    private JRadioButton         _impossibleRadioButton;
    private JRadioButton         _preferredRadioButton;
    private JRadioButton         _syncRadioButton;
    private JButton              _deleteButton;
    private JButton              _clearButton;
    private JTextField           _nameField;
    private JTextField           _startTimeField;
    private JTextField           _stopTimeField;
    private JTextField           _sessRepeatsField;
    private JTextField           _repIntervalField;
    private JTextField           _systemSystemField;
    private JTextArea            _syncCommentTextArea;
    private JTextArea            _impossibleCommentTextArea;
    private JPanel               _buttonPanel;
    private JPanel               _calendarPanel;
    private JEditorPane          _summaryPane;
    private JPanel               _swapPanel;
    private JPanel               _syncCommentPanel;
    private RangeCalendar        _rangeCalendar;
    /**
     * Colors for range indices 0, 1 and 2, set in _layoutCalendarPanel, where the preferred one
     * ends up a darker shade than its calendar cell color.
     */
    private Color                _impossibleColor, _preferredColor, _syncColor;
    /**
     * Assigned at the start of _layout and used by every section builder to apply prefix-keyed
     * settings, so it must be set before any of them runs.
     */
    private SwingUIInitializer uiInitializer;

    // Identifies the ctor argument of the range calendar ui, describing how
    // many ranges can be selected on the ui
    public
    static final int    RANGE_CATEGORY_COUNT                = 3;


    /**
     * Key prefix for the root panel and the name row; for example MAIN_PREFIX + ".nameField" gives
     * "obsScheduling.nameField".
     */
    public
    static final String MAIN_PREFIX                         = "obsScheduling";






    /**
     * Key prefix for the labels and fields of the time tab.
     */
    public
    static final String TIMES_PREFIX                        = "obsSched.times";


    /**
     * Key prefix for the dates tab, its buttons and its comment areas; appending ".preferred"
     * gives "obsSched.dates.preferred".
     */
    public
    static final String DATES_PREFIX                        = "obsSched.dates";



    /**
     * Every widget exists once the constructor returns, so the getters return built components
     * rather than null.
     */
    public ObsSchedulingEditorUI() {
        _layout(_panel);
    }

    /**
     * Binds one radio button to a range index; clicking it makes that index the calendar's active
     * range, for example 2 for the sync button.
     */
    private class ActionHandler implements ActionListener {
        private int _range;

        ActionHandler(int range) {
            _range = range;
        }

        public void actionPerformed(ActionEvent e) {
            _rangeCalendar.setActiveRangeIndex(_range);
        }
    }

    private void _layout(JPanel p) {

        DateSymbolCalendarModel csm = new DateSymbolCalendarModel(1999, Calendar.JANUARY, 1999, 6);

        // Lunar date symbols for the calendar days
        LunarDateSymbolSupplier supplier = new LunarDateSymbolSupplier();

        // The same supplier is later given to the cell renderer, so calendar days and highlighted
        // ranges show the same lunar symbols.
        csm.setDateSymbolSupplier(supplier);

        // Create the actual calendar
        _rangeCalendar = new RangeCalendar(csm, RANGE_CATEGORY_COUNT);

        // The calendar must be a CalendarMonth whose renderer is a DefaultRangeCellRenderer, or
        // one of these casts throws ClassCastException; _layoutCalendarPanel repeats this lookup.
        DefaultRangeCellRenderer rangeCellRenderer =
            (DefaultRangeCellRenderer) ((CalendarMonth) _rangeCalendar).getCellRenderer();


        // Make sure our date ranges show lunar-cycle phase
        rangeCellRenderer.setDateSymbolSupplier(supplier);

        // Set before the section builders below, which all call it.
        uiInitializer = gbtUtil.getUIInitializer();
        uiInitializer.initJPanel(p, MAIN_PREFIX);

        JPanel namePanel  = new JPanel();
        JPanel timesPanel = new JPanel();
        JPanel datesPanel = new JPanel();

        _layoutName(namePanel);

        _layoutTimes(timesPanel);
        // Runs after _rangeCalendar exists, because the date buttons and their listeners call it.
        _layoutDates(datesPanel);

        PitUIDefaults.getInt("componentGap");

        p.add(namePanel,  BorderLayout.NORTH);

        JTabbedPane tabbedPane = new JTabbedPane();

        // Both tabs ask for 500 by 320, and the tabbed pane sizes itself to the larger of its
        // tabs, so this fixes the tab area size.
        timesPanel.setPreferredSize(new Dimension(500, 320));
        datesPanel.setPreferredSize(new Dimension(500, 320));

        tabbedPane.addTab("Start/Stop Time Information", timesPanel);
        tabbedPane.addTab("Optional Dates Information",  datesPanel);


        // CENTER lets the tabs take all the space the name row leaves.
        p.add(tabbedPane, BorderLayout.CENTER);


    }


    /**
     * Styles the shared calendar's renderer, records its three range colors, replaces the
     * preferred one, recolors the radio buttons to match and wraps the calendar in a JCalendar. It
     * dereferences the three radio buttons, so it must run after _layoutCtrlPanel.
     */
    private JPanel _layoutCalendarPanel() {

        ((CalendarMonth) _rangeCalendar).setDisplayMode(0);

        // Now change the background colors
        DefaultRangeCellRenderer rangeCellRenderer =
            (DefaultRangeCellRenderer) ((CalendarMonth) _rangeCalendar).getCellRenderer();

        ((JComponent) rangeCellRenderer).setBackground(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND1);

        // Now set the background colors of the alternating rows
        rangeCellRenderer.setBackground1(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND1);
        rangeCellRenderer.setBackground2(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND2);

        // Make sure that the fonts are in regular type
        rangeCellRenderer.setFontStyle(Font.PLAIN);

        // Put the updated colors into the calendar
        ((CalendarMonth) _rangeCalendar).setCellRenderer(rangeCellRenderer);

        // Save the colors we'll need later
        _impossibleColor = rangeCellRenderer.getRangeColor(0);
        _preferredColor  = rangeCellRenderer.getRangeColor(1);
        _syncColor       = rangeCellRenderer.getRangeColor(2);

        // Instantiate the default colors for preferred and set the color to be used in the range renderer
        _preferredColor  = new Color(0x11, 0xdd, 0x11);
        // From here on, cells in range 1 are painted in the new color.
        rangeCellRenderer.setRangeColor(1, _preferredColor);

        // The preferred radio button text uses a darker shade of the
        // preferred cell color
        _preferredColor = _preferredColor.darker();

        // Now sync the radio button colors to the initialized range array
        _impossibleRadioButton.setForeground(rangeCellRenderer.getRangeColor(0));
        // Color.darker scales each component by 0.7 and truncates, so (0x11, 0xdd, 0x11), that is
        // (17, 221, 17), becomes (11, 154, 11) for the button text.
        _preferredRadioButton.setForeground(_preferredColor);
        // The impossible and sync buttons reuse the renderer's own range colors unchanged.
        _syncRadioButton.setForeground(rangeCellRenderer.getRangeColor(2));

        JCalendar jCalendar = new JCalendar(_rangeCalendar, true, true, true, true);

        JPanel calendarPanel = new JPanel(new BorderLayout());

        calendarPanel.add(jCalendar, BorderLayout.CENTER);

        // The panel sits in the CENTER of the dates tab, which stretches it over the leftover
        // space; the small preferred size keeps it from enlarging that tab's preferred size.
        calendarPanel.setPreferredSize(new Dimension(20, 20));

        return calendarPanel;
    }




    /**
     * Builds the left column of the dates tab: three mutually exclusive range buttons plus delete
     * and clear buttons in a titled panel. It creates the radio buttons that _layoutCalendarPanel
     * recolors later, and it leaves range 1 (preferred) active.
     */
    private JPanel _layoutCtrlPanel() {

        // The same component gap sets the spacing of both form layouts.
        int m = PitUIDefaults.getInt("componentGap");

        FormLayout formLayout5 = new FormLayout( 2,
                                                 m,
                                                 m,
                                                 false,
                                                 false);
        formLayout5.setColumnWeight(0, 1);

        formLayout5.setFillForColumn(0, 3);

        JPanel ctrlPanel = new JPanel(formLayout5);

        FormLayout formLayout = new FormLayout(1,
                                               m, m,
                                               false, false);
        formLayout.setColumnWeight(0, 1);

        formLayout.setHorizontalAlignmentForColumn(0, 0);

        formLayout.setFillForRow(3, 3);
        formLayout.setFillForRow(4, 3);

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(formLayout);

        // Grouping the radio buttons allows only one to be selected at a time, so only one range
        // index is active.
        ButtonGroup bg = new ButtonGroup();

        _preferredRadioButton = new JRadioButton("Fake Text");
        _preferredRadioButton.setForeground(_preferredColor);

        uiInitializer.initAbstractButton(_preferredRadioButton,
                                           DATES_PREFIX + ".preferred");

        buttonPanel.add(_preferredRadioButton);
        bg.add(_preferredRadioButton);
        // Preferred activates range 1; impossible below uses 0 and sync uses 2, matching the
        // renderer's color indices.
        _preferredRadioButton.addActionListener(new ActionHandler(1));


        _impossibleRadioButton = new JRadioButton("Fake Text");
        _impossibleRadioButton.setForeground(_impossibleColor);


        uiInitializer.initAbstractButton(_impossibleRadioButton,
                                           DATES_PREFIX + ".impossible");



        // Put the radio button into both the button panel and the button group

        buttonPanel.add(_impossibleRadioButton);
        bg.add(_impossibleRadioButton);
        _impossibleRadioButton.addActionListener(new ActionHandler(0));

        // Set the text color of the radio button
        _impossibleRadioButton.setForeground(_impossibleColor);

        _syncRadioButton = new JRadioButton("Fake Text");
        _syncRadioButton.setForeground(_syncColor);

        uiInitializer.initAbstractButton(_syncRadioButton,
                                           DATES_PREFIX + ".sync");


        // Put the radio button into both the button panel and the button group
        buttonPanel.add(_syncRadioButton);
        bg.add(_syncRadioButton);
        _syncRadioButton.addActionListener(new ActionHandler(2));

        _deleteButton = new JButton();

        uiInitializer.initAbstractButton(_deleteButton,
                                           DATES_PREFIX + ".delete");

        buttonPanel.add(_deleteButton);
        bg.add(_deleteButton);
        // Delete calls removeRangeSelections on the calendar, while clear below calls
        // clearRangeModels.
        _deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _rangeCalendar.removeRangeSelections();
                }
            }
                                       );

        _clearButton = new JButton();

        uiInitializer.initAbstractButton(_clearButton,
                                           DATES_PREFIX + ".clear");
        buttonPanel.add(_clearButton);
        bg.add(_clearButton);
        _clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _rangeCalendar.clearRangeModels();
                }
            }

                                      );

        // The default is to have preferred be the initially active button
        _preferredRadioButton.setSelected(true);
        // setSelected fires no ActionEvent, so the active range is set to 1 here directly to match
        // the selected button.
        _rangeCalendar.setActiveRangeIndex(1);

        buttonPanel.setBorder(BorderFactory.createTitledBorder("Date Ranges"));

        ctrlPanel.add(buttonPanel);

        return ctrlPanel;

    }


    /**
     * Lays out the dates tab with a BorderLayout: controls at WEST, the calendar at CENTER, and a
     * second tabbed pane at SOUTH holding the HTML summary and the sync and impossible comment
     * areas.
     */
    private void _layoutDates(JPanel p) {

        uiInitializer.initJPanel(p, DATES_PREFIX);


        int m = PitUIDefaults.getInt("componentGap");

        p.setLayout(new BorderLayout(m, m));

        JPanel datesCtrlPanel     = _layoutCtrlPanel();
        // Must follow _layoutCtrlPanel, because the calendar panel sets the foreground of radio
        // buttons that exist only once the control panel is built.
        JPanel datesCalendarPanel = _layoutCalendarPanel();

        p.add(datesCtrlPanel, BorderLayout.WEST);
        p.add(datesCalendarPanel, BorderLayout.CENTER);

        JTabbedPane tabbedPane = new JTabbedPane();

        // ///////////////////////////
        //   Summary textbox
        // ///////////////////////////

        _summaryPane = new JEditorPane();

        // The summary is shown as HTML
        _summaryPane.setContentType("text/html");

        // The Summary is non-editable
        _summaryPane.setEditable(false);

        // The scroll panes ask for a height of 50, and BorderLayout gives SOUTH its preferred
        // height, so the calendar at CENTER gets the remaining height.
        JComponent sp = (JComponent) new JScrollPane(_summaryPane);

        sp.setPreferredSize(new Dimension(10, 50));

        tabbedPane.addTab("Summary", null, sp, "Summary of selected time ranges");



        // ///////////////////////////
        //  Synchronous comment box
        // ///////////////////////////

        // Create a multi-line text area to collect comments when
        // synchronous observing is checked
        _syncCommentTextArea = new JTextArea();

        uiInitializer.initJTextComponent(_syncCommentTextArea,
                                           DATES_PREFIX + ".syncCommentTextArea");

        // Specify word wrap and wrap style
        _syncCommentTextArea.setWrapStyleWord(true);
        _syncCommentTextArea.setLineWrap(true);

        // Margin and tab size from the PIT defaults
        _syncCommentTextArea.setMargin((Insets)
	    PitUIDefaults.get().get("largeTextMargin")
	);
        // The margin is read as an Insets from PitUIDefaults and the tab size as an int, so both
        // comment areas format text the same way.
        _syncCommentTextArea.setTabSize(PitUIDefaults.getInt("tabSize"));

        JComponent scrollPane = (JComponent) new JScrollPane(_syncCommentTextArea);

        scrollPane.setPreferredSize(new Dimension(10, 50));

        tabbedPane.addTab("Sync Comment", null, scrollPane, "Enter comment explaining synchronous observing dates");


        // ///////////////////////////
        //  Impossible comment box
        // ///////////////////////////

        // Create a multi-line text area to collect comments when
        // 'impossible' observing is checked
        _impossibleCommentTextArea = new JTextArea();

        // Set up the same way as the sync area: word wrap, shared margin and tab size.
        uiInitializer.initJTextComponent(_impossibleCommentTextArea,
                                           DATES_PREFIX + ".impossibleCommentTextArea");

        // Specify word wrap and wrap style
        _impossibleCommentTextArea.setWrapStyleWord(true);
        _impossibleCommentTextArea.setLineWrap(true);

        // Margin and tab size from the PIT defaults
        _impossibleCommentTextArea.setMargin((Insets)
	    PitUIDefaults.get().get("largeTextMargin")
	);
        _impossibleCommentTextArea.setTabSize(PitUIDefaults.getInt("tabSize"));

        JComponent impossibleScrollPane = (JComponent) new JScrollPane(_impossibleCommentTextArea);

        impossibleScrollPane.setPreferredSize(new Dimension(10, 50));

        tabbedPane.addTab("Impossible Comment", null, impossibleScrollPane, "Enter comment explaining impossible observing dates");

        p.add(tabbedPane, BorderLayout.SOUTH);

    }


    /**
     * Fills the name row with a prompt label and a 15-column name field in the panel's default
     * FlowLayout, both keyed under MAIN_PREFIX.
     */
    private void _layoutName(JPanel p) {

	    JLabel namePrompt = new JLabel();

	    uiInitializer.initJLabel(namePrompt,
	                                 MAIN_PREFIX + ".namePrompt");


	    p.add(namePrompt);

	    _nameField = new JTextField();

	    uiInitializer.initJTextComponent(_nameField,
	                                 MAIN_PREFIX + ".nameField");

	    _nameField.setColumns(15);

	    p.add(_nameField);

	}

    /**
     * Lays out the time tab as a two-column grid, with prompt labels in column 0 and 5-column
     * fields in column 1, on rows 0, 1, 3 and 4. Row 2 holds nothing, and GridBagLayout gives an
     * empty row no height, so the repeat fields sit directly below the stop time.
     */
    private void _layoutTimes(JPanel p) {

        p.setLayout(new GridBagLayout());

        // One constraints object is reused for every add; GridBagLayout copies it on each add, so
        // changing gridx and gridy afterwards does not move components already added.
        GridBagConstraints c = new GridBagConstraints();

	    JLabel startTimePrompt = new JLabel();
        _startTimeField          = new JTextField();

	    uiInitializer.initJLabel(startTimePrompt,
	                                 TIMES_PREFIX + ".startTimePrompt");

	    uiInitializer.initJTextComponent(_startTimeField,
	                                 TIMES_PREFIX + ".startTimeField");

	    _startTimeField.setColumns(5);

        c.gridx = 0;
        c.gridy = 0;
	    p.add(startTimePrompt, c);

        c.gridx = 1;
        c.gridy = 0;
	    p.add(_startTimeField, c);

	    JLabel stopTimePrompt = new JLabel();
        _stopTimeField          = new JTextField();

	    uiInitializer.initJLabel(stopTimePrompt,
	                                 TIMES_PREFIX + ".stopTimePrompt");

	    uiInitializer.initJTextComponent(_stopTimeField,
	                                 TIMES_PREFIX + ".stopTimeField");

	    _stopTimeField.setColumns(5);

        c.gridx = 0;
        c.gridy = 1;
	    p.add(stopTimePrompt, c);

        c.gridx = 1;
        c.gridy = 1;
	    p.add(_stopTimeField, c);



	    JLabel sessRepeatsPrompt = new JLabel();
        _sessRepeatsField          = new JTextField();

	    uiInitializer.initJLabel(sessRepeatsPrompt,
	                                 TIMES_PREFIX + ".sessRepeatsPrompt");

        uiInitializer.initJTextComponent(_sessRepeatsField,
                                     TIMES_PREFIX + ".sessRepeatsField");

	    _sessRepeatsField.setColumns(5);

        c.gridx = 0;
        c.gridy = 3;
	    p.add(sessRepeatsPrompt, c);

        c.gridx = 1;
        c.gridy = 3;
	    p.add(_sessRepeatsField, c);



	    JLabel repIntervalPrompt = new JLabel();
        _repIntervalField          = new JTextField();

	    uiInitializer.initJLabel(repIntervalPrompt,
	                                 TIMES_PREFIX + ".repIntervalPrompt");

        uiInitializer.initJTextComponent(_repIntervalField,
                                     TIMES_PREFIX + ".repIntervalField");

	    _repIntervalField.setColumns(5);

        c.gridx = 0;
        c.gridy = 4;
	    p.add(repIntervalPrompt, c);

        c.gridx = 1;
        c.gridy = 4;
	    p.add(_repIntervalField, c);


	}


    /**
     * Fixed 80 by 25 icon that paints its string in the host component's foreground color, with
     * the text starting 10 pixels in and its baseline one font height down.
     */
    private class StringIcon implements Icon {
        private String s;
        public StringIcon(String s){
            this.s = s;
        }
        public int getIconHeight(){
            return 25;
        }
        public int getIconWidth(){
            return 80;
        }
        public void paintIcon(Component c, Graphics g,int x, int y){
            FontMetrics fm = g.getFontMetrics();
            g.setColor(c.getForeground());
            g.drawString(s,10,fm.getHeight());
        }
    }


    // $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ 
    // PUBLIC METHOD DECLARATIONS FOLLOW BELOW

    public JComponent getComponent() {
        return _panel;
    }




    public JRadioButton getImpossibleButton() {
        return _impossibleRadioButton;
    }


    public JTextArea getImpossibleCommentTextArea() {
        return _impossibleCommentTextArea;
    }


    public JTextField getNameField() {
        return _nameField;
    }


    public JRadioButton getPreferredButton() {
        return _preferredRadioButton;
    }


    /**
     * Returns the one calendar that the date buttons drive, so range selections made in the form
     * can be read from it.
     */
    public RangeCalendar getRangeCalendar() {
        return _rangeCalendar;
    }


    public JTextField getRepIntervalField() {
        return _repIntervalField;
    }


    public JTextField getSessRepeatsField() {
        return _sessRepeatsField;
    }




    public JTextField getStartTimeField() {
        return _startTimeField;
    }


    public JTextField getStopTimeField() {
        return _stopTimeField;
    }


    public JRadioButton getSyncButton() {
        return _syncRadioButton;
    }


    public JTextArea getSyncCommentTextArea() {
        return _syncCommentTextArea;
    }

    /**
     * Replaces the summary HTML, then moves the caret to 0 so the scroll pane shows the start of
     * the new text.
     */
    public void showSummary(String summary) {
        _summaryPane.setText(summary);
        _summaryPane.setCaretPosition(0);
    }

    public void showSyncComment() {
    }

}
