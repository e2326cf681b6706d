/*
 * Builds the Swing form for a target's c1 and c2 values and, in the nested DetailsPanel, a second
 * form for epoch, pm1, pm2, rv and parallax parameters, c1 and c2 rate fields and a GMT date plus
 * time entry. Each constructor lays everything out once through its private _layout. That method
 * takes labels, texts and settings from PitUtil's UI initializer under keys built from KEY_PREFIX.
 * The getters then hand out the built components so other code can read and fill them. The outer
 * panel adds a details button only when PitProperties reports that simple targets are off, and it
 * holds no reference to a DetailsPanel.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.model.P1CoordinateTypes;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitProperties;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.FocusPanel;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.calendar.JCalendarPopup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * UI element for entering a target's c1 and c2 coordinate values.
 */
public final class C1C2SystemPanel implements IPitUIElement {
    /**
     * Prefix of the UI default keys used by this panel.
     */
    public static final String KEY_PREFIX = "prop.com.targetEditor.c1c2";

    /**
     * The main panel.
     */
    private FocusPanel _panel = new FocusPanel();

    /**
     * Label and field pairs for c1 (row 0) and c2 (row 1); all four are created inside _layout, so
     * they are null until the constructor has run it.
     */
    private JLabel _c1Label;
    private JTextField _c1Field;
    private JLabel _c2Label;
    private JTextField _c2Field;

    /**
     * The details button; only created when simple targets are not in use.
     */
    private JButton _detailsBtn;

    /**
     * Lays out the panel before calling setFocusTarget, because _c1Field is only assigned inside
     * _layout; swapping the two calls would pass null as the focus target.
     */
    public C1C2SystemPanel() {
        super();
        _layout(_panel);
        _panel.setFocusTarget(_c1Field);
    }

    /**
     * Uses a two-column grid: right-aligned labels in column 0 and left-aligned 10-column text
     * fields in column 1, one row per coordinate, with an optional centred details button spanning
     * both columns in row 2. A single GridBagConstraints is reused for every cell, so each setting
     * that differs between cells is assigned again before each add.
     */
    private void _layout(JPanel c1C2Panel) {
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(c1C2Panel, KEY_PREFIX);
        int componentGap = PitUIDefaults.getInt("componentGap");
        GridBagLayout gb  = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c1C2Panel.setLayout(gb);

        // Every cell gets componentGap above it; labels also get componentGap on their right to
        // separate them from their fields, so with a gap of 4 a label and its field sit 4 pixels
        // apart.
        Insets leftInsets = new Insets(componentGap, 0, 0, componentGap);
        Insets zeroInsets = new Insets(componentGap, 0, 0, 0);

        // C1
        _c1Field = new JTextField();

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        c.insets = leftInsets; 

        _c1Label = new JLabel();
        ui.initJLabel(_c1Label, KEY_PREFIX + ".c1Prompt", _c1Field);
        c1C2Panel.add(_c1Label, c);

        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST; 
        c.insets = zeroInsets; 

        _c1Field.setColumns(10);
        ui.initJTextComponent(_c1Field, KEY_PREFIX + ".c1Field");
        c1C2Panel.add(_c1Field, c);


        // C2
        _c2Field = new JTextField();

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        c.insets = leftInsets; 

        _c2Label = new JLabel();
        ui.initJLabel(_c2Label, KEY_PREFIX + ".c2Prompt", _c2Field);
        c1C2Panel.add(_c2Label, c);
        
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST; 
        c.insets = zeroInsets; 

        _c2Field.setColumns(10);
        ui.initJTextComponent(_c2Field, KEY_PREFIX + ".c2Field");
        c1C2Panel.add(_c2Field, c);

        // When simple targets are in use the button is never built, so _detailsBtn stays null and
        // getDetailsButton returns null; callers must check for that.
        if (!PitProperties.isSimpleTargets()) {
            c.gridx = 0;
            c.gridy = 2;
            // gridwidth 2 makes the button span the label and field columns, so CENTER places it
            // under both; nothing is added after it, so the changed width reaches no other cell.
            c.gridwidth = 2;
            c.anchor = GridBagConstraints.CENTER; 
            c.insets = new Insets(componentGap, 0, 0, 0); 

            _detailsBtn = new JButton();
            ui.initAbstractButton(_detailsBtn, KEY_PREFIX + ".detailsButton");
            c1C2Panel.add(_detailsBtn, c);
        }
    }

    public JTextField getC1Field() {
        return _c1Field;
    }

    public JLabel getC1Label() {
        return _c1Label;
    }

    public JTextField getC2Field() {
        return _c2Field;
    }

    public JLabel getC2Label() {
        return _c2Label;
    }

    public JComponent getComponent() {
        return _panel;
    }

    /**
     * Returns null when PitProperties.isSimpleTargets() was true at construction time.
     */
    public JButton getDetailsButton() {
        return _detailsBtn;
    }

    /**
     * Secondary form for detailed coordinate parameters; every component is created during
     * construction, so all its getters return non-null values once the constructor completes.
     */
    public static class DetailsPanel implements IPitUIElement {
        private JPanel _panel = new JPanel();

        private CoordinateParamUI _epochUI;
        private CoordinateParamUI _pm1UI;
        private CoordinateParamUI _pm2UI;
        private CoordinateParamUI _rvUI;
        private CoordinateParamUI _parallaxUI;

        private JTextField _c1Rate;
        private JTextField _c2Rate;

        private JCalendarPopup _taizDate;
        private JTextField _taizTime;

        public DetailsPanel() {
            _layout(_panel);
        }

        /**
         * Adds one CoordinateParamUI as a row of three cells starting at column x: prompt label,
         * value field and units component, which take insetsA[0], insetsA[1] and insetsA[2], so
         * insetsA must hold at least three entries. The value and units cells share spare width
         * 0.7 to 0.3, so 100 spare pixels give the field 70 and the units 30, while the label gets
         * none.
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

        /**
         * Places two sub-grids side by side in row 0, with epoch, pm1 and pm2 on the left and rv
         * and parallax on the right, and puts the tracking block spanning both columns in row 1.
         */
        private void _layout(JPanel detailPanel) {
            SwingUIInitializer ui = PitUtil.getUIInitializer();
            ui.initJPanel(detailPanel, KEY_PREFIX);
            int gap = PitUIDefaults.getInt("componentGap");

            // leftInsets and middleInsets hold the same values; only rightInsets drops the right
            // gap, since the units cell ends each row.
            Insets leftInsets     = new Insets(gap, 0,   0, gap);
            Insets middleInsets   = new Insets(gap, 0,   0, gap);
            Insets rightInsets    = new Insets(gap, 0,   0, 0);
            Insets[] insetsA      =
                new Insets[] {leftInsets, middleInsets, rightInsets };

            JPanel coordPanel = new JPanel(new GridBagLayout());

            _epochUI =
                new CoordinateParamUI(
                    KEY_PREFIX + ".epoch",
                    P1CoordinateTypes.Epoch.UNITS
                );
            _add(_epochUI, coordPanel, 0, 0, insetsA);

            _pm1UI =
                new CoordinateParamUI(
                    KEY_PREFIX + ".pm1",
                    P1CoordinateTypes.PM1.UNITS
                );
            _add(_pm1UI, coordPanel, 0, 1, insetsA);

            _pm2UI =
                new CoordinateParamUI(
                    KEY_PREFIX + ".pm2",
                    P1CoordinateTypes.PM2.UNITS
                );
            _add(_pm2UI, coordPanel, 0, 2, insetsA);

            JPanel vPanel = new JPanel(new GridBagLayout());
            _rvUI =
                new CoordinateParamUI(
                    KEY_PREFIX + ".rv",
                    P1CoordinateTypes.RV.UNITS
                );
            _add(_rvUI, vPanel, 0, 0, insetsA);

            _parallaxUI =
                new CoordinateParamUI(
                    KEY_PREFIX + ".parallax",
                    P1CoordinateTypes.Parallax.UNITS
                );
            _add(_parallaxUI, vPanel, 0, 1, insetsA);

            detailPanel.setLayout(new GridBagLayout());

            // Both rows have weighty 1 and no vertical fill, so spare height is split between
            // them; the SOUTH anchors in row 0 and the NORTH anchor in row 1 pull the blocks
            // toward each other.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx   = 0;
            c.gridy   = 0;
            c.weightx = 0.5;
            c.weighty = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.anchor  = GridBagConstraints.SOUTHEAST;
            // The left sub-grid's right inset and the right sub-grid's left inset add up, leaving
            // two gaps between them, for example 8 pixels when the gap is 4.
            c.insets  = new Insets(0, 0, gap, gap);
            detailPanel.add(coordPanel, c);

            c.gridx   = 1;
            c.gridy   = 0;
            c.weightx = 0.5;
            c.weighty = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.anchor  = GridBagConstraints.SOUTHWEST;
            c.insets  = new Insets(0, gap, gap, 0);
            detailPanel.add(vPanel, c);

            c.gridx   = 0;
            c.gridy   = 1;
            c.gridwidth = 2;
            c.weightx = 1.0;
            c.weighty = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.anchor  = GridBagConstraints.NORTH;
            c.insets  = new Insets(gap, 0, 0, 0);
            // _layoutTracking, and _layoutTAIZ through it, assigns _c1Rate, _c2Rate, _taizDate and
            // _taizTime, so those fields are set only after this call returns.
            detailPanel.add(_layoutTracking(), c);
        }

        /**
         * Builds a titled box with the date picker above the time text field, both stretched
         * horizontally to the box width.
         */
        private JPanel _layoutTAIZ() {
            SwingUIInitializer ui = PitUtil.getUIInitializer();
            int gap = PitUIDefaults.getInt("componentGap");

            JPanel taizPanel = new JPanel(new GridBagLayout());
            TitledBorder border = PitUtil.createTitledBorder();
            ui.initTitledBorder(border, KEY_PREFIX + ".tracking.taiz.prompt");
            taizPanel.setBorder(border);

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 1.0;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.insets  = new Insets(0, 0, gap, 0);

            _taizDate = new JCalendarPopup();
            // Sets the picker's time zone to GMT instead of leaving it at the JVM default zone.
            _taizDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            taizPanel.add(_taizDate, c);

            c.gridx = 0;
            c.gridy = 1;
            c.weightx = 1.0;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.insets  = new Insets(0, 0, 0, 0);

            _taizTime = new JTextField();
            ui.initJTextComponent(_taizTime, KEY_PREFIX + ".tracking.taiz.time");
            taizPanel.add(_taizTime, c);

            return taizPanel;
        }

        /**
         * Builds a titled three-column grid: the c1 and c2 rate labels in column 0, their text
         * fields in column 1, and the TAIZ box in column 2 spanning both rows.
         */
        private JPanel _layoutTracking() {
            SwingUIInitializer ui = PitUtil.getUIInitializer();
            int gap = PitUIDefaults.getInt("componentGap");

            JPanel trackingPanel = new JPanel(new GridBagLayout());

            TitledBorder border = PitUtil.createTitledBorder();
            ui.initTitledBorder(border, KEY_PREFIX + ".tracking.prompt");
            trackingPanel.setBorder(border);

            GridBagConstraints c = new GridBagConstraints();

            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 0.0;
            c.weighty = 1.0;
            // Row 0 anchors to the south and the c2 row to the north, so with equal weighty the
            // two rows meet in the middle of any spare height.
            c.anchor  = GridBagConstraints.SOUTHEAST;
            c.fill    = GridBagConstraints.NONE;
            c.insets  = new Insets(0, 0, gap, gap);

            JLabel c1Label = new JLabel();
            ui.initJLabel(c1Label, KEY_PREFIX + ".tracking.c1Prompt");
            trackingPanel.add(c1Label, c);

            c.gridx = 1;
            c.gridy = 0;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor  = GridBagConstraints.SOUTHWEST;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.insets  = new Insets(0, 0, gap, gap);

            _c1Rate     = new JTextField();
            ui.initJTextComponent(_c1Rate, KEY_PREFIX + ".tracking.c1");
            trackingPanel.add(_c1Rate, c);

            c.gridx = 0;
            // RELATIVE with a fixed gridx places the component just below the last one added in
            // that column, so the c2 label and field land in row 1 under their c1 counterparts.
            c.gridy = GridBagConstraints.RELATIVE;
            c.weightx = 0.0;
            c.weighty = 1.0;
            c.anchor  = GridBagConstraints.NORTHEAST;
            c.fill    = GridBagConstraints.NONE;
            c.insets  = new Insets(0, 0, 0, gap);

            JLabel c2Label = new JLabel();
            ui.initJLabel(c2Label, KEY_PREFIX + ".tracking.c2Prompt");
            trackingPanel.add(c2Label, c);

            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor  = GridBagConstraints.NORTHWEST;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.insets  = new Insets(0, 0, 0, gap);

            _c2Rate     = new JTextField();
            ui.initJTextComponent(_c2Rate, KEY_PREFIX + ".tracking.c2");
            trackingPanel.add(_c2Rate, c);

            c.gridx = 2;
            c.gridy = 0;
            // gridheight 2 stretches the TAIZ box over both rate rows; gridy is set back to 0
            // because the previous cell left it as RELATIVE.
            c.gridheight = 2;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor  = GridBagConstraints.WEST;
            c.fill    = GridBagConstraints.HORIZONTAL;
            c.insets  = new Insets(0, 0, 0, 0);

            trackingPanel.add(_layoutTAIZ(), c);

            return trackingPanel;
        }

        public JTextField getC1Rate() {
            return _c1Rate;
        }

        public JTextField getC2Rate() {
            return _c2Rate;
        }

        public JComponent getComponent() {
            return _panel;
        }

        public CoordinateParamUI getEpochUI() {
            return _epochUI;
        }

        public CoordinateParamUI getPM1UI() {
            return _pm1UI;
        }

        public CoordinateParamUI getPM2UI() {
            return _pm2UI;
        }

        public CoordinateParamUI getParallaxUI() {
            return _parallaxUI;
        }

        public CoordinateParamUI getRVUI() {
            return _rvUI;
        }

        public JCalendarPopup getTAIZDate() {
            return _taizDate;
        }

        public JTextField getTAIZTime() {
            return _taizTime;
        }
    }
}
