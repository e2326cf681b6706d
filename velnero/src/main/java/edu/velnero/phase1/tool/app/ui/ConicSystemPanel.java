/*
 * Builds the Swing form for a target's conic orbital elements: epoch, anode, aq and lm in a left
 * grid, and inclination, perihelion, e and n in a right grid, set side by side. The constructor
 * runs _layout once. It creates each CoordinateParamUI from a key built on KEY_PREFIX and a unit
 * set from P1CoordinateTypes, then adds it through _add as a row of label, value and units. The
 * getters return those components so other code can read and fill them; e is a bare text field
 * with no units cell.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UI element for setting up Conic orbital elements for a target.
 */
public final class ConicSystemPanel implements IPitUIElement {
    /**
     * Prefix of the UI default keys used by this panel.
     */
    public static final String KEY_PREFIX = "prop.com.targetEditor.conic";

    /**
     * The main panel.
     */
    private JPanel _panel = new JPanel();

    /**
     * All of these are created in _layout, so they are null only until the constructor returns.
     */
    private CoordinateParamUI _epochUI;
    private CoordinateParamUI _anodeUI;
    private CoordinateParamUI _aqUI;
    private CoordinateParamUI _lmUI;
    private CoordinateParamUI _inclinationUI;
    private CoordinateParamUI _perihelionUI;
    private JTextField _eTextField;
    private CoordinateParamUI _nUI;

    public ConicSystemPanel() {
        super();
        _layout(_panel);
    }

    /**
     * Places one parameter as three cells starting at column x: the prompt label with no extra
     * width, the value field with 0.7 of spare width and the units component with 0.3, using
     * insetsA[0], insetsA[1] and insetsA[2] in that order. For example, 50 spare pixels split 35
     * to the field and 15 to the units.
     */
    private void _add(CoordinateParamUI coordUI,
                      JPanel panel,
                      int x,
                      int y,
                      Insets[] insetsA) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx   = x;
        c.gridy   = y;
        c.anchor  = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.insets  = insetsA[0];
        c.fill    = GridBagConstraints.NONE;
        panel.add(coordUI.getPromptLabel(), c);

        c.gridx  = x + 1;
        c.gridy  = y;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        c.insets = insetsA[1];
        c.fill    = GridBagConstraints.HORIZONTAL;
        panel.add(coordUI.getValueField(), c);

        c.gridx  = x + 2;
        c.gridy  = y;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.3;
        c.insets = insetsA[2];
        c.fill    = GridBagConstraints.HORIZONTAL;
        panel.add(coordUI.getUnitsComponent(), c);
    }

    private void _layout(JPanel conicPanel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(conicPanel, KEY_PREFIX);
        int gap = PitUIDefaults.getInt("componentGap");

        Insets leftInsets      = new Insets(gap, 0,   0, gap);
        Insets middleInsets    = new Insets(gap, 0,   0, gap);
        // Only the last cell of a row drops the right gap; left and middle insets hold the same
        // values.
        Insets rightInsets     = new Insets(gap, 0,   0, 0);
        Insets[] insetsA       =
            new Insets[] { leftInsets, middleInsets, rightInsets };

        JPanel leftPanel = new JPanel(new GridBagLayout());
        _epochUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".epoch",
                P1CoordinateTypes.Epoch.UNITS
            );
        _add(_epochUI, leftPanel, 0, 0, insetsA);

        _anodeUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".anode",
                P1CoordinateTypes.ANode.UNITS
            );
        _add(_anodeUI, leftPanel, 0, 1, insetsA);

        _aqUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".aq",
                P1CoordinateTypes.AQ.UNITS
            );
        _add(_aqUI, leftPanel, 0, 2, insetsA);

        _lmUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".lm",
                P1CoordinateTypes.LM.UNITS
            );
        _add(_lmUI, leftPanel, 0, 3, insetsA);


        JPanel rightPanel = new JPanel(new GridBagLayout());
        _inclinationUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".inclination",
                P1CoordinateTypes.Inclination.UNITS
            );
        _add(_inclinationUI, rightPanel, 0, 0, insetsA);

        _perihelionUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".perihelion",
                P1CoordinateTypes.Perihelion.UNITS
            );
        _add(_perihelionUI, rightPanel, 0, 1, insetsA);

        GridBagConstraints c = new GridBagConstraints();

        // The e row is built by hand at row 2 because it has no units cell; the field is created
        // before its label since initJLabel receives it, and the label and middle insets match
        // those of the CoordinateParamUI rows around it.
        _eTextField = new JTextField();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.insets = leftInsets;
        c.fill    = GridBagConstraints.NONE;

        JLabel eLabel = new JLabel();
        ui.initJLabel(eLabel, KEY_PREFIX + ".e.prompt", _eTextField);
        rightPanel.add(eLabel, c);

        c.gridx  = 1;
        c.gridy  = 2;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        c.insets = middleInsets;
        c.fill    = GridBagConstraints.HORIZONTAL;
        ui.initJTextComponent(_eTextField, KEY_PREFIX + ".e.value");
        rightPanel.add(_eTextField, c);

        _nUI =
            new CoordinateParamUI(
                KEY_PREFIX + ".n",
                P1CoordinateTypes.N.UNITS
            );
        // n goes to row 3, below the hand-built e row.
        _add(_nUI, rightPanel, 0, 3, insetsA);


        // The same constraints object is reused, so anchor stays WEST and insets stay middleInsets
        // from the e field. With fill BOTH and weightx 0.5 on each side, both halves stretch and
        // split spare width evenly, so the anchor has no visible effect.
        conicPanel.setLayout(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.5;
        c.weighty = 1;
        c.fill    = GridBagConstraints.BOTH;
        conicPanel.add(leftPanel, c);

        c.gridx = 1;
        c.gridy  = 0;
        c.weightx = 0.5;
        c.weighty = 1;
        c.fill    = GridBagConstraints.BOTH;
        conicPanel.add(rightPanel, c);
    }

    public CoordinateParamUI getANodeUI() {
        return _anodeUI;
    }

    public CoordinateParamUI getAQUI() {
        return _aqUI;
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JTextField getEField() {
        return _eTextField;
    }

    public CoordinateParamUI getEpochUI() {
        return _epochUI;
    }

    public CoordinateParamUI getInclinationUI() {
        return _inclinationUI;
    }

    public CoordinateParamUI getLMUI() {
        return _lmUI;
    }

    public CoordinateParamUI getNUI() {
        return _nUI;
    }

    public CoordinateParamUI getPerihelionUI() {
        return _perihelionUI;
    }
}
