package edu.velnero.phase1.tool.app.ui;

import edu.velnero.shared.gui.SquareLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A column of check boxes, one for each observatory, that says which the
 * proposal includes.
 */
public final class ObservatorySelector {

    /**
     * One observatory: its id, its name, and whether it is selected now and
     * was at first.
     */
    public static class Data {
        private String _obsID;
        private String _obsName;
        private boolean _initiallySelected;
        private boolean _selected;

        public Data(String obsID, String obsName, boolean selected) {
            _obsID = obsID;
            _obsName = obsName;
            _initiallySelected = selected;
            _selected = selected;
        }

        public Object getKey() {
            return _obsID;
        }

        public String getObsName() {
            return _obsName;
        }

        public boolean isSelected() {
            return _selected;
        }

        /**
         * Whether the selection differs from the one at first.
         */
        public boolean isModified() {
            return _selected != _initiallySelected;
        }
    }

    private JPanel _panel = new JPanel(new SquareLayout(SquareLayout.VERTICAL, 5, true, false));

    public ObservatorySelector(Data[] data) {
        for (int i = 0; i < data.length; ++i) {
            final Data d = data[i];
            final JCheckBox box = new JCheckBox(d.getObsName(), d.isSelected());
            box.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    d._selected = box.isSelected();
                }
            });
            _panel.add(box);
        }
    }

    public JComponent getComponent() {
        return _panel;
    }
}
