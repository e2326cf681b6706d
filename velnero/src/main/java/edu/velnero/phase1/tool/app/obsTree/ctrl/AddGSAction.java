/*
 * Runs a guide-star search from the observation tree. actionPerformed checks, in turn, for a
 * selected observation, the extension's catalog algorithms, the configured catalog servers and
 * targets with usable coordinates, and stops with an error message at the first one missing. It
 * then has the user pick a server and an algorithm and hands both, with the targets, to
 * CatalogSearchAssistant. Any results go to addGuideStars, which writes new targets into the
 * PitTargetCatalog and references to them into the observation.
 */
package edu.velnero.phase1.tool.app.obsTree.ctrl;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1C1C2System;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1Observation;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeUtil;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.shared.PitCatalogServers;
import edu.velnero.phase1.tool.shared.PitTargetCatalog;
import edu.velnero.shared.cat.CatalogEntry;
import edu.velnero.shared.cat.CatalogServer;
import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.cat.assistant.AssistantSearchResult;
import edu.velnero.shared.cat.assistant.CatalogSearchAssistant;
import edu.velnero.shared.gui.UIUtil;
import edu.velnero.shared.util.DDMMSS;
import edu.velnero.shared.util.HHMMSS;
import edu.velnero.shared.util.astroServer.DefaultSearchTarget;
import edu.velnero.shared.util.astroServer.ISearchTarget;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The "Add GS" button: searches a catalog around the selected observation's
 * targets with the extension's algorithms, and adds the stars that the user
 * keeps as guide-star targets which the observation refers to.
 */
class AddGSAction extends AbstractAction {

    /**
     * Supplies the tree, its selected node, the observatory's IPitExtension and the target
     * catalog.
     */
    private ObsTreePanelCtrlDelegate _ctrl;

    AddGSAction(ObsTreePanelCtrlDelegate ctrl) {
        _ctrl = ctrl;
    }

    public void actionPerformed(ActionEvent e) {
        P1Observation o = _getSelectedObservation();
        if (o == null) {
            UIUtil.error("Select an observation to add guide stars to.");
            return;
        }
        IPitExtension ext = _ctrl.getPitExtension();
        ICatalogAlgorithm[] algorithms = (ext == null) ? null : ext.getCatalogAlgorithms();
        if (algorithms == null || algorithms.length == 0) {
            UIUtil.error("This observatory offers no guide star search.");
            return;
        }
        CatalogServer[] servers = PitCatalogServers.getServers();
        if (servers == null || servers.length == 0) {
            UIUtil.error("No catalog servers are configured.");
            return;
        }
        ISearchTarget[] targets = _getSearchTargets(o);
        if (targets.length == 0) {
            UIUtil.error("The observation has no target with an RA and Dec.");
            return;
        }
        // The dialogs are parented on the window holding the program tree, which must be a Frame
        // for this cast.
        Frame parent = (Frame) UIUtil.getTopLevelContainer(_ctrl.getProgramTree());
        // Both choices are made before either is checked, so cancelling the catalog dialog may
        // still show the algorithm dialog; a null from either stops the action.
        CatalogServer server = (CatalogServer) _choose(parent, "Catalog:", servers);
        ICatalogAlgorithm algorithm = (ICatalogAlgorithm) _choose(parent, "Algorithm:", algorithms);
        if (server == null || algorithm == null) {
            return;
        }
        AssistantSearchResult[] results =
                CatalogSearchAssistant.search(parent, server, algorithm, targets);
        // A null result adds nothing.
        if (results != null) {
            addGuideStars(o, results, _ctrl.getTargetCatalog());
        }
    }

    /**
     * The observation that the selected node is, or lies in; null if none.
     */
    private P1Observation _getSelectedObservation() {
        // Walks from the selected node up through its parents, so a node inside an observation
        // still finds that observation; returns null with no selection or no observation above it.
        for (DefaultMutableTreeNode tn = _ctrl.getSelectedNode(); tn != null;
             tn = (DefaultMutableTreeNode) tn.getParent()) {
            IP1Node node = ObsTreeUtil.getP1Node(tn);
            if (node instanceof P1Observation) {
                return (P1Observation) node;
            }
        }
        return null;
    }

    /**
     * The one choice, or the one the user picks from several; null when
     * cancelled.
     */
    private static Object _choose(Frame parent, String prompt, Object[] choices) {
        // A single choice is used without a dialog. Otherwise showInputDialog lists the choices by
        // toString, preselects the first and returns null when cancelled.
        if (choices.length == 1) {
            return choices[0];
        }
        return JOptionPane.showInputDialog(parent, prompt, "Guide Star Search",
                                           JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
    }

    /**
     * The observation's targets whose coordinates give an RA and Dec, in
     * degrees.
     */
    private static ISearchTarget[] _getSearchTargets(P1Observation o) {
        List l = new ArrayList();
        for (Iterator it = o.getTargetReferences().iterator(); it.hasNext();) {
            P1Target t = (P1Target) ((P1Reference) it.next()).getReferent();
            P1CoordinateSystem cs = (t == null) ? null : t.getCoordinates();
            // References to missing targets and targets in other coordinate systems are skipped.
            if (!(cs instanceof P1C1C2System)) {
                continue;
            }
            P1C1C2System c1c2 = (P1C1C2System) cs;
            try {
                double ra = CatalogServer.parsePosition(c1c2.getC1(), cs instanceof P1HmsDegSystem);
                double dec = CatalogServer.parsePosition(c1c2.getC2(), false);
                l.add(new DefaultSearchTarget(t.getName(), ra, dec));
            } catch (RuntimeException ex) {
                // A target whose position is not filled in is not searched around.
            }
        }
        // The array is sized to the list and is empty when no target qualifies, a case
        // actionPerformed reports as an error.
        return (ISearchTarget[]) l.toArray(new ISearchTarget[l.size()]);
    }

    /**
     * Adds each kept star as a guide-star target in the catalog's support
     * targets, and refers to it from the observation.
     */
    static void addGuideStars(P1Observation o, AssistantSearchResult[] results,
                              PitTargetCatalog tc) {
        // Works on copies of the support targets and of the observation's references, and sets
        // both back once all the stars are built.
        List support = new ArrayList(tc.getSupportTargets());
        List refs = new ArrayList(o.getTargetReferences());
        List added = new ArrayList();
        // Every entry of every result becomes one GUIDE target named by its catalog ID, so two
        // results with three entries each add six targets and six references. With no entries, the
        // same lists are set back unchanged.
        for (int i = 0; i < results.length; ++i) {
            CatalogEntry[] entries = results[i].getCatalog().getEntries();
            for (int j = 0; j < entries.length; ++j) {
                P1Target gs = new P1Target();
                gs.setTargetType(P1Target.TargetType.GUIDE);
                gs.setName(entries[j].getID());
                P1HmsDegSystem cs = new P1HmsDegSystem();
                // The entry's RA and Dec are stored in a P1HmsDegSystem as strings formatted by
                // HHMMSS and DDMMSS.
                cs.setC1(HHMMSS.valStr(entries[j].getRA()));
                cs.setC2(DDMMSS.valStr(entries[j].getDec()));
                gs.setCoordinates(cs);
                support.add(gs);
                added.add(gs);
            }
        }
        // The targets are in the catalog before they are referenced, as for
        // the "guide star" button.
        tc.setSupportTargets(support);
        // References are added after the existing ones, in the order the stars were found.
        for (Iterator it = added.iterator(); it.hasNext();) {
            refs.add(new P1Reference((P1Target) it.next()));
        }
        o.setTargetReferences(refs);
    }
}
