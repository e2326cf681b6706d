package edu.velnero.shared.gui;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel that passes the focus it is asked for on to a component inside
 * it.
 */
public class FocusPanel extends JPanel {

    private Component _focusTarget;

    public FocusPanel() {
    }

    public void setFocusTarget(Component target) {
        _focusTarget = target;
    }

    public void requestFocus() {
        if (_focusTarget == null) {
            super.requestFocus();
        } else {
            _focusTarget.requestFocus();
        }
    }
}
