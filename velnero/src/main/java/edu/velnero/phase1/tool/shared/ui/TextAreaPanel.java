/*
 * Builds a Swing panel that puts a caller-supplied text area in a scroll pane, below a
 * left-aligned row of open, save, cut, copy and paste buttons. Each button's look comes from the
 * UI initializer under a key built from KEY_PREFIX. The panel installs no listeners, so button
 * actions come from whoever attaches them through the getters.
 */
package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Text area panel containing:
 * <ul>
 * <li> A text area.
 * <li> A standard set of buttons (open, save, cut, copy, paste).
 * </ul>
 */
public final class TextAreaPanel implements IPitUIElement {

    /**
     * Joined with a suffix such as ".copy" to form each button's initializer key, e.g.
     * "general.text.copy".
     */
    public static final String KEY_PREFIX   = "general.text";
    private JPanel             _panel;
    private JTextArea          _textArea;
    private JScrollPane        _scrollPane;
    private JButton            _openButton;
    private JButton            _saveButton;
    private JButton            _cutButton;
    private JButton            _copyButton;
    private JButton            _pasteButton;

    /**
     * The whole layout is built here, so every getter returns a ready button right after
     * construction; the given text area instance is the one wrapped and returned by getTextArea.
     */
    public TextAreaPanel(JTextArea ta)  {
        _textArea = ta;
        _panel = new JPanel();
        _layout(_panel);
    }

    private void _layout(JPanel p) {
        final SwingUIInitializer init    = PitUtil.getUIInitializer();
        // One shared Insets value from the UI defaults is applied as the margin of all five
        // buttons.
        final Insets             margins = (Insets) PitUIDefaults.get().
                                                       get("shrinkWrapMargin");

        p.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        _openButton = new  JButton();
        _openButton.setMargin(margins);
        init.initAbstractButton(_openButton, KEY_PREFIX + ".open");
        btnPanel.add(_openButton);

        _saveButton = new  JButton();
        _saveButton.setMargin(margins);
        init.initAbstractButton(_saveButton, KEY_PREFIX + ".save");
        btnPanel.add(_saveButton);

        // A 10-pixel gap separates the two file buttons from the three clipboard buttons.
        btnPanel.add(Box.createHorizontalStrut(10));

        _cutButton = new  JButton();
        _cutButton.setMargin(margins);
        // Clicking a clipboard button does not request focus, so focus stays in the text area
        // while cut, copy or paste acts on its selection.
        _cutButton.setRequestFocusEnabled(false);
        init.initAbstractButton(_cutButton,   KEY_PREFIX + ".cut");
        btnPanel.add(_cutButton);

        _copyButton = new JButton();
        _copyButton.setMargin(margins);
        _copyButton.setRequestFocusEnabled(false);
        init.initAbstractButton(_copyButton,  KEY_PREFIX + ".copy");
        btnPanel.add(_copyButton);

        _pasteButton = new JButton();
        _pasteButton.setMargin(margins);
        _pasteButton.setRequestFocusEnabled(false);
        init.initAbstractButton(_pasteButton, KEY_PREFIX + ".paste");
        btnPanel.add(_pasteButton);

        p.add(btnPanel, BorderLayout.NORTH);

        // In CENTER the scroll pane takes all space left over, while the button row in NORTH keeps
        // its preferred height.
        _scrollPane = new JScrollPane(_textArea);
        p.add(_scrollPane, BorderLayout.CENTER);
    }

    /**
     * Callers add this outer panel to their containers, not the text area itself.
     */
    public JComponent getComponent() {
        return _panel;
    }

    public JButton getCopyButton() {
        return _copyButton;
    }

    public JButton getCutButton() {
        return _cutButton;
    }

    public JButton getOpenButton() {
        return _openButton;
    }

    public JButton getPasteButton() {
        return _pasteButton;
    }

    public JButton getSaveButton() {
        return _saveButton;
    }

    public JTextArea getTextArea() {
        return _textArea;
    }
}
