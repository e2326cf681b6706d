package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.ui.TextAreaPanel;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This is the title/abstract panel.  It contains a JTextField for the
 * proposal title and a JTextArea for the abstract.
 */
public final class TitlePanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.com.title";

    private JPanel _panel = new JPanel();
    private JTextField _titleField;
    private TextAreaPanel _abstractTextAreaPanel;

    /**
     * Creates a new <code>TitlePanel</code> instance.
     */
    public TitlePanel() {
        // _layout must run first: it creates _titleField and _abstractTextAreaPanel, which stay
        // null until then and are used just below.
        _layout(_panel);

        // Allow traversal to and from the text area.
        JComponent c = _abstractTextAreaPanel.getTextArea();
        _titleField.setNextFocusableComponent(c);
        c.setNextFocusableComponent(_titleField);
    }

    /**
     * Build the layout.
     * The constraints values are set to the default and then overridden
     * when necessary.
     */
    private void _layout(final JPanel panel) {
        SwingUIInitializer si = PitUtil.getUIInitializer();
        si.initJPanel(panel, KEY_PREFIX);

        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbLayout);

        // Keeps the Insets object of a fresh GridBagConstraints. Later steps assign new Insets
        // objects rather than changing this one, so it still holds the default values when the
        // title field reuses it.
        final Insets DEFAULT_INSETS = gbc.insets;


        // Title Label
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 5);


        // The field must exist before the label because initJLabel receives it along with the
        // label.
        _titleField = new JTextField();
        JLabel titleLabel = new JLabel();
        si.initJLabel(titleLabel, "prop.com.title.title", _titleField);
        gbLayout.setConstraints(titleLabel, gbc);
        panel.add(titleLabel);

        // Title Field
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        // Only the field takes weightx 1, so extra width goes to the field and the label keeps its
        // preferred size.
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = DEFAULT_INSETS;
        si.initJTextComponent(_titleField, "prop.com.title.titleField");
        gbLayout.setConstraints(_titleField, gbc);
        panel.add(_titleField);

        // Abstract Text Area
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Spans both columns (label and field) under row 0.
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        // Only the abstract sets weighty, so all extra height goes to it; the title row keeps the
        // default weighty of 0.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // Top inset of 20 separates the abstract from the title row.
        gbc.insets = new Insets(20, 0, 0, 0);

        JTextArea taAbstract = new JTextArea();
        si.initJTextComponent(taAbstract, "prop.com.title.abstractTextArea");
        _abstractTextAreaPanel = new TextAreaPanel(taAbstract);

        JComponent wp = PitUtil.createWrapperPanel(_abstractTextAreaPanel.getComponent());
        TitledBorder tb = PitUtil.createTitledBorder();
        si.initTitledBorder(tb, "prop.com.title.abstract");
        wp.setBorder(tb);
        gbLayout.setConstraints(wp, gbc);
        panel.add(wp);
    }

    /**
     * Gets the panel associated with the abstract.
     */
    public TextAreaPanel getAbstractTextAreaPanel() {
        return _abstractTextAreaPanel;
    }

    /**
     * Gets the top level component, which is a JPanel containing the
     * title and abstract information.
     */
    public JComponent getComponent() {
        return _panel;
    }

    /**
     * Gets the title JTextField.
     */
    public JTextField getTitleField() {
        return _titleField;
    }
}
