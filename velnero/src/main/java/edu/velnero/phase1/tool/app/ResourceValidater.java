package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1ResourcePath;
import edu.velnero.phase1.model.P1ResourcePathIterator;
import edu.velnero.shared.gui.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Proposal validation service that checks selected resources against
 * the available resource list.
 */
final class ResourceValidater {


    /** Display invalid resources to the user. */
    private static void _displayInvalidResources
                             (String observatoryName, Vector invalidResources) {

        JPanel errPanel = new JPanel(new BorderLayout(5,5));

        StringBuffer buff = new StringBuffer();
        buff.append("Observatory `");
        buff.append(observatoryName);
        buff.append("' contains references to the following invalid resources.  ");
        buff.append("They have been removed from the proposal.  Save this ");
        buff.append("document to make the change permanent or quit without ");
        buff.append("saving to abandon the update.");
        errPanel.add(new MultilineLabel(buff.toString()), BorderLayout.NORTH);

        JList resourceList = new JList(invalidResources);
        errPanel.add(new JScrollPane(resourceList), BorderLayout.CENTER);
        // Fixed preferred size for the dialog body, 425 by 200 pixels; the list scrolls when it
        // has more entries than fit.
        errPanel.setPreferredSize(new Dimension(425, 200));

        // The dialog is modal with no parent, so validate returns only after the user dismisses
        // it.
        JOptionPane.showMessageDialog(null,
                                      errPanel,
                                      "Unsupported Resources Detected",
                                      JOptionPane.WARNING_MESSAGE);
    }


    /**
     * Remove every selected resource path that is not found in the
     * available resources, and report the removed paths to the user.
     */
    static void validate(String observatoryName,
                         P1ResourceList selectedResources,
                         P1ResourceList availableResources)     {

        // With nothing selected there is nothing to check, and no dialog is shown.
        if (selectedResources.getResourceCategories().size() == 0) return;

        // List of all references that are invalid.
        Vector invalidResources = new Vector();

        // Paths are removed through the iterator, so selectedResources is changed in place while
        // it is being walked.
        for (Iterator i=new P1ResourcePathIterator(selectedResources); (i.hasNext());) {
            P1ResourcePath selPath = (P1ResourcePath) i.next();
            if (!selPath.isFoundInList(availableResources)) {
                // The path's text is recorded before the path is removed, for the report.
                invalidResources.add(selPath.toString());
                i.remove();
            }
        }
        // The dialog appears only when at least one path was removed.
        if (invalidResources.size() == 0) return;

        // Display invalid resources to the user.
        _displayInvalidResources(observatoryName, invalidResources);

    }
}
