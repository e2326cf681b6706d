package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wrapper for a modal dialog containing the {@link ObservatorySelector}.
 */
public final class ObservatorySelectorDialog {
    private ObservatorySelector _obsSelector;
    private JDialog _dialog;
    /**
     * Set to true only by the accept button. Cancel and the window close button leave it false,
     * and nothing here resets it, so one instance records a single confirmation.
     */
    boolean _confirm;

    /**
     * The dialog is built here, once. The selector's component is added to this dialog's content
     * pane, and Swing removes a component from any parent it already had.
     */
    public ObservatorySelectorDialog(ObservatorySelector obsSelector) {
        _obsSelector = obsSelector;

        _dialog = _createDialog();
    }

    private JDialog _createDialog() {
        PropertyResourceManager prm = PitUtil.getUIProperties();

        //
        // Create a vertical (top-to-bottom) square layout and panel for the
        // main content pane and set the border.
        //
        SquareLayout squareLayout = new SquareLayout(1, 10, true, false);
        JPanel contentPane = new JPanel(squareLayout);
        contentPane.setBorder(PitUIDefaults.getBorder("bigSpacingBorder"));

        //
        // Add an explanatory label centered at the top.
        //
        JLabel label = new JLabel(prm.getString("obsSelect.dialog.promptLabel"));
        label.setHorizontalAlignment(JLabel.CENTER);
        contentPane.add(label);

        //
        // Add the observatory selection panel.
        //
        contentPane.add(_obsSelector.getComponent());

        //
        // Create the horizontal layout to hold the accept and cancel buttons.
        //
        SquareLayout buttonRowLayout = new SquareLayout(0, 10, true, true);
        JPanel buttonRow = new JPanel(buttonRowLayout);

        //
        // Create and add the accept and cancel buttons.
        //
        AbstractButton acceptButton = new JButton(prm.getString("obsSelect.dialog.acceptButtonLabel"));
        AbstractButton cancelButton = new JButton(prm.getString("obsSelect.dialog.cancelButtonLabel"));
        buttonRow.add(acceptButton);
        buttonRow.add(cancelButton);
        contentPane.add(buttonRow);

        //
        // Putting all the JComponents together into a JDialog.
        //
        final JDialog dialog = new JDialog((Frame) null, true);
        dialog.setContentPane(contentPane);
        // Packing must come before the centering call below, because centering uses the dialog's
        // final size.
        dialog.pack();
        dialog.setResizable(false);

        //
        // Make sure the dialog is disposed when the window close button is pressed.
        //
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });

        //
        // Setup the button listeners.
        //
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before dispose so that it is already true when the blocked
                // show() call returns.
                _confirm = true;
                dialog.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        //
        // Attempt to set the location on the screen to more or less be the
        // middle of the screen, but don't attach ourselves to any particular
        // frame.
        //
        dialog.setLocationRelativeTo(null);

        return dialog;
    }

    /**
     * Only meaningful after show() has returned; false for cancel or the close button.
     */
    public boolean changeWasConfirmed() {
        return _confirm;
    }

    public void show() {
        // Because the dialog is modal, this returns only after one of the three dispose paths has
        // run.
        _dialog.show();
    }
}
