/*
 * Test panel with one button that, on each click, opens a new HtmlDialog over this panel's window
 * showing a fixed HTML sample.
 */
package edu.velnero.phase1.tool.app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel of HtmlDialog's test program: a button that shows an
 * HtmlDialog with a sample page.
 */
public class TestPanel extends JPanel {

    public TestPanel() {
        JButton show = new JButton("Show HTML Dialog");
        show.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window is looked up at click time, since the panel has none when it is
                // built; the cast requires that window to be a Frame.
                HtmlDialog d = new HtmlDialog((Frame) SwingUtilities.getWindowAncestor(TestPanel.this),
                                              "HTML Dialog Test");
                d.setText("<html><body><h2>HtmlDialog</h2><p>This dialog shows <b>HTML</b> "
                          + "text, such as the answer of a submission.</p></body></html>");
                d.setVisible(true);
            }
        });
        add(show);
    }
}
