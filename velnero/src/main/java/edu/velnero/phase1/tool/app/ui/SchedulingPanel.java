/*
 * Builds the scheduling form. It holds two time fields, a three-category range calendar with one
 * colored radio button per category, delete and clear buttons, and tabs for an HTML summary and
 * two free-text comments. The constructor runs _layout, which calls _layoutCtrlPanel before
 * _layoutCalendarPanel. That order matters because the second method recolors radio buttons the
 * first creates, and the focus chain needs components from both. Each radio button passes its
 * category index to the shared RangeCalendar through an ActionHandler, while delete and clear call
 * the calendar directly. Getters let outside code read and fill the controls, and showSummary
 * replaces the summary HTML.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.P1TimePanel;
import edu.velnero.shared.gui.FormLayout;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.calendar.AbstractCalendarRenderer;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

public final class SchedulingPanel implements IPitUIElement {
    /**
     * Prefix for every resource key passed to the UI initializer; each control's key is this plus
     * a suffix such as ".impossible" or ".syncDisplay".
     */
    public static final String KEY_PREFIX = "prop.obs.sched";
    /**
     * Range indices 0, 1 and 2 are impossible, preferred and sync, both for the renderer's range
     * colors and for the ActionHandler indices.
     */
    public static final int RANGE_CATAGORY_COUNT = 3;

    private JPanel _panel = new JPanel();
    
    // Controls
    private JRadioButton _impossibleRadioButton;
    private JRadioButton _preferredRadioButton;
    private JRadioButton _syncRadioButton;
    private JButton _deleteButton;
    private JButton _clearButton;
    private JTextArea _syncCommentTextArea;
    private JTextArea _impossibleCommentTextArea;

    private P1TimePanel _minimumAllocationTimePanel;
    private P1TimePanel _futureTimeTimePanel;

    private JPanel _buttonPanel;
    private JPanel _calendarPanel;
    private JEditorPane _summaryPane;
    private JPanel _swapPanel;
    private JPanel _syncCommentPanel;

    private RangeCalendar _rangeCalendar;
    
    /**
     * Colors read from the calendar renderer in _layoutCalendarPanel and used for the radio-button
     * text; _preferredColor ends up a darker shade than the calendar's own preferred color.
     */
    private Color _impossibleColor;
    private Color _preferredColor;
    private Color _syncColor;

    public SchedulingPanel() {
        _layout(_panel);
    }

    private void _layout(final JPanel panel) {

        SwingUIInitializer init = PitUtil.getUIInitializer();
        init.initJPanel(panel, KEY_PREFIX);

        int componentGap = PitUIDefaults.getInt("componentGap");
        FormLayout flowPanelLayout = new FormLayout(1, componentGap, componentGap, false, false);
        // The weight, alignment and fill settings address columns and rows by index, so reordering
        // the panel.add calls below changes which child receives them.
        flowPanelLayout.setColumnWeight(0, 1);
        flowPanelLayout.setRowWeight(1, 1);
        flowPanelLayout.setHorizontalAlignmentForColumn(0, 1);
        flowPanelLayout.setFillForColumn(0, 3);
        flowPanelLayout.setFillForRow(1, 3);
        flowPanelLayout.addSublet(0, 0, 1, true, 3);
        panel.setLayout(flowPanelLayout);
        

        // Creates a calendar model with lunar date symbols.
        DateSymbolCalendarModel calendarModel = new DateSymbolCalendarModel(1999, 0, 1999, 6);
        // The same supplier instance is given to both the model and the renderer, so both work
        // from one source of date symbols.
        LunarDateSymbolSupplier ds = new LunarDateSymbolSupplier();
        calendarModel.setDateSymbolSupplier(ds);

        _rangeCalendar = new RangeCalendar(calendarModel, RANGE_CATAGORY_COUNT);
        // The cast requires the calendar's default renderer to be a DefaultRangeCellRenderer; any
        // other renderer type throws ClassCastException here.
        DefaultRangeCellRenderer renderer = (DefaultRangeCellRenderer) _rangeCalendar.getCellRenderer();
        renderer.setDateSymbolSupplier(ds);

        // The control panel must be built first: it creates the radio buttons and time panels, and
        // _layoutCalendarPanel calls setForeground on those buttons, which would fail on null
        // fields if the order were swapped.
        panel.add(_layoutCtrlPanel());
        panel.add(_layoutCalendarPanel());                

        JTabbedPane summaryDisplayTabbedPane = new JTabbedPane();
        _summaryPane = new JEditorPane();
        _summaryPane.setContentType("text/html");
        _summaryPane.setEditable(false);
        JComponent summaryScrollPane = new JScrollPane(_summaryPane);
        // A tiny preferred size keeps the tab from demanding space based on its content, so the
        // layout decides how large the summary area grows.
        summaryScrollPane.setPreferredSize(new Dimension(1, 1));
        init.addTabToJTabbedPane(summaryDisplayTabbedPane, summaryScrollPane, KEY_PREFIX + ".summaryDisplay");

        _syncCommentTextArea = new JTextArea();
        init.initJTextComponent(_syncCommentTextArea, KEY_PREFIX + ".syncCommentTextArea");
        _syncCommentTextArea.setWrapStyleWord(true);
        _syncCommentTextArea.setLineWrap(true);
        _syncCommentTextArea.setMargin((Insets) PitUIDefaults.get().get("largeTextMargin"));
        _syncCommentTextArea.setTabSize(PitUIDefaults.getInt("tabSize"));
        JComponent comp = new JScrollPane(_syncCommentTextArea);
        // Same small preferred size as the summary tab, so long comments do not enlarge the form.
        comp.setPreferredSize(new Dimension(10, 10));
        init.addTabToJTabbedPane(summaryDisplayTabbedPane, comp, KEY_PREFIX + ".syncDisplay");

        _impossibleCommentTextArea = new JTextArea();
        init.initJTextComponent(_impossibleCommentTextArea, KEY_PREFIX + ".impossibleCommentTextArea");
        _impossibleCommentTextArea.setWrapStyleWord(true);
        _impossibleCommentTextArea.setLineWrap(true);
        _impossibleCommentTextArea.setMargin((Insets) PitUIDefaults.get().get("largeTextMargin"));
        _impossibleCommentTextArea.setTabSize(PitUIDefaults.getInt("tabSize"));
        comp = new JScrollPane(_impossibleCommentTextArea);
        comp.setPreferredSize(new Dimension(10, 10));
        init.addTabToJTabbedPane(summaryDisplayTabbedPane, comp, KEY_PREFIX + ".impossibleDisplay");

        panel.add(summaryDisplayTabbedPane, BorderLayout.CENTER);

        // Add a traversal sequence
        _minimumAllocationTimePanel.getTimeField().setNextFocusableComponent(
            _minimumAllocationTimePanel.getUnitsCombo());
        _minimumAllocationTimePanel.getUnitsCombo().setNextFocusableComponent(_futureTimeTimePanel.getTimeField());
        _futureTimeTimePanel.getTimeField().setNextFocusableComponent(_futureTimeTimePanel.getUnitsCombo());
        _futureTimeTimePanel.getUnitsCombo().setNextFocusableComponent(_impossibleRadioButton);
        _impossibleRadioButton.setNextFocusableComponent(_preferredRadioButton);
        _preferredRadioButton.setNextFocusableComponent(_syncRadioButton);
        _syncRadioButton.setNextFocusableComponent(_deleteButton);
        _deleteButton.setNextFocusableComponent(_clearButton);
        // Closes the loop: from the clear button, focus returns to the minimum-allocation field,
        // so tabbing cycles through the nine controls in a fixed order.
        _clearButton.setNextFocusableComponent(_minimumAllocationTimePanel.getTimeField());

    }

    /**
     * Styles the shared renderer, captures the three range colors and replaces the preferred one,
     * recolors the radio buttons to match, and wraps the calendar in a JCalendar view. It depends
     * on _layoutCtrlPanel having already created the buttons.
     */
    private JPanel _layoutCalendarPanel() {

        // Gets the renderer and make the regular date numbers plain
        _rangeCalendar.setDisplayMode(0);
        
        DefaultRangeCellRenderer rangeCellRenderer = (DefaultRangeCellRenderer) _rangeCalendar.getCellRenderer();
        rangeCellRenderer.setBackground(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND1);        
        rangeCellRenderer.setBackground1(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND1);        
        rangeCellRenderer.setBackground2(AbstractCalendarRenderer.DEFAULT_MULTI_MONTH_BACKGROUND2);
        
        rangeCellRenderer.setFontStyle(Font.PLAIN);        
        // Sets the same, now modified, renderer instance back on the calendar.
        _rangeCalendar.setCellRenderer(rangeCellRenderer);

        // Reads the default colors for indices 0 to 2. The preferred value read here is replaced
        // just below.
        _impossibleColor = rangeCellRenderer.getRangeColor(0);
        _preferredColor = rangeCellRenderer.getRangeColor(1);
        _syncColor = rangeCellRenderer.getRangeColor(2);

        // Make preferred color a bit different than default.
        _preferredColor = new Color(0x11DD11);
        // The calendar draws preferred ranges in 0x11DD11. The button text then uses darker(),
        // which scales each channel by 0.7 and truncates: 17, 221, 17 becomes 11, 154, 11.
        rangeCellRenderer.setRangeColor(1, _preferredColor);
        _preferredColor = _preferredColor.darker();

        // Set the radio button colors
        _impossibleRadioButton.setForeground(rangeCellRenderer.getRangeColor(0));
        _preferredRadioButton.setForeground(_preferredColor);
        _syncRadioButton.setForeground(rangeCellRenderer.getRangeColor(2));

        // Creates the calendar view around the range calendar.
        JCalendar jCalendar = new JCalendar(_rangeCalendar, true, true, true, true);

        // Add the calendar panel
        JPanel calendarPanel = new JPanel(new BorderLayout());
        calendarPanel.add(jCalendar, BorderLayout.CENTER);
        // Preferred size of the calendar area in pixels; the enclosing layout may stretch it.
        calendarPanel.setPreferredSize(new Dimension(240, 100));
        return calendarPanel;
    }

    /**
     * Builds the control column: a row with the two time panels, then a titled group holding the
     * three category radio buttons and the delete and clear buttons. It assigns the button and
     * time-panel fields that _layout's focus chain and _layoutCalendarPanel rely on.
     */
    private JPanel _layoutCtrlPanel() {

        SwingUIInitializer init = PitUtil.getUIInitializer();

        int componentGap = PitUIDefaults.getInt("componentGap");
        final FormLayout ctrlPanelLayout = new FormLayout(2, componentGap, componentGap, false,
            false);
        ctrlPanelLayout.setColumnWeight(0, 1);
        ctrlPanelLayout.setFillForColumn(0, 3);
        JPanel controlPanel = new JPanel(ctrlPanelLayout);
        
        // First row with time information
        JPanel timeRowPanel = new JPanel(new BorderLayout());

        // Lay out the time panel rows
        FormLayout subTimePanel = new FormLayout(2, componentGap, componentGap, false, false);
        subTimePanel.setHorizontalAlignmentForColumn(0, 1);
        JPanel timeSubPanel = new JPanel(subTimePanel);

        // Both time panels share this array, so each offers only nights and hours as units.
        P1Time.Units[] units = new P1Time.Units[] { P1Time.Units.NIGHTS, P1Time.Units.HOURS };
        JLabel label = new JLabel();
        _minimumAllocationTimePanel = new P1TimePanel(units);
        init.initJLabel(label, KEY_PREFIX + ".minimumAllocation", _minimumAllocationTimePanel.getComponent());
        timeSubPanel.add(label);
        timeSubPanel.add(_minimumAllocationTimePanel.getComponent());

        label = new JLabel();
        init.initJLabel(label, KEY_PREFIX + ".futureTime");
        timeSubPanel.add(label);
        _futureTimeTimePanel = new P1TimePanel(units);
        timeSubPanel.add(_futureTimeTimePanel.getComponent());

        JPanel timePanel = new JPanel();
        // A plain JPanel uses a centered FlowLayout, so the time fields keep their preferred size
        // and sit centered in the row.
        timePanel.add(timeSubPanel);
        timeRowPanel.add(timePanel, BorderLayout.CENTER);

        controlPanel.add(timeRowPanel);

        // Second row with range buttons
        FormLayout calendarPanelLayout = new FormLayout(1, componentGap, componentGap, false, false);
        calendarPanelLayout.setColumnWeight(0, 1);
        calendarPanelLayout.setHorizontalAlignmentForColumn(0, 0);
        // Rows 3 and 4 are positional and follow the add order below, where the fourth and fifth
        // children are the delete and clear buttons.
        calendarPanelLayout.setFillForRow(3, 3);
        calendarPanelLayout.setFillForRow(4, 3);

        JPanel calendarPanel = new JPanel();
        calendarPanel.setLayout(calendarPanelLayout);
        controlPanel.add(calendarPanel);

        // Add a group to the radio buttons.
        ButtonGroup bg = new ButtonGroup();

        _impossibleRadioButton = new JRadioButton("Fake Text");
        // The color fields are assigned only later, in _layoutCalendarPanel, which sets the final
        // foregrounds for all three buttons.
        _impossibleRadioButton.setForeground(_impossibleColor);
        init.initAbstractButton(_impossibleRadioButton, KEY_PREFIX + ".impossible");
        calendarPanel.add(_impossibleRadioButton);
        bg.add(_impossibleRadioButton);
        // The index passed here must match the renderer range index whose color this button shows.
        _impossibleRadioButton.addActionListener(new ActionHandler(0));
        _impossibleRadioButton.setForeground(_impossibleColor);

        _preferredRadioButton = new JRadioButton("Fake Text");
        _preferredRadioButton.setForeground(_preferredColor);
        init.initAbstractButton(_preferredRadioButton, KEY_PREFIX + ".preferred");
        calendarPanel.add(_preferredRadioButton);
        bg.add(_preferredRadioButton);
        _preferredRadioButton.addActionListener(new ActionHandler(1));

        _syncRadioButton = new JRadioButton("Fake Text");
        _syncRadioButton.setForeground(_syncColor);
        init.initAbstractButton(_syncRadioButton, KEY_PREFIX + ".sync");
        calendarPanel.add(_syncRadioButton);
        bg.add(_syncRadioButton);
        _syncRadioButton.addActionListener(new ActionHandler(2));

        _deleteButton = new JButton();
        init.initAbstractButton(_deleteButton, KEY_PREFIX + ".delete");
        calendarPanel.add(_deleteButton);
        bg.add(_deleteButton);
        _deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Delete and clear act on the shared calendar directly, without using the active
                // range index.
                _rangeCalendar.removeRangeSelections();
            }
        });

        _clearButton = new JButton();
        init.initAbstractButton(_clearButton, KEY_PREFIX + ".clear");
        calendarPanel.add(_clearButton);
        bg.add(_clearButton);
        _clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _rangeCalendar.clearRangeModels();
            }
        });

        // setSelected does not fire an ActionEvent, so this marks the button only and leaves the
        // calendar's active range index as it was.
        _impossibleRadioButton.setSelected(true);
        calendarPanel.setBorder(BorderFactory.createTitledBorder("Date Ranges"));

        return controlPanel;
    }

    private class StringIcon implements Icon {

        private String s;

        public StringIcon(String s) {
            this.s = s;
        }

        public int getIconHeight() {
            return 25;
        }

        public int getIconWidth() {
            return 80;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            FontMetrics fm = g.getFontMetrics();
            g.setColor(c.getForeground());
            g.drawString(s, 10, fm.getHeight());
        }
    }

    /**
     * Binds one radio button to one range index; a click makes that index the calendar's active
     * range. Nothing updates the buttons if the index is changed elsewhere.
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

    ////////////////////////////////////////////
    // IPitUIElement Implementation
    ////////////////////////////////////////////

    public JComponent getComponent() {
        return _panel;
    }

    public P1TimePanel getFutureTimeTimePanel() {
        return _futureTimeTimePanel;
    }

    public JRadioButton getImpossibleButton() {
        return _impossibleRadioButton;
    }

    public JTextArea getImpossibleCommentTextArea() {
        return _impossibleCommentTextArea;
    }

    public P1TimePanel getMinimumAllocationTimePanel() {
        return _minimumAllocationTimePanel;
    }

    public JRadioButton getPreferredButton() {
        return _preferredRadioButton;
    }

    /**
     * The same calendar the radio buttons and the delete and clear buttons operate on.
     */
    public RangeCalendar getRangeCalendar() {
        return _rangeCalendar;
    }

    public JRadioButton getSyncButton() {
        return _syncRadioButton;
    }

    public JTextArea getSyncCommentTextArea() {
        return _syncCommentTextArea;
    }
    
    /**
     * Replaces the whole summary HTML, then moves the caret to 0 so the scroll pane shows the
     * start of the new text.
     */
    public void showSummary(String html) {
        _summaryPane.setText(html);
        _summaryPane.setCaretPosition(0);
    }

    public void showSyncComment() {
        
    }


}
