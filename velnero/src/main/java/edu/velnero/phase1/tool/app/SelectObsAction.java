/*
 * Lets the user choose which observatory extensions a proposal document contains. doSelect maps
 * the document's current observatories by ID and builds one selector row for each ID the extension
 * factory knows, checked when the document already holds that ID. The rows are sorted and shown in
 * a dialog. On confirmation, each modified row is applied to a copy of the list: a newly checked
 * ID adds a new P1Observatory, and an unchecked ID removes the existing object. The document's
 * list is replaced only when at least one row was modified.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.tool.app.ui.ObservatorySelector;
import edu.velnero.phase1.tool.app.ui.ObservatorySelectorDialog;
import edu.velnero.shared.gui.UIUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

final class SelectObsAction extends AbstractAction {
    /**
     * Name given to the action through AbstractAction's constructor.
     */
    final static String SELECT_OBS = "selectObservatories";

    private P1Document      _doc;

    //_____________________________________________________________________
    //_________________________  CONSTRUCTORS  ____________________________
    //_____________________________________________________________________

    SelectObsAction(P1Document doc) {
        super(SELECT_OBS);
        _doc = doc;
    }


    //_____________________________________________________________________
    //_________________________  NON PUBLIC METHODS  ______________________
    //_____________________________________________________________________


    private static ObservatorySelector.Data[] _getData(final HashMap obsM) {
        P1ExtensionFactory      extFact = P1ExtensionFactory.getInstance();
        // The extension count is only the initial capacity; the loop adds one row per ID the
        // factory returns.
        final List              dataList = new ArrayList(extFact.getExtensionCount());
        for (Iterator it = extFact.getObservatoryIDs(); it.hasNext(); ) {
            String obsID = (String)it.next();
            // A row starts selected only if the document already has an observatory with this ID.
            boolean selected = obsM.containsKey(obsID);
            dataList.add(new ObservatorySelector.Data(obsID, extFact.getDisplayName(obsID), selected));
        }
        Comparator              compr = new Comparator() {
            public int compare(Object o1, Object o2) {
                ObservatorySelector.Data d1 = (ObservatorySelector.Data)o1;
                ObservatorySelector.Data d2 = (ObservatorySelector.Data)o2;
                return d1.getObsName().compareTo(d2.getObsName());
            }
        };
        // Rows are ordered by comparing their obs names in natural order, so the dialog lists
        // observatories by name rather than by ID.
        Collections.sort(dataList, compr);
        ObservatorySelector.Data[] dataA = new ObservatorySelector.Data[dataList.size()];
        dataList.toArray(dataA);
        return dataA;
    }


    //_____________________________________________________________________
    //_________________________  PUBLIC METHODS INHERITED  ________________
    //_____________________________________________________________________


    public void actionPerformed(ActionEvent e) {
        doSelect(_doc);
    }

    public static void doSelect(P1Document doc) {
        List        obsL = doc.getObservatories();
        // Maps ID to the document's observatory object, so an unchecked row can later remove that
        // exact object; if two observatories share an ID, the later one wins.
        HashMap     obsM = new HashMap();
        for (Iterator it = obsL.iterator(); it.hasNext();) {
            P1Observatory obs = (P1Observatory)it.next();
            obsM.put(obs.getObservatoryID(), obs);
        }
        ObservatorySelector.Data[] dataA = _getData(obsM);
        ObservatorySelectorDialog  dialog = new ObservatorySelectorDialog(new ObservatorySelector(dataA));
        dialog.show();
        if (dialog.changeWasConfirmed()) {
            boolean         changed = false;
            // Edits a copy so the document is left untouched until setObservatories.
            List            newL = new ArrayList(obsL); 
            for (int i = 0; i < dataA.length; i++) {
                ObservatorySelector.Data    d        = dataA[i];
                String                      obsID    = (String) d.getKey();
                // Rows the user did not modify are skipped entirely.
                if (d.isModified()) {
                    changed = true;
                    if (d.isSelected()) {
                        try {
                            newL.add(new P1Observatory(obsID));
                        } catch (P1Exception ex) {
                            // A creation failure is reported and that row is skipped, but changed
                            // stays true, so the rest of the edits are still applied.
                            UIUtil.error("Could not create extension `" + 
                              obsID + "'.");
                        }
                    } else {
                        newL.remove((P1Observatory)obsM.get(obsID));
                    }
                }
            }
            // The list is set only when at least one row was modified, so confirming without
            // changes leaves the document's list untouched.
            if (changed) {
                doc.setObservatories(newL);
            }
        }
    }
}
