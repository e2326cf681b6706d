package edu.velnero.shared.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of an assistant page: components stacked from the top, with
 * gaps between them, and a prompt that tells the user how to go on.
 */
public class AssistantContent {

    private static final int GAP = 10;

    // The rows sit at the top of the page, unless one of them fills its height.
    private JPanel _page = new JPanel(new BorderLayout());
    private JPanel _panel = new JPanel(new GridBagLayout());
    private int _row;

    public AssistantContent() {
        _page.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        _page.add(_panel, BorderLayout.NORTH);
    }

    public JComponent getComponent() {
        return _page;
    }

    /**
     * Adds comp below the others; with fillHorizontal it spans the page's
     * width.
     */
    public void addComponent(JComponent comp, boolean fillHorizontal) {
        addComponent(comp, fillHorizontal, false);
    }

    /**
     * As above; with fillVertical it also takes the page's spare height.
     */
    public void addComponent(JComponent comp, boolean fillHorizontal, boolean fillVertical) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = _row++;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = fillVertical ? 1.0 : 0.0;
        if (fillHorizontal && fillVertical) {
            gbc.fill = GridBagConstraints.BOTH;
        } else if (fillHorizontal) {
            gbc.fill = GridBagConstraints.HORIZONTAL;
        } else if (fillVertical) {
            gbc.fill = GridBagConstraints.VERTICAL;
        }
        _panel.add(comp, gbc);
        if (fillVertical) {
            _page.add(_panel, BorderLayout.CENTER);
        }
    }

    public void addGap() {
        addComponent((JComponent) Box.createVerticalStrut(GAP), false);
    }

    /**
     * Adds the prompt in italics below the others.
     */
    public void addContinuePrompt(String prompt) {
        JLabel label = new JLabel(prompt);
        label.setFont(label.getFont().deriveFont(Font.ITALIC));
        addComponent(label, true);
    }
}
