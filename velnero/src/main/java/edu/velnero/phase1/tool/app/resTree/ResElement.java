/*
 * Holds one resource tree node's data: its model node (null for a bare component name), its label
 * text, and the selection state that ResSelectUtil maintains.
 */
package edu.velnero.phase1.tool.app.resTree;

import edu.velnero.phase1.model.IP1Node;

/**
 * Tree node data
 */
public final class ResElement {
    public IP1Node p1Node;
    public String elementText;
    public boolean isSelected;
    /**
     * Count of selected direct children; when a deselect brings it to zero, this node is
     * deselected too.
     */
    public int selectedChildCount;

    public ResElement() {
    }

    public ResElement(IP1Node node, String elementText) {
        this.p1Node      = node;
        this.elementText = elementText;
    }

    public ResElement(IP1Node node, String elementText, boolean isSelected, int childCount) {
        this.p1Node             = node;
        this.elementText        = elementText;
        this.isSelected         = isSelected;
        this.selectedChildCount = childCount;
    }

    public String toString() {
        return elementText;
    }
}
