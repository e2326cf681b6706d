/*
 * Builds the Swing panel for the GBT submit page: a labelled, read-only message area in the centre
 * and a row holding the check and submit buttons below it. Components are set up through the
 * shared initializer from gbtUtil, using property keys that begin with submit. Everything is
 * created in the constructor, so the getters return non-null components from then on. The editor
 * attaches its handlers and writes its messages through these getters.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.UIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final public class SubmitPageUI implements IPitUIElement {

    public static final String KEY_PREFIX = "submit";

    private JPanel _panel;
    private JButton _submitButton;
    private JButton _checkButton;
    private JTextArea _messageTextArea;

    /** Constructor */
    public SubmitPageUI() {
        _panel = new JPanel();
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        SwingUIInitializer init = gbtUtil.getUIInitializer();
        panel.setLayout(new BorderLayout());
        init.initJPanel(panel, KEY_PREFIX);
        panel.add(_layoutMessageArea(), BorderLayout.CENTER);
        panel.add(_layoutButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel _layoutButtonPanel() {
        JPanel panel = new JPanel();
        SwingUIInitializer init = gbtUtil.getUIInitializer();
        init.initJPanel(panel, "submit.buttonPanel");

        int gap = PitUIDefaults.getInt("componentGap");
        panel.setLayout(new FlowLayout());
        // The gap comes from the PIT defaults. With a gap of 4, the button row gets 8 pixels of
        // padding above and 4 below.
        panel.setBorder(BorderFactory.createEmptyBorder(2 * gap, 0, gap, 0));

        _checkButton = new JButton("fake");
        init.initAbstractButton(_checkButton, "submit.check");
        panel.add(_checkButton);

        _submitButton = new JButton("fake");
        init.initAbstractButton(_submitButton, "submit.submit");
        panel.add(_submitButton);

        // Runs after both buttons are added so that both get the same width.
        UIUtil.setContentsUniformWidth(panel);
        return panel;
    }

    private JPanel _layoutMessageArea() {
        JPanel panel = new JPanel(new BorderLayout());
        SwingUIInitializer init = gbtUtil.getUIInitializer();

        int gap = PitUIDefaults.getInt("componentGap");

        JLabel messageAreaLabel = new JLabel();
        init.initJLabel(messageAreaLabel, "submit.messagearea");
        panel.add(messageAreaLabel, BorderLayout.NORTH);

        _messageTextArea = new JTextArea();
        // A null key is passed here, while the other components use submit keys.
        init.initJTextComponent(_messageTextArea, null);
        // setEditable(false) blocks only typing by the user; the editor still writes with append
        // and setText.
        _messageTextArea.setEditable(false);
        panel.add(new JScrollPane(_messageTextArea), BorderLayout.CENTER);

        // The top padding is ten gaps, for example 40 pixels with a gap of 4, with 2 pixels on
        // each side.
        panel.setBorder(BorderFactory.createEmptyBorder(10 * gap, 2, gap, 2));

        return panel;
    }

    public JButton getCheckButton() {
        return _checkButton;
    }
    public JComponent getComponent() {
        return _panel;
    }
    public JTextArea getMessageTextArea() {
        return _messageTextArea;
    }
    public JButton getSubmitButton() {
        return _submitButton;
    }
}
