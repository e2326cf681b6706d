/*
 * Builds an investigator editor: a left column of New, Clone and Remove buttons above a scrolling
 * investigator list, and a right info area whose centre is swapped between a principal
 * investigator form, a co-investigator form, or a panel supplied by the caller. Both forms share
 * one panel of name, phone, fax and e-mail fields kept at the top of _investigatorPanel;
 * showPIPanel and showCoIPanel put the matching extra form beneath it and rewire tab order, while
 * showTeamPanel replaces the whole info content. No listeners are attached here; other code reads
 * and fills the components through the getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.FormLayout;
import edu.velnero.shared.gui.SquareLayout;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel containing components to enter investigator information for the proposal,
 * for Principal Investigators (PI) and Co-Investigators (CoI's).
 */
public final class InvestigatorsPanel implements IPitUIElement {

    /** The prefix for all keys starting with "prop.com.investigators". */
    public static final String KEY_PREFIX = "prop.com.investigators";

    /** Label size. */
    private static final int LABEL_WIDTH = 80;

    /**
     * The outer panel handed out by getComponent; it exists at field initialization so the
     * constructor can lay it out directly.
     */
    private JPanel _panel = new JPanel();
    /**
     * Right-hand area; after any show call its centre holds exactly one of _investigatorPanel and
     * _teamPanel.
     */
    private JPanel _infoPanel;
    /**
     * Starts as an unattached bevel-bordered panel and is replaced by whatever showTeamPanel
     * receives, so clearInfoPanel always removes the most recent team panel.
     */
    private JPanel _teamPanel;
    /**
     * Holds _commonFieldPanel at NORTH and, in its centre, whichever of _piFieldPanel and
     * _coiFieldPanel was last shown.
     */
    private JPanel _investigatorPanel;
    private JPanel _commonFieldPanel;
    private JPanel _piFieldPanel;
    private JPanel _coiFieldPanel;
    /**
     * The four status buttons share one ButtonGroup, so selecting one clears the others.
     */
    private JRadioButton _phdRadioButton;
    private JRadioButton _gradThesisRadioButton;
    private JRadioButton _gradNoThesisRadioButton;
    private JRadioButton _otherRadioButton;
    private JTextField _firstNameTextField;
    private JTextField _lastNameTextField;
    private JCheckBox _visitingCheckBox;
    private JTextField _phoneTextField;
    private JTextField _faxTextField;
    private JTextField _emailTextField;
    /**
     * The PI and CoI forms each get their own institution combo box, since a Swing component can
     * have only one parent container.
     */
    private JComboBox _institutionComboBox;
    private JComboBox _coiInstitutionComboBox;
    private JTextArea _addressTextArea;
    private JTextField _countryTextField;
    private JList _investigatorsList;
    private JButton _newButton;
    private JButton _cloneButton;
    private JButton _removeButton;

    /**
     * Creates a new instance of InvestigatorsPanel
     */
    public InvestigatorsPanel() {
        _layout(_panel);
    }

    private JPanel _createTeamPanel() {
        return new JPanel(new BorderLayout());
    }

    private void _layout(final JPanel parent) {
        PitUtil.getUIInitializer().initJPanel(parent, KEY_PREFIX);
        parent.setLayout(new BorderLayout());

        // Layout list
        JComponent listPanel = _layoutListPanel();
        // The list column in WEST gets its preferred width and the info area in CENTER takes the
        // remaining space.
        parent.add(listPanel, BorderLayout.WEST);

        // Layout the investigators information panel
        _infoPanel = _layoutInfoPanel();
        parent.add(_infoPanel, BorderLayout.CENTER);

        // Pins the info area's minimum and preferred sizes to the value computed now, before any
        // show method adds centre content, so later swaps do not change the space the parent
        // layout asks for.
        _infoPanel.setMinimumSize(_infoPanel.getPreferredSize());
        _infoPanel.setPreferredSize(_infoPanel.getPreferredSize());

        // Freezes the list column at its current preferred size, so later list contents do not
        // change the width it asks for.
        listPanel.setPreferredSize(listPanel.getPreferredSize());
        listPanel.setMaximumSize(listPanel.getPreferredSize());
    }

    /**
     * This panel contains the CoI key-value pairs
     * in a particular order.
     */
    private JPanel _layoutCoIFieldPanel() {
        // Layout panel with investigator information
        int componentGap = PitUIDefaults.getInt("componentGap");
        FormLayout panelLayout = new FormLayout(2, componentGap, componentGap, false, false);
        panelLayout.setColumnWeight(1, 1);
        panelLayout.setColumnWidth(0, LABEL_WIDTH);
        panelLayout.setFillForColumn(1, 3);
        panelLayout.setHorizontalAlignmentForRow(0, 1);
        JPanel coiPanel = new JPanel(panelLayout);
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(coiPanel, KEY_PREFIX);

        JLabel coiLabel = new JLabel();
        ui.initJLabel(coiLabel, KEY_PREFIX + ".institutionPrompt");
        coiPanel.add(coiLabel);
        // Editable, so the user can type an institution that is not among the entries.
        _coiInstitutionComboBox = new JComboBox();
        _coiInstitutionComboBox.setEditable(true);
        ui.initJComboBox(_coiInstitutionComboBox, KEY_PREFIX + ".institution");
        coiPanel.add(_coiInstitutionComboBox);

        // The wrapper adds an empty strip of componentGap above the form, separating it from the
        // common fields that sit at NORTH above it.
        JPanel coiPanel2 = new JPanel(new BorderLayout());
        ui.initJPanel(coiPanel2, KEY_PREFIX);
        coiPanel2.setBorder(BorderFactory.createEmptyBorder(componentGap, 0, 0, 0));
        coiPanel2.add(coiPanel, BorderLayout.CENTER);
        return coiPanel2;
    }

    /**
     * This panel contains the common key-value pairs
     * that are shared by PIs and COIs.
     */
    private JPanel _layoutCommonFieldPanel() {
        // Layout panel with investigator information
        int componentGap = PitUIDefaults.getInt("componentGap");
        FormLayout panelLayout = new FormLayout(2, componentGap, componentGap, false, false);
        panelLayout.setColumnWeight(1, 1);
        panelLayout.setColumnWidth(0, LABEL_WIDTH);
        panelLayout.setFillForColumn(1, 3);
        panelLayout.addSublet(1, 0, 1, true);
        panelLayout.setHorizontalAlignmentForColumn(0, 1);
        JPanel fieldPanel = new JPanel(panelLayout);
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(fieldPanel, KEY_PREFIX);

        // First name
        JLabel firstNameLabel = new JLabel();
        // Each field is built before its label because initJLabel takes it as a third argument;
        // keys follow the pattern "prop.com.investigators.firstNamePrompt" for the label and
        // "prop.com.investigators.firstName" for the field.
        _firstNameTextField = new JTextField();
        ui.initJLabel(firstNameLabel, KEY_PREFIX + ".firstNamePrompt", _firstNameTextField);
        fieldPanel.add(firstNameLabel);
        ui.initJTextComponent(_firstNameTextField, KEY_PREFIX + ".firstName");
        fieldPanel.add(_firstNameTextField);

        // Visiting check box
        _visitingCheckBox = new JCheckBox();
        // The check box text is placed above the box and centred over it; it is added between the
        // first-name field and the last-name label, and that add order sets its place in the form.
        _visitingCheckBox.setVerticalTextPosition(JCheckBox.TOP);
        _visitingCheckBox.setHorizontalTextPosition(JCheckBox.CENTER);
        ui.initAbstractButton(_visitingCheckBox, KEY_PREFIX + ".visiting");
        fieldPanel.add(_visitingCheckBox);

        // Last name
        JLabel lastNameLabel = new JLabel();
        _lastNameTextField = new JTextField();
        ui.initJLabel(lastNameLabel, KEY_PREFIX + ".lastNamePrompt", _lastNameTextField);
        fieldPanel.add(lastNameLabel);
        ui.initJTextComponent(_lastNameTextField, KEY_PREFIX + ".lastName");
        fieldPanel.add(_lastNameTextField);

        // Phone number
        JLabel phoneLabel = new JLabel();
        _phoneTextField = new JTextField();
        ui.initJLabel(phoneLabel, KEY_PREFIX + ".phonePrompt", _phoneTextField);
        fieldPanel.add(phoneLabel);
        ui.initJTextComponent(_phoneTextField, KEY_PREFIX + ".phone");
        fieldPanel.add(_phoneTextField);

        // Fax number
        JLabel faxLabel = new JLabel();
        _faxTextField = new JTextField();
        ui.initJLabel(faxLabel, KEY_PREFIX + ".faxPrompt", _faxTextField);
        fieldPanel.add(faxLabel);
        ui.initJTextComponent(_faxTextField, KEY_PREFIX + ".fax");
        fieldPanel.add(_faxTextField);

        // E-mail address
        JLabel emailLabel = new JLabel();
        _emailTextField = new JTextField();
        ui.initJLabel(emailLabel, KEY_PREFIX + ".emailPrompt", _emailTextField);
        fieldPanel.add(emailLabel);
        ui.initJTextComponent(_emailTextField, KEY_PREFIX + ".email");
        fieldPanel.add(_emailTextField);

        // Returned without a wrapper, unlike the PI and CoI forms, because it sits directly at
        // NORTH of _investigatorPanel.
        return fieldPanel;
    }

    private JPanel _layoutInfoPanel() {
        // Assigns the field here as well, so _layout's assignment of the returned panel stores the
        // same object.
        _infoPanel = new JPanel(new BorderLayout());

        _investigatorPanel = new JPanel(new BorderLayout());
        // All three forms are built once and reused; the show methods only move them in and out of
        // containers, so text typed into a form survives switching views.
        _commonFieldPanel = _layoutCommonFieldPanel();
        _piFieldPanel = _layoutPIFieldPanel();
        _coiFieldPanel = _layoutCoIFieldPanel();
        // Only the common form is attached now; the PI or CoI form is added by a show method.
        _investigatorPanel.add(_commonFieldPanel, BorderLayout.NORTH);
        // The team panel is created but not attached; it only gives clearInfoPanel something to
        // remove until showTeamPanel replaces it.
        _teamPanel = _layoutTeamPanel();

        int componentGap = PitUIDefaults.getInt("componentGap");
        // A left inset of componentGap separates the info area from the list column.
        _infoPanel.setBorder(BorderFactory.createEmptyBorder(0, componentGap, 0, 0));

        return _infoPanel;
    }

    private JPanel _layoutListButtonPanel() {
        SquareLayout buttonLayout = new SquareLayout();
        JPanel buttonPanel = new JPanel(buttonLayout);
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(buttonPanel, KEY_PREFIX);

        _newButton = new JButton();
        // Text is placed below the button's icon and centred; the Clone and Remove buttons get the
        // same placement.
        _newButton.setVerticalTextPosition(JButton.BOTTOM);
        _newButton.setHorizontalTextPosition(JButton.CENTER);
        ui.initAbstractButton(_newButton, KEY_PREFIX + ".new");
        buttonPanel.add(_newButton);

        _cloneButton = new JButton();
        ui.initAbstractButton(_cloneButton, KEY_PREFIX + ".clone");
        _cloneButton.setVerticalTextPosition(JButton.BOTTOM);
        _cloneButton.setHorizontalTextPosition(JButton.CENTER);
        buttonPanel.add(_cloneButton);

        _removeButton = new JButton();
        ui.initAbstractButton(_removeButton, KEY_PREFIX + ".remove");
        _removeButton.setVerticalTextPosition(JButton.BOTTOM);
        _removeButton.setHorizontalTextPosition(JButton.CENTER);
        buttonPanel.add(_removeButton);


        return buttonPanel;
    }

    private JPanel _layoutListPanel() {
        JPanel listPanel = new JPanel(new BorderLayout());

        JComponent buttonPanel = _layoutListButtonPanel();
        listPanel.add(buttonPanel, BorderLayout.NORTH);

        // No model or renderer is set here; callers fill the list through getInvestigatorsList.
        _investigatorsList = new JList();
        JScrollPane scrollPane = new JScrollPane(_investigatorsList);
        // Added without a constraint, which BorderLayout treats as CENTER, so the list takes the
        // height left below the buttons.
        listPanel.add(scrollPane);

        return listPanel;
    }

    /**
     * This panel will have PI key-value pairs
     * in a particular order.
     */
    private JPanel _layoutPIFieldPanel() {
        // Layout panel with investigator information
        int componentGap = PitUIDefaults.getInt("componentGap");
        FormLayout panelLayout = new FormLayout(2, componentGap, componentGap, false, false);
        panelLayout.setColumnWeight(1, 1);
        panelLayout.setRowWeight(1, 1);
        panelLayout.setColumnWidth(0, LABEL_WIDTH);
        panelLayout.setFillForColumn(1, 3);
        panelLayout.setHorizontalAlignmentForColumn(0, 1);
        panelLayout.setVerticalAlignmentForRow(1, 2);

        JPanel piPanel = new JPanel(panelLayout);
        SwingUIInitializer ui = PitUtil.getUIInitializer();
        ui.initJPanel(piPanel, KEY_PREFIX);

        // Institution
        JLabel institutionLabel = new JLabel();
        _institutionComboBox = new JComboBox();
        ui.initJLabel(institutionLabel, KEY_PREFIX + ".institutionPrompt", _institutionComboBox);
        piPanel.add(institutionLabel);
        // Editable, so a PI's institution can be typed when it is not among the entries.
        _institutionComboBox.setEditable(true);
        ui.initJComboBox(_institutionComboBox, KEY_PREFIX + ".institution");
        piPanel.add(_institutionComboBox);

        // Address
        JLabel addressLabel = new JLabel();
        _addressTextArea = new JTextArea();
        ui.initJLabel(addressLabel, KEY_PREFIX + ".addressPrompt", _addressTextArea);
        piPanel.add(addressLabel);
        // Line wrap is off, so long address lines scroll sideways inside the scroll pane rather
        // than wrapping.
        _addressTextArea.setLineWrap(false);
        ui.initJTextComponent(_addressTextArea, KEY_PREFIX + ".address");
        // The scroll pane, not the text area, is what the form lays out.
        piPanel.add(new JScrollPane(_addressTextArea));

        // Country
        JLabel countryLabel = new JLabel();
        _countryTextField = new JTextField();
        ui.initJLabel(countryLabel, KEY_PREFIX + ".countryPrompt", _countryTextField);
        piPanel.add(countryLabel);
        ui.initJTextComponent(_countryTextField, KEY_PREFIX + ".country");
        piPanel.add(_countryTextField);

        // Principle Investigator's information panel.
        piPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, componentGap, 0));

        // Status
        ButtonGroup group = new ButtonGroup();
        JPanel statusPanel = new JPanel();

        // -- PhD Radio button --

        // Status panel contains selections for the different statuses
        // a PI can have.
        _phdRadioButton = new JRadioButton();
        ui.initAbstractButton(_phdRadioButton, KEY_PREFIX + ".phd");
        statusPanel.add(_phdRadioButton);
        group.add(_phdRadioButton);

        //
        // -- Grad thesis radio button --
        //
        _gradThesisRadioButton = new JRadioButton();
        ui.initAbstractButton(_gradThesisRadioButton, KEY_PREFIX + ".gradThesis");
        statusPanel.add(_gradThesisRadioButton);
        group.add(_gradThesisRadioButton);

        //
        // -- Grad no thesis radio button --
        //
        _gradNoThesisRadioButton = new JRadioButton();
        ui.initAbstractButton(_gradNoThesisRadioButton, KEY_PREFIX + ".gradNoThesis");
        statusPanel.add(_gradNoThesisRadioButton);
        group.add(_gradNoThesisRadioButton);

        //
        // -- Non-PhD, non-Grad radio button --
        //
        _otherRadioButton = new JRadioButton();
        ui.initAbstractButton(_otherRadioButton, KEY_PREFIX + ".other");
        statusPanel.add(_otherRadioButton);
        group.add(_otherRadioButton);

        // Set up the border for the status panel.
        TitledBorder border = PitUtil.createTitledBorder();
        ui.initTitledBorder(border, KEY_PREFIX + ".status");
        statusPanel.setBorder(border);

        // The wrapper puts the form at CENTER and the status box at SOUTH, with componentGap
        // above, matching the CoI wrapper's top gap.
        JPanel piPanel2 = new JPanel(new BorderLayout());
        ui.initJPanel(piPanel2, KEY_PREFIX);
        piPanel2.setBorder(BorderFactory.createEmptyBorder(componentGap, 0, 0, 0));
        piPanel2.add(piPanel, BorderLayout.CENTER);
        piPanel2.add(statusPanel, BorderLayout.SOUTH);
        return piPanel2;
    }

    private JPanel _layoutTeamPanel() {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createRaisedBevelBorder());
        return p;
    }

    private void _resetGridBagConstraints(final GridBagConstraints c) {
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        int componentGap = PitUIDefaults.getInt("componentGap");
        c.insets = new Insets(componentGap, componentGap, componentGap, componentGap);
        c.ipadx = 0;
        c.ipady = 0;
    }

    public void clearInfoPanel() {
        // Container.remove does nothing for a component that is not currently a child, so this
        // works whichever of the two is showing, or neither; it does not revalidate, so callers
        // validate afterwards.
        _infoPanel.remove(_teamPanel);
        _infoPanel.remove(_investigatorPanel);
    }

    public JTextArea getAddressTextArea() {
        return _addressTextArea;
    }

    public JButton getCloneButton() {
        return _cloneButton;
    }

    public JComboBox getCoIInstitutionComboBox() {
        return _coiInstitutionComboBox;
    }

    /**
     * This outer panel is also the one the show methods validate and repaint after each swap.
     */
    public JComponent getComponent() {
        return _panel;
    }

    public JTextField getCountryTextField() {
        return _countryTextField;
    }

    public JTextField getEmailTextField() {
        return _emailTextField;
    }

    public JTextField getFaxTextField() {
        return _faxTextField;
    }

    public JTextField getFirstNameTextField() {
        return _firstNameTextField;
    }

    public JRadioButton getGradNoThesisButton() {
        return _gradNoThesisRadioButton;
    }

    public JRadioButton getGradThesisButton() {
        return _gradThesisRadioButton;
    }

    public JComboBox getInstitutionComboBox() {
        return _institutionComboBox;
    }

    public JList getInvestigatorsList() {
        return _investigatorsList;
    }

    public JTextField getLastNameTextField() {
        return _lastNameTextField;
    }

    public JButton getNewButton() {
        return _newButton;
    }

    public JRadioButton getOtherButton() {
        return _otherRadioButton;
    }

    public JRadioButton getPHDButton() {
        return _phdRadioButton;
    }

    public JTextField getPhoneTextField() {
        return _phoneTextField;
    }

    public JButton getRemoveButton() {
        return _removeButton;
    }

    public JCheckBox getVisitingCheckBox() {
        return _visitingCheckBox;
    }

    public void showCoIPanel() {
        // Both forms are removed first so the add that follows never leaves two forms competing
        // for the centre slot.
        _investigatorPanel.remove(_piFieldPanel);
        _investigatorPanel.remove(_coiFieldPanel);
        _investigatorPanel.add(_coiFieldPanel, BorderLayout.CENTER);
        // clearInfoPanel also removes _investigatorPanel, which is re-added next, so the net
        // effect here is to drop any team panel.
        clearInfoPanel();
        _infoPanel.add(_investigatorPanel, BorderLayout.CENTER);

        // Width comes from the PI form and height from the common form, e.g. a PI form 400 wide
        // and a common form 150 high give 400 by 150; showPIPanel does not reset this size and
        // showTeamPanel copies it.
        Dimension investigatorPanelSize =
            new Dimension(_piFieldPanel.getPreferredSize().width, 
                          _commonFieldPanel.getPreferredSize().height);
        _investigatorPanel.setPreferredSize(investigatorPanelSize);
        // validate lays out the changed containers and repaint redraws them, needed because
        // children were swapped on a panel that may already be showing.
        _panel.validate();
        _panel.repaint();
        // Set the focus traversal order.
        _firstNameTextField.setNextFocusableComponent(_lastNameTextField);
        _lastNameTextField.setNextFocusableComponent(_visitingCheckBox);
        _visitingCheckBox.setNextFocusableComponent(_phoneTextField);
        _phoneTextField.setNextFocusableComponent(_faxTextField);
        _faxTextField.setNextFocusableComponent(_emailTextField);
        _emailTextField.setNextFocusableComponent(_coiInstitutionComboBox);
        _coiInstitutionComboBox.setNextFocusableComponent(_investigatorsList);
        _investigatorsList.setNextFocusableComponent(_newButton);
        _newButton.setNextFocusableComponent(_cloneButton);
        _cloneButton.setNextFocusableComponent(_removeButton);
        _removeButton.setNextFocusableComponent(_firstNameTextField);
    }

    public void showPIPanel() {
        _investigatorPanel.remove(_piFieldPanel);
        _investigatorPanel.remove(_coiFieldPanel);
        _investigatorPanel.add(_piFieldPanel, BorderLayout.CENTER);
        clearInfoPanel();
        _infoPanel.add(_investigatorPanel, BorderLayout.CENTER);
        _panel.validate();
        _panel.repaint();
        // Set the focus traversal order.
        _firstNameTextField.setNextFocusableComponent(_lastNameTextField);
        _lastNameTextField.setNextFocusableComponent(_visitingCheckBox);
        _visitingCheckBox.setNextFocusableComponent(_phoneTextField);
        _phoneTextField.setNextFocusableComponent(_faxTextField);
        _faxTextField.setNextFocusableComponent(_emailTextField);
        _emailTextField.setNextFocusableComponent(_institutionComboBox);
        _institutionComboBox.setNextFocusableComponent(_addressTextArea);
        _addressTextArea.setNextFocusableComponent(_countryTextField);
        _countryTextField.setNextFocusableComponent(_phdRadioButton);
        _phdRadioButton.setNextFocusableComponent(_gradThesisRadioButton);
        _gradThesisRadioButton.setNextFocusableComponent(_gradNoThesisRadioButton);
        _gradNoThesisRadioButton.setNextFocusableComponent(_otherRadioButton);
        _otherRadioButton.setNextFocusableComponent(_investigatorsList);
        _investigatorsList.setNextFocusableComponent(_newButton);
        _newButton.setNextFocusableComponent(_cloneButton);
        _cloneButton.setNextFocusableComponent(_removeButton);
        _removeButton.setNextFocusableComponent(_firstNameTextField);
    }

    public void showTeamPanel(final JPanel comp) {
        clearInfoPanel();
        // The supplied panel becomes _teamPanel, so the next clearInfoPanel removes it rather than
        // the earlier one.
        _teamPanel = comp;
        _infoPanel.add(_teamPanel, BorderLayout.CENTER);
        // Sizing it like the investigator view keeps the info area the same size when switching
        // between team and investigator views.
        _teamPanel.setPreferredSize(_investigatorPanel.getPreferredSize());
        _panel.validate();
        _panel.repaint();
    }
}
