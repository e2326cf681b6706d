package edu.velnero.shared.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with a content area above a row of buttons: OK, and Cancel when
 * a label is given for it.  Either button closes the dialog.
 */
public class OKCancelDialog extends JDialog {

    private JPanel _content = new JPanel(new BorderLayout());

    /**
     * A null cancelLabel leaves out the Cancel button.
     */
    public OKCancelDialog(Frame owner, String title, boolean modal,
                          String okLabel, String cancelLabel) {
        super(owner, title, modal);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ActionListener close = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };
        JButton ok = new JButton(okLabel);
        ok.addActionListener(close);
        buttons.add(ok);
        getRootPane().setDefaultButton(ok);
        if (cancelLabel != null) {
            JButton cancel = new JButton(cancelLabel);
            cancel.addActionListener(close);
            buttons.add(cancel);
        }
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pane.add(_content, BorderLayout.CENTER);
        pane.add(buttons, BorderLayout.SOUTH);
        setContentPane(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Places the client's component in the content area.
     */
    public void setClientContent(JComponent comp) {
        _content.removeAll();
        _content.add(comp, BorderLayout.CENTER);
    }
}
