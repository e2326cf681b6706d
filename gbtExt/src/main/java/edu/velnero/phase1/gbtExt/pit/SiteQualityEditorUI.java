package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.SiteQuality;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * User interface for the <code>SiteQuality</code>.
 *
 * @see     SiteQuality
 */
public final class SiteQualityEditorUI implements IPitUIElement {
    /**
     * The bundle prefix for this page.
     */
    public static final String KEY_PREFIX = "siteQuality";

    /**
     * The top-level container.
     */
    private JPanel _panel;

    /**
     * The text field that users will enter names in.
     */
    private JTextField _nameField;

    /**
     * Buttons for the cloud cover.
     */
    private JRadioButton[] _cloudCoverButtonA;

    /**
     * Buttons for the image quality.
     */
    private JRadioButton[] _imageQualityButtonA;

    /**
     * Buttons for the sky background.
     */
    private JRadioButton[] _skyBackgroundButtonA;

    /**
     * Buttons for the water vapor.
     */
    private JRadioButton[] _waterVaporButtonA;

    /**
     * Creates the user interface.
     */
    public SiteQualityEditorUI() {
        _panel = new JPanel();
        _layout(_panel);
    }

    /**
     * Sets up the layout of the user interface for the site quality.
     *
     * @param panel the panel in which to do the layout.
     */
    private void _layout(JPanel panel) {
        SwingUIInitializer ui = gbtUtil.getUIInitializer();

        ui.initJPanel(panel, KEY_PREFIX);
        JPanel cloudCoverPanel = new JPanel();
        // Each returned array holds one button per entry of the matching TYPES array, in the same
        // order.
        _cloudCoverButtonA = _layoutOptions(cloudCoverPanel, KEY_PREFIX + ".cloudCover", SiteQuality.CloudCover.TYPES);

        JPanel imageQualityPanel = new JPanel();
        _imageQualityButtonA =  _layoutOptions(imageQualityPanel, KEY_PREFIX + ".imageQuality", SiteQuality.ImageQuality.TYPES);

        JPanel skyBackgroundPanel = new JPanel();
        _skyBackgroundButtonA =  _layoutSkyBackground(skyBackgroundPanel, KEY_PREFIX + ".skyBackground", SiteQuality.SkyBackground.TYPES);

        JPanel waterVaporPanel = new JPanel();
        _waterVaporButtonA =  _layoutOptions(waterVaporPanel, KEY_PREFIX + ".waterVapor", SiteQuality.WaterVapor.TYPES);

        // Vertical gap between the name row and the conditions grid is twice the shared component
        // gap.
        int vgap = PitUIDefaults.getInt("componentGap") * 2;

        JPanel sqPanel = _layoutSQPanels(cloudCoverPanel, imageQualityPanel, skyBackgroundPanel, waterVaporPanel);

        JPanel namePanel = new JPanel();
        JLabel prompt = new JLabel();
        ui.initJLabel(prompt, KEY_PREFIX + ".namePrompt");
        namePanel.add(prompt);
        _nameField = new JTextField();
        ui.initJTextComponent(_nameField, KEY_PREFIX + ".nameField");
        // Fifteen columns only sets the field's preferred width; it does not limit input length.
        _nameField.setColumns(15);
        namePanel.add(_nameField);


        // Children are added in this order, so the name row comes before the conditions grid.
        panel.setLayout(new SquareLayout(1, vgap, true, false));
        panel.add(namePanel);
        panel.add(sqPanel);
    }

    /**
     * Creates the layout for the available options for the given option panel
     * and title key.
     *
     * @param panel the panel to set up and add buttons to.
     * @param titleKey the key for the <code>TitledBorder</code> title.
     * @param opArr the options for the button.
     *
     * @return an array with one button per option.
     */
    private JRadioButton[] _layoutOptions(JPanel panel, String titleKey, P1TypeBase[] opArr) {
        SwingUIInitializer ui = gbtUtil.getUIInitializer();

        panel.setLayout(new GridBagLayout());
        TitledBorder border = PitUtil.createTitledBorder();
        ui.initTitledBorder(border, titleKey);
        panel.setBorder(border);
        ButtonGroup bg = new ButtonGroup();

        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 2, 2, 2);

        //lay out rows first:
        int[] cols = new int[opArr.length];
        int[] rows = new int[opArr.length];
        // Row count is the ceiling of half the options, so the left column takes the extra one
        // when the count is odd; 5 options give 3 rows.
        int nRows = (opArr.length / 2) + (opArr.length % 2);

        // The first nRows options run down column 0 in their given order.
        for (int i = 0; i < nRows; i++) {
            cols[i] = 0;
            rows[i] = i;
        }
        // The remaining length/2 options fill column 1 from row 0; with 5 options, options 3 and 4
        // land at (1,0) and (1,1).
        for (int i = nRows, j = 0; j < (opArr.length / 2); i++, j++) {
            cols[i] = 1;
            rows[i] = j;
        }

        // The returned array follows opArr order, not grid order, so button i always belongs to
        // opArr[i].
        JRadioButton[] arr = new JRadioButton[opArr.length];
        for (int i = 0; i < opArr.length; ++i) {
            cons.gridx = cols[i];
            cons.gridy = rows[i];
            JRadioButton but = new JRadioButton(opArr[i].getName());
            panel.add(but, cons);
            // The group makes the buttons mutually exclusive; none starts selected.
            bg.add(but);

            arr[i] = but;
        }

        return arr;
    }

    /**
     * Places the four condition panels in a 2x2 grid: sky background above image quality in column
     * 0, cloud cover above water vapor in column 1. BOTH fill lets panels in one row or column
     * stretch to a common size.
     */
    private JPanel _layoutSQPanels(JPanel cloudCoverPanel, JPanel imageQualityPanel, JPanel skyBackgroundPanel, JPanel waterVaporPanel) {
        JPanel sqPanel = new JPanel(new GridBagLayout());

        GridBagConstraints cons = new GridBagConstraints();
        Insets in = new Insets(2, 2, 3, 3);
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = in;

        cons.gridx = 0;
        cons.gridy = 0;
        sqPanel.add(skyBackgroundPanel, cons);

        cons.gridx = 0;
        cons.gridy = 1;
        sqPanel.add(imageQualityPanel, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        sqPanel.add(cloudCoverPanel, cons);

        cons.gridx = 1;
        cons.gridy = 1;
        sqPanel.add(waterVaporPanel, cons);

        return sqPanel;
    }

    /**
     * The four labels are fixed here rather than taken from opArr, which only sets the array
     * length. opArr must therefore hold at least four entries, and any slots past the fourth are
     * left null.
     */
    private JRadioButton[] _layoutSkyBackground(JPanel panel, String titleKey, P1TypeBase[] opArr) {
        SwingUIInitializer ui = gbtUtil.getUIInitializer();

        panel.setLayout(new GridBagLayout());

        TitledBorder border = PitUtil.createTitledBorder();
        ui.initTitledBorder(border, titleKey);
        panel.setBorder(border);

        ButtonGroup bg = new ButtonGroup();
        JRadioButton[] arr = new JRadioButton[opArr.length];

        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.gridx = 0;

        JRadioButton but = new JRadioButton("20%/Darkest");
        cons.gridy = 0;
        panel.add(but, cons);
        bg.add(but);
        arr[0] = but;

        but = new JRadioButton("50%/Dark");
        cons.gridy = 1;
        panel.add(but, cons);
        bg.add(but);
        arr[1] = but;

        but = new JRadioButton("80%/Grey");
        cons.gridy = 2;
        panel.add(but, cons);
        bg.add(but);
        arr[2] = but;

        but = new JRadioButton("Any/Bright");
        cons.gridy = 3;
        panel.add(but, cons);
        bg.add(but);
        arr[3] = but;

        return arr;
    }

    /**
     * Gets the radio buttons for each cloud cover option.
     *
     * @return array of <code>JRadioButton<code>s, where each
     *         cloud cover option occupies one spot in the array.
     */
    public JRadioButton[] getCloudCoverButtons() {
        return _cloudCoverButtonA;
    }

    /**
     * Gets the component on which this ui is built.
     *
     * @return The component for this instance.
     */
    public JComponent getComponent() {
        return _panel;
    }

    /**
     * Gets the radio buttons for each image quality option.
     *
     * @return array of <code>JRadioButton<code>s, where each
     *         image quality option occupies one spot in the array.
     */
    public JRadioButton[] getImageQualityButtons() {
        return _imageQualityButtonA;
    }

    public JTextField getNameField() {
        return _nameField;
    }

    /**
     * Gets the radio buttons for each sky brightness option.
     *
     * @return array of <code>JRadioButton<code>s, where each
     *         sky background option occupies one spot in the array.
     */
    public JRadioButton[] getSkyBackgroundButtons() {
        return _skyBackgroundButtonA;
    }

    /**
     * Gets the radio buttons for each water vapor option.
     *
     * @return array of <code>JRadioButton<code>s, where each
     *         water vapor option occupies one spot in the array.
     */
    public JRadioButton[] getWaterVaporButtons() {
        return _waterVaporButtonA;
    }

}
