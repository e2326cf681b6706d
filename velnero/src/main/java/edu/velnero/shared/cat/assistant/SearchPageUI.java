/*
 * Builds the Swing layout of the assistant's search page and keeps the start/stop controls in step
 * with whether a search is running. The constructor adds a start/stop row with an activity LED, a
 * scrollable table of search targets and a titled results panel to the given AssistantContent,
 * then ends with a continue prompt. SearchPage attaches its listeners to the buttons and table
 * returned by the getters, and casts the table's model to SearchTargetsTableModel. setActive
 * switches between the idle and running states by enabling one of the two buttons and swapping the
 * LED image.
 */
package edu.velnero.shared.cat.assistant;

import edu.velnero.shared.gui.AssistantContent;
import edu.velnero.shared.gui.MultilineLabel;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.UIUtil;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * The user interface of the assistant page that initiates the search and
 * displays status.
 */
final class SearchPageUI {
    private static final String STOPPED_LED_PATH =
            "edu/velnero/shared/cat/assistant/resources/green-off.gif";

    private static final String ACTIVITY_LED_PATH =
            "edu/velnero/shared/cat/assistant/resources/green-blink-1.gif";

    private static final String START_ICON_PATH =
            "edu/velnero/shared/cat/assistant/resources/magglass.gif";

    private static final String STOP_ICON_PATH =
            "edu/velnero/shared/cat/assistant/resources/stoplight.gif";


    private JButton _startButton;
    private JButton _stopButton;
    private JLabel _activityLED;

    private JTable _searchTargetsTable;

    private SearchResultsDisplayerUI _searchResultsDisplayerUI;

    /**
     * Constructor.
     */
    SearchPageUI(AssistantContent parent) {
        parent.addComponent(_layoutStartStop(), true);
        parent.addGap();
        parent.addComponent(_initTargetTable(), true, true);
        parent.addGap();
        parent.addComponent(_layoutSearchResults(), true, true);
        parent.addGap();
        parent.addContinuePrompt(
                "Press the \"Finish\" button to complete the search.");

        // This must run last because setActive uses the buttons and the LED label that
        // _layoutStartStop creates, and calling it earlier would throw a NullPointerException. The
        // page therefore starts idle, with Start enabled, Stop disabled and the LED off.
        setActive(false);
    }

    /**
     * Make the column sizes reasonable.  The widths are computed from the
     * table font; the override column's name comes from the
     * SearchTargetsTableModel.
     */
    private void _initColumnSizes(JTable table, SearchTargetsTableModel model) {
        // With AUTO_RESIZE_NEXT_COLUMN, dragging a column border moves width only to or from the
        // next column, so the fixed-width columns below keep their size.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        FontMetrics fm = table.getFontMetrics(table.getFont());

        TableColumnModel m = table.getColumnModel();

        TableColumn tc;
        int width;

        final int raIndex = 1;
        tc = m.getColumn(raIndex);
        // The minimum, maximum and preferred widths are all set to the width of a sample
        // coordinate string in the table font, so the column stays at that width and can't be
        // resized.
        width = fm.stringWidth("HH:MM:SS.SS");
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);

        final int decIndex = 2;
        tc = m.getColumn(decIndex);
        width = fm.stringWidth("DD:MM:SS.SS");
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);

        // Index 4 must match the override column that SearchPage's TableModelListener checks when
        // it refreshes the results display.
        final int overrideIndex = 4;
        tc = m.getColumn(overrideIndex);
        // The 2 extra pixels add a little room beyond the header text, so the override column
        // stays just wide enough for its own name.
        width = fm.stringWidth(model.getColumnName(overrideIndex)) + 2;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tc.setPreferredWidth(width);
    }

    /**
     * Make the table of search target rows and their corresponding states.
     */
    private JComponent _initTargetTable() {
        JTable searchTargetsTable;
        searchTargetsTable = new JTable();
        _searchTargetsTable = searchTargetsTable;
        searchTargetsTable.setColumnSelectionAllowed(false);
        searchTargetsTable.setRowSelectionAllowed(true);
        searchTargetsTable.getTableHeader().setReorderingAllowed(false);

        // SearchPage casts getModel() back to SearchTargetsTableModel, so replacing this model
        // with another type would break that cast.
        SearchTargetsTableModel model = new SearchTargetsTableModel();
        searchTargetsTable.setModel(model);

        // This call must come after setModel, because JTable builds its columns from the model
        // when the model is set, and getColumn(1), (2) or (4) would fail on an empty column model.
        _initColumnSizes(searchTargetsTable, model);

        TableColumnModel tcm = searchTargetsTable.getColumnModel();

        // Column 3 is the state column
        tcm.getColumn(3).setCellRenderer(
                new SearchTargetsStateRenderer());

        // Only the scroll pane is returned and added to the page, and it also shows the table
        // header.
        JScrollPane sp = new JScrollPane(searchTargetsTable);

        return sp;
    }

    private JPanel _layoutSearchResults() {
        JPanel pa = new JPanel(new BorderLayout(5, 5));
        pa.setOpaque(false);

        // The field is set during construction, so SearchPage can fetch it through the getter
        // straight after creating this UI.
        _searchResultsDisplayerUI = new SearchResultsDisplayerUI();
        pa.setBorder(UIUtil.createTitledBorder("Search Results"));
        pa.add(_searchResultsDisplayerUI.getComponent(), BorderLayout.CENTER);

        return pa;
    }

    /**
     * The Start/Stop buttons and an activity LED.
     */
    private JPanel _layoutStartStop() {
        JPanel pa = new JPanel(new BorderLayout(5, 5));
        pa.setOpaque(false);

        StringBuffer buf =
                new StringBuffer("Click on the search button (magnifying ");
        buf.append("glass) to begin the ");
        buf.append("search.  You may ");
        buf.append("cancel the search at any time by pressing the stop button.");
        JTextComponent msg = new MultilineLabel(buf.toString());
        msg.setOpaque(false);

        pa.add(msg, BorderLayout.CENTER);


        Insets small = new Insets(0, 0, 0, 0);

        SquareLayout layout = new SquareLayout();
        JPanel iconPane = new JPanel(layout);
        iconPane.setOpaque(false);

        // The image is looked up by path on the system class path. The same lookup is used for the
        // stop icon and for the LED images in setActive.
        ImageIcon searchIcon = new ImageIcon(ClassLoader.getSystemResource(START_ICON_PATH));
        _startButton = new JButton(searchIcon);
        _startButton.setMargin(small);
        _startButton.setToolTipText("Start the search");
        iconPane.add(_startButton);

        ImageIcon stopIcon = new ImageIcon(ClassLoader.getSystemResource(STOP_ICON_PATH));
        _stopButton = new JButton(stopIcon);
        _stopButton.setMargin(small);
        _stopButton.setToolTipText("Stop the search");
        iconPane.add(_stopButton);

        // The label is created without text or icon. Its image comes from setActive, which the
        // constructor calls.
        _activityLED = new JLabel("");
        iconPane.add(_activityLED);

        pa.add(iconPane, BorderLayout.EAST);

        return pa;
    }

    SearchResultsDisplayerUI getSearchResultsDisplayerUI() {
        return _searchResultsDisplayerUI;
    }

    JTable getSearchTargetsTable() {
        return _searchTargetsTable;
    }

    JButton getStartButton() {
        return _startButton;
    }

    JButton getStopButton() {
        return _stopButton;
    }

    /**
     * Sets flashing activity display.
     */
    void setActive(boolean active) {
        // The defaults describe the idle state, and active=true flips all three values together.
        boolean startEnabled = true;
        boolean stopEnabled = false;
        String iconPath = STOPPED_LED_PATH;

        if (active) {
            startEnabled = false;
            stopEnabled = true;
            iconPath = ACTIVITY_LED_PATH;
        }

        _startButton.setEnabled(startEnabled);
        _stopButton.setEnabled(stopEnabled);

        // Each call loads a new ImageIcon from the class path, including when the state has not
        // changed.
        ImageIcon ii = new ImageIcon(ClassLoader.getSystemResource(iconPath));
        _activityLED.setIcon(ii);
    }
}
