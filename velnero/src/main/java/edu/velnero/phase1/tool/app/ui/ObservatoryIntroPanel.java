/*
 * Builds a read-only display panel: one non-editable editor pane inside a scroll pane, laid out
 * once by the constructor. getComponent hands the outer panel to the host UI, and getEditorPane
 * exposes the inner pane so callers can load its content.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Read-only HTML pane, such as the observatory's introduction. Callers load the text
 * through getEditorPane.
 */
public final class ObservatoryIntroPanel implements IPitUIElement {
    private JPanel _panel = new JPanel();

    // HTML pane
    private JEditorPane _htmlPane;

    public ObservatoryIntroPanel() {
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        panel.setLayout(new BorderLayout());
        
        // The JEditor Pane to display html.
        _htmlPane = new JEditorPane();
        // Read-only, so loaded text can't be altered by the user. The content type is left at its
        // default, so callers choose how text is interpreted when they load it.
        _htmlPane.setEditable(false);
        _htmlPane.setBackground(MetalLookAndFeel.getTextHighlightColor());

        final JScrollPane scrollPane = new JScrollPane(_htmlPane);
        // Only a vertical scroll bar can appear; nothing can be scrolled sideways.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panel.add(scrollPane, BorderLayout.CENTER);

    }

    public JComponent getComponent() {
        return _panel;
    }

    public JEditorPane getEditorPane() {
        return _htmlPane;
    }
}
