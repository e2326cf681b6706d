package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * UI element for grouping all of the common shared components together.
 * These components include the title tab, science justification tab,
 * keywords tab, investigators tab, and targets tab.
 */
public final class CommonPanel implements IPitUIElement {
    /**
     * These are tab positions in the tabbed pane and also slots in _tabs and TAB_KEYS. They must
     * stay within 0..TAB_COUNT-1.
     */
    public static final int TITLE_INDEX            = 0;
    public static final int JUSTIFICATION_INDEX    = 1;
    public static final int KEYWORDS_INDEX         = 2;
    public static final int INVESTIGATORS_INDEX    = 3;
    public static final int TARGETS_INDEX          = 4;

    /** The number of tabs in the CommonPanel */
    public static final int TAB_COUNT              = 5;

    /** Keys for the tab titles */
    private static final String[] TAB_KEYS;

    /** The main panel */
    private JPanel _panel = new JPanel();

    /**
     * We will keep track of all added tabs (components, not the tab names).
     * This allows us to differentiate between required/created components
     * and components that haven't been created.
     */
    private IPitUIElement[] _tabs = new IPitUIElement[TAB_COUNT];

    /** The tabbed pane */
    private JTabbedPane _tabbedPane;

    static {
        // Every index gets a key. A new tab needs a constant, a key here and a larger TAB_COUNT.
        TAB_KEYS = new String[TAB_COUNT];
        TAB_KEYS[TITLE_INDEX]         = "prop.tab.title";
        TAB_KEYS[JUSTIFICATION_INDEX] = "prop.tab.sciJust";
        TAB_KEYS[KEYWORDS_INDEX]      = "prop.tab.keywords";
        TAB_KEYS[INVESTIGATORS_INDEX] = "prop.tab.invest";
        TAB_KEYS[TARGETS_INDEX]       = "prop.tab.targets";
    }

    public CommonPanel() {
        super();
        _layout(_panel);
    }

    /**
     * Adds only one copy of a tab (tabs only allow 1 copy of a component!)
     */
    private void _addTabComponent(int index, IPitUIElement element) {
        // Recording the element marks the slot as created, so the getter will not build a second
        // one.
        _tabs[index] = element;

        JComponent component = element.getComponent();
        // A panel that already has a border keeps it. Only a panel without one gets the default
        // spacing.
        if (component.getBorder() == null) {
            component.setBorder(PitUIDefaults.getBorder("bigSpacingBorder"));
        }
        // This swaps out the placeholder at the same index and keeps the tab's title.
        _tabbedPane.setComponentAt(index, component);
    }

    private void _layout(JPanel commonPanel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        commonPanel.removeAll();
        commonPanel.setLayout(new BorderLayout());

        _tabbedPane = new JTabbedPane();

        // One placeholder per key, so every index exists before setComponentAt. That call needs
        // the index to be present already.
        for (int i = 0; i < TAB_KEYS.length; i++) {
            // Create a temporary place holder.  We will replace these later
            //   with what's needed.
            JComponent placeHolder = new ConstructionPanel().getComponent();
            ui.addTabToJTabbedPane(_tabbedPane, placeHolder, TAB_KEYS[i]);
        }

        commonPanel.add(_tabbedPane, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public InvestigatorsPanel getInvestigatorsPanel() {
        // The tab is created on the first call, and later calls return the same instance. The cast
        // holds because only this getter fills this slot.
        if (_tabs[INVESTIGATORS_INDEX] == null) {
            _addTabComponent(INVESTIGATORS_INDEX, new InvestigatorsPanel());
        }
        return (InvestigatorsPanel) _tabs[INVESTIGATORS_INDEX];
    }

    public AttachmentsPanel getJustificationPanel() {
        if (_tabs[JUSTIFICATION_INDEX] == null) {
            _addTabComponent(JUSTIFICATION_INDEX, new AttachmentsPanel("prop.com.sciJust"));
        }
        return (AttachmentsPanel) _tabs[JUSTIFICATION_INDEX];
    }

    public KeywordsPanel getKeywordsPanel() {
        if (_tabs[KEYWORDS_INDEX] == null) {
            _addTabComponent(KEYWORDS_INDEX, new KeywordsPanel());
        }
        return (KeywordsPanel) _tabs[KEYWORDS_INDEX];
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }

    public TargetsPanel getTargetsPanel() {
        if (_tabs[TARGETS_INDEX] == null) {
            _addTabComponent(TARGETS_INDEX, new TargetsPanel());
        }
        return (TargetsPanel) _tabs[TARGETS_INDEX];
    }

    public TitlePanel getTitlePanel() {
        if (_tabs[TITLE_INDEX] == null) {
            _addTabComponent(TITLE_INDEX, new TitlePanel());
        }
        return (TitlePanel) _tabs[TITLE_INDEX];
    }
}
