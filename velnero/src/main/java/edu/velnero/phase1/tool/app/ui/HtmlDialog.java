/*
 * Shows read-only HTML text in a non-resizable dialog built on OKCancelDialog, with the content
 * supplied through setText after construction. The constructor lays out a scrolling editor pane,
 * packs, and places the dialog relative to its owner. main opens a standalone frame holding a
 * TestPanel and ends the JVM when that frame closes.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.shared.gui.dialog.OKCancelDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HtmlDialog extends OKCancelDialog {
    private JEditorPane _editorPane;

    public HtmlDialog(Frame owner) {
        this(owner, null);
    }

    public HtmlDialog(Frame owner, String title) {
        super(owner, title, true, "OK", null);

        final JPanel panel = new JPanel();
        _layout(panel);
        setClientContent(panel);
        // Packing first gives the dialog its final size, which setLocationRelativeTo needs in
        // order to position it against the owner.
        pack();
        setResizable(false);
        setLocationRelativeTo(getOwner());
    }

    private void _layout(final JPanel panel) {
        _editorPane = new JEditorPane();
        _editorPane.setContentType("text/html");
        _editorPane.setEditable(false);

        // Minimum and preferred sizes are both 500 by 280, so pack sizes the content area from
        // this value rather than from the HTML.
        final Dimension size = new Dimension(500, 280);
        final JScrollPane scrollPane = new JScrollPane(_editorPane);
        scrollPane.setMinimumSize(size);
        scrollPane.setPreferredSize(size);

        panel.add(scrollPane, BorderLayout.CENTER);
    }

    public static void main(final String[] args) {
        final JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                final Window w = e.getWindow();
                w.setVisible(false);
                w.dispose();
                System.exit(0);
            }
        });

        frame.getContentPane().setLayout(new BorderLayout());

        final TestPanel panel = new TestPanel();
        frame.getContentPane().add(panel, BorderLayout.CENTER);

        frame.setSize(750, 300);
        frame.setVisible(true);
    }

    public void setText(String s) {
        _editorPane.setText(s);
        // Puts the caret at the start so the view shows the beginning of the new text.
        _editorPane.setCaretPosition(0);
    }
}
