package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The summary page: the proposal for the observatory as HTML, with a button
 * that saves it to a file.
 */
public final class SummaryPanel implements IPitUIElement {

    /**
     * All keys starting with this prefix in the property file
     * will be sought in service of this panel.
     */
    public static final String KEY_PREFIX = "prop.obs.summary";

    private JPanel _panel = new JPanel(new BorderLayout());
    private JEditorPane _editorPane = new JEditorPane();
    private JButton _saveButton = new JButton();

    public SummaryPanel() {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(_panel, KEY_PREFIX);
        _editorPane.setContentType("text/html");
        _editorPane.setEditable(false);
        _panel.add(new JScrollPane(_editorPane), BorderLayout.CENTER);
        ui.initAbstractButton(_saveButton, KEY_PREFIX + ".save");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_saveButton);
        _panel.add(buttons, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JEditorPane getEditorPane() {
        return _editorPane;
    }

    public JButton getSaveButton() {
        return _saveButton;
    }
}
