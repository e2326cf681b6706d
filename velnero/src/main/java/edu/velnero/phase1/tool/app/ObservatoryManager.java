package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.tool.app.ui.ObservatoryPanel;
import edu.velnero.phase1.tool.app.ui.ProposalWindow;
import edu.velnero.phase1.tool.ext.AbstractPageEditor;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.ext.IPitPageEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manages the <code>ObservatoryPanel</code> objects found in a
 * <code>ProposalWindow</code>.  This class ensures that each
 * <code>ObservatoryExt</code> in the P1Document passed to the
 * constructor gets an <code>ObservatoryPanel</code> added to
 * the <code>ProposalWindow</code>.
 */
final class ObservatoryManager implements PropertyChangeListener {

    // Class to group IPitExtension, Observatory panels and controller
    // together for each ObservatoryExt object.
    private static class ExtInfo {
        IPitExtension pitExt;
        ObservatoryPanel panel;
        IPitPageEditor pageEditor;
    }
    
    private P1Document       _doc;
    private ProposalWindow   _propWindow;
    /**
     * Maps each shown P1Observatory to its ExtInfo. Observatories whose extension could not be
     * created have no entry.
     */
    private Map              _extMap;
    /**
     * Last observatory list taken from the document, in document order. Observatory tab positions
     * follow its order, skipping observatories that have no ExtInfo.
     */
    private List             _obsList;
    
    ObservatoryManager(P1Document doc, ProposalWindow propWindow) {
        _doc = doc;
        _propWindow = propWindow;
        _extMap     = new HashMap();
        _obsList    = new LinkedList(); 

        // The current list is loaded before listening starts. Since _obsList is still empty, every
        // observatory is added once here.
        _handleObsListChange();

        _doc.addPropertyChangeListener("Observatories", this);
    }

    private void _addObservatories(List obsList) {
        for (int i = 0, len = obsList.size(); i < len; ++i) {
            _addObservatory((P1Observatory) obsList.get(i));
        }
    }
    
    private void _addObservatory(P1Observatory obs) {
        IPitExtension pitExt = ExtensionManager.createPitExtension(obs.getObservatoryID());
        // With no extension for this observatory ID, the observatory gets no panel and no map
        // entry.
        if (pitExt == null) return;
        
        pitExt.edit(_doc, obs.getObservatoryExt());

        // Selected resources are checked against what this extension offers before its panel is
        // added.
        _validateSelectedResources(obs, pitExt);

        ExtInfo info = new ExtInfo();
        info.pitExt = pitExt;
        info.panel  = _propWindow.addObservatory(pitExt);
        
        _extMap.put(obs, info);
    }

    private void _handleObsListChange() {
        List newObsList = _doc.getObservatories();

        // Remove all elements from _obsList that are not also in newObsList
        List obsToRemove = new LinkedList(_obsList);
        // removeAll compares with equals, so an observatory equal to one in both lists counts as
        // unchanged and keeps its panel.
        obsToRemove.removeAll(newObsList);
        // Removals run before additions, and panels are removed by observatory ID.
        _removeObservatories(obsToRemove);

        // Add all elements from newObsList that are not also in _obsList
        List obsToAdd = new LinkedList(newObsList);
        obsToAdd.removeAll(_obsList);
        _addObservatories(obsToAdd);

        // Update _obsList;
        _obsList = new LinkedList(newObsList);
    }

    private void _removeObservatories(List obsList) {
        for (int i = 0, len = obsList.size(); i < len; ++i) {
            _removeObservatory((P1Observatory) obsList.get(i));
        }
    }

    private void _removeObservatory(P1Observatory obs) {
        _propWindow.removeObservatory(obs.getObservatoryID());
        _extMap.remove(obs);
    }

    /**
     * Validate the selected resources against the available ones.
     */
    private void _validateSelectedResources(P1Observatory obs, IPitExtension pitExt) {
        P1ResourceList selected  = obs.getSelectedResources();
        P1ResourceList available = pitExt.getAvailableResources();

	    ResourceValidater.validate(pitExt.getShortName(), selected, available);
    }

    /**
     * Get (creating as necessary) the appropriate
     * <code>IPitPageEditor</code> (<code>ObservatoryPanelCtrl</code>)
     * for the <code>Observatory</code> with the given index.  The index
     * corresponds to the position of a tab in the the user interface
     * aside from the first, common information panel.
     *
     * @return the <code>IPitPageEditor</code> for the Observatory panel with
     * the given index.
     */
    public IPitPageEditor getObservatoryPageEditor(int tab) {
        // tab counts observatory tabs only, with the common tab already subtracted. It counts
        // only observatories in _obsList that have an ExtInfo.
        ExtInfo info = null;
        for (int i = 0, n = 0, len = _obsList.size(); i < len; ++i) {
            ExtInfo cur = (ExtInfo) _extMap.get(_obsList.get(i));
            if (cur == null) continue;
            if (n++ == tab) {
                info = cur;
                break;
            }
        }
        // The controller is built on first request and cached in the ExtInfo, so each observatory
        // panel is set up for editing only once.
        if (info.pageEditor == null) {
            AbstractPageEditor ctrl = new ObservatoryPanelCtrl(info.panel);
            ctrl.edit(_doc, info.pitExt);
            info.pageEditor = ctrl;
        }
        return info.pageEditor;
    }
        
    /**
     * Listens for changes to the observatory list in P1Document.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        // Only interested in changes to the Observatories property.
        if (!evt.getPropertyName().equals("Observatories")) return;

        // The whole list is compared again on every change.
        _handleObsListChange();
    }
}
