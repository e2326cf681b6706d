/*
 * Keeps the investigators page in step with the document's P1Investigators. doEdit attaches a
 * change listener to them and rebuilds the list model, which lists the PI first and then each CoI.
 * Choosing a row calls _select, which points every property control at the chosen investigator,
 * its contact and, for a PI, its site, and then shows the PI or CoI panel. New, Clone and Remove
 * each set a changed copy of the CoI list back on the model and then move the list selection. The
 * Visiting box and the PI institution combo are handled by their own listeners rather than by
 * property controls.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1CompositeChangeListener;
import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1CompositeChangeEvent;
import edu.velnero.phase1.model.P1Contact;
import edu.velnero.phase1.model.P1Investigator;
import edu.velnero.phase1.model.P1Investigators;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1Site;
import edu.velnero.phase1.tool.app.ui.InvestigatorsPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.PitXMLData;
import edu.velnero.phase1.tool.shared.ui.P1TypeRadioPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextListPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.TextComboBoxPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.TextListPropertyCtrlBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the investigators: a list of the PI and the CoIs, with New, Clone and
 * Remove for CoIs, and the fields of the one selected.
 */
final class InvestigatorsPanelCtrl extends AbstractPageCtrl {

    private InvestigatorsPanel _panel;
    private P1Investigators _investigators;
    /**
     * The investigator whose fields are shown, or null; the Visiting, Clone and Remove handlers
     * act on it.
     */
    private P1Investigator _selected;
    /**
     * Shared with the JList; _select also reads its _items to map a row back to an investigator.
     */
    private InvestigatorListModel _listModel = new InvestigatorListModel();

    private StringTextPropertyCtrl _firstNameCtrl;
    private StringTextPropertyCtrl _lastNameCtrl;
    private StringTextListPropertyCtrl _phoneCtrl;
    private StringTextListPropertyCtrl _faxCtrl;
    private StringTextListPropertyCtrl _emailCtrl;
    private TextComboBoxPropertyCtrl _siteInstitutionCtrl;
    private TextListPropertyCtrlBase _addressCtrl;
    private StringTextPropertyCtrl _countryCtrl;
    private P1TypeRadioPropertyCtrl _statusCtrl;
    private TextComboBoxPropertyCtrl _coiInstitutionCtrl;

    /**
     * Rebuilds the list on every composite change reported by the investigators that doEdit
     * attached it to.
     */
    private IP1CompositeChangeListener _changeListener = new IP1CompositeChangeListener() {
        public void compositeChange(P1CompositeChangeEvent evt) {
            _listModel.changed();
        }
    };

    /**
     * The investigators, PI first, as the list shows them.
     */
    private class InvestigatorListModel extends AbstractListModel {
        /**
         * Rows in display order: index 0 is the PI, and 1 onward are the CoIs in their stored
         * order.
         */
        List _items = new ArrayList();

        void changed() {
            _items.clear();
            if (_investigators != null) {
                _items.add(_investigators.getPrimaryInvestigator());
                _items.addAll(_investigators.getCoInvestigators());
            }
            // Integer.MAX_VALUE as the end tells the list that any row may have changed, whether
            // the list grew, shrank or kept its size.
            fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }

        public int getSize() {
            return _items.size();
        }

        public Object getElementAt(int i) {
            P1Investigator inv = (P1Investigator) _items.get(i);
            // The role comes from the row index alone, so row 0 must be the PI; a PI named Ada Lee
            // reads "PI: Ada Lee".
            String role = (i == 0) ? "PI: " : "CoI: ";
            return role + inv.getFirstName() + " " + inv.getLastName();
        }
    }

    public InvestigatorsPanelCtrl(InvestigatorsPanel panel) {
        super(panel);
        _panel = panel;

        // Each control is given the model class and property it edits plus its widget; _select
        // later hands it the node to edit, or null.
        _firstNameCtrl = new StringTextPropertyCtrl(P1Investigator.class, "FirstName", panel.getFirstNameTextField());
        _lastNameCtrl = new StringTextPropertyCtrl(P1Investigator.class, "LastName", panel.getLastNameTextField());
        _phoneCtrl = new StringTextListPropertyCtrl(P1Contact.class, "Phone", panel.getPhoneTextField());
        _faxCtrl = new StringTextListPropertyCtrl(P1Contact.class, "Fax", panel.getFaxTextField());
        _emailCtrl = new StringTextListPropertyCtrl(P1Contact.class, "Email", panel.getEmailTextField());
        _siteInstitutionCtrl = new TextComboBoxPropertyCtrl(P1Site.class, "Institution", panel.getInstitutionComboBox());
        _addressCtrl = new TextListPropertyCtrlBase(P1Site.class, "Address", panel.getAddressTextArea());
        _countryCtrl = new StringTextPropertyCtrl(P1Site.class, "Country", panel.getCountryTextField());
        _statusCtrl = new P1TypeRadioPropertyCtrl(P1PrimaryInvestigator.class, "Status",
            new JRadioButton[] { panel.getPHDButton(), panel.getGradThesisButton(),
                                 panel.getGradNoThesisButton(), panel.getOtherButton() },
            P1PrimaryInvestigator.Status.TYPES);
        _coiInstitutionCtrl = new TextComboBoxPropertyCtrl(P1CoInvestigator.class, "Institution",
                                                           panel.getCoIInstitutionComboBox());

        // Visiting has no property control. This handler writes the box to the selected
        // investigator, and _select sets the box from isVisiting; setSelected fires no action
        // event, so that update does not write back.
        panel.getVisitingCheckBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_selected != null) {
                    _selected.setVisiting(_panel.getVisitingCheckBox().isSelected());
                }
            }
        });
        // Choosing a known site fills in its address and country.
        panel.getInstitutionComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A typed institution that matches no XML site gives null and changes nothing.
                // CoIs are left alone too, since only a PI has a site here.
                P1Site known = _knownSite(_panel.getInstitutionComboBox().getSelectedItem());
                if (known != null && _selected instanceof P1PrimaryInvestigator) {
                    P1Site site = ((P1PrimaryInvestigator) _selected).getSite();
                    site.setAddress(known.getAddress());
                    site.setCountry(known.getCountry());
                }
            }
        });

        JList list = panel.getInvestigatorsList();
        list.setModel(_listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so that one selection change calls _select only
                // once.
                if (!e.getValueIsAdjusting()) {
                    _select(_panel.getInvestigatorsList().getSelectedIndex());
                }
            }
        });

        panel.getNewButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A blank CoI is added and selected.
                _addCoI(new P1CoInvestigator());
            }
        });
        panel.getCloneButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A CoI is copied with clone, while a PI is turned into a new CoI built from it
                // and its site's institution. Nothing happens when no one is selected.
                if (_selected instanceof P1CoInvestigator) {
                    _addCoI((P1CoInvestigator) ((P1CoInvestigator) _selected).clone());
                } else if (_selected != null) {
                    P1PrimaryInvestigator pi = (P1PrimaryInvestigator) _selected;
                    _addCoI(new P1CoInvestigator(pi, pi.getSite().getInstitution()));
                }
            }
        });
        panel.getRemoveButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only CoIs are removed; the PI keeps row 0.
                if (_selected instanceof P1CoInvestigator) {
                    int index = _panel.getInvestigatorsList().getSelectedIndex();
                    List cois = new ArrayList(_investigators.getCoInvestigators());
                    cois.remove(_selected);
                    _investigators.setCoInvestigators(cois);
                    // Keeps the same row, or the new last row when the last one was removed. With
                    // rows PI, A, B and B removed, index 2 becomes min(2, 1) = 1, which selects A.
                    _panel.getInvestigatorsList().setSelectedIndex(Math.min(index, cois.size()));
                    // Calling _select directly refreshes the fields even when the selected index
                    // is unchanged and the list sends no selection event.
                    _select(_panel.getInvestigatorsList().getSelectedIndex());
                }
            }
        });
    }

    /**
     * Returns the site of the XML data with the given institution, or null.
     */
    private static P1Site _knownSite(Object institution) {
        // Compares with equals, so a match needs the exact institution string; with no XML data
        // the array is empty and null is returned.
        PitXMLData data = PitXMLData.getInstance();
        P1Site[] sites = (data == null) ? new P1Site[0] : data.getSites();
        for (int i = 0; i < sites.length; ++i) {
            if (sites[i].getInstitution().equals(institution)) {
                return sites[i];
            }
        }
        return null;
    }

    /**
     * Adds each XML site's institution as a choice and makes the combo editable, so an unlisted
     * institution can still be typed.
     */
    private static void _fillInstitutions(JComboBox combo) {
        PitXMLData data = PitXMLData.getInstance();
        P1Site[] sites = (data == null) ? new P1Site[0] : data.getSites();
        for (int i = 0; i < sites.length; ++i) {
            combo.addItem(sites[i].getInstitution());
        }
        combo.setEditable(true);
    }

    /**
     * Sets a copy of the CoI list with coi appended, then selects its row. The PI holds row 0, so
     * with two CoIs before, the new one is at row 3, which equals cois.size().
     */
    private void _addCoI(P1CoInvestigator coi) {
        List cois = new ArrayList(_investigators.getCoInvestigators());
        cois.add(coi);
        _investigators.setCoInvestigators(cois);
        _panel.getInvestigatorsList().setSelectedIndex(cois.size());
    }

    /**
     * Shows the investigator at the list index; -1 shows none.
     */
    private void _select(int index) {
        // Any index outside the rows, such as -1 from an empty selection, gives null.
        _selected = (index < 0 || index >= _listModel._items.size()) ?
            null : (P1Investigator) _listModel._items.get(index);
        P1PrimaryInvestigator pi =
            (_selected instanceof P1PrimaryInvestigator) ? (P1PrimaryInvestigator) _selected : null;
        P1CoInvestigator coi =
            (_selected instanceof P1CoInvestigator) ? (P1CoInvestigator) _selected : null;

        // Controls are given null when nothing fits: for a CoI, the site and status controls get
        // null, and for a PI, the CoI institution control does.
        _firstNameCtrl.edit(_selected);
        _lastNameCtrl.edit(_selected);
        P1Contact contact = (_selected == null) ? null : _selected.getContact();
        if (contact != null) {
            // The list controls take no null node; with no investigator they stay as they are.
            _phoneCtrl.edit(contact);
            _faxCtrl.edit(contact);
            _emailCtrl.edit(contact);
        }
        _panel.getVisitingCheckBox().setSelected(_selected != null && _selected.isVisiting());
        P1Site site = (pi == null) ? null : pi.getSite();
        _siteInstitutionCtrl.edit(site);
        if (site != null) {
            // Hidden with the PI panel when no PI is shown.
            _addressCtrl.edit(site);
        }
        _countryCtrl.edit(site);
        _statusCtrl.edit(pi);
        _coiInstitutionCtrl.edit(coi);

        // The PI panel takes precedence over the CoI panel; with nothing selected, the info panel
        // is cleared.
        if (pi != null) {
            _panel.showPIPanel();
        } else if (coi != null) {
            _panel.showCoIPanel();
        } else {
            _panel.clearInfoPanel();
        }
        // Clone works for either role, but Remove only for a CoI.
        _panel.getCloneButton().setEnabled(_selected != null);
        _panel.getRemoveButton().setEnabled(coi != null);
    }

    protected void doEdit() {
        // Detaches from the previous document's investigators so their changes no longer rebuild
        // this list.
        if (_investigators != null) {
            _investigators.removeCompositeChangeListener(_changeListener);
        }
        _investigators = getDocument().getCommon().getInvestigators();
        _investigators.addCompositeChangeListener(_changeListener);
        // An empty institution combo marks the first call; later calls skip the fill so the
        // choices are not added twice.
        if (_panel.getInstitutionComboBox().getItemCount() == 0) {
            // The controls are unbound here, so filling the combos changes no investigator.
            _select(-1);
            _fillInstitutions(_panel.getInstitutionComboBox());
            _fillInstitutions(_panel.getCoIInstitutionComboBox());
        }
        // Rebuilds the rows for the new investigators before selecting row 0, the PI.
        _listModel.changed();
        _panel.getInvestigatorsList().setSelectedIndex(0);
        // Called directly because selecting the row that is already selected fires no event.
        _select(0);
    }

    protected Component getDefaultFocusableComponent() {
        return _panel.getFirstNameTextField();
    }
}
