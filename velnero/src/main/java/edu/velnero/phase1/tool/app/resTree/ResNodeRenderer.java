/*
 * Renders resource tree cells by letting one DefaultTreeCellRenderer build the usual label, then
 * replacing its icon with one of the two given icons, chosen by the node's ResElement.isSelected
 * flag, and adding padding. Row highlighting still comes from the delegate, so the icon marks
 * resource selection separately from tree selection.
 */
package edu.velnero.phase1.tool.app.resTree;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for tree nodes
 */
public final class ResNodeRenderer implements TreeCellRenderer {
    private Icon _selected;
    private Icon _unselected;
    /**
     * One delegate serves every cell and hands back the same label each time, so the icon and
     * border are set again on each call.
     */
    private DefaultTreeCellRenderer _tcr = new DefaultTreeCellRenderer();
    private Border _spacing = BorderFactory.createEmptyBorder(2, 2, 2, 2);

    public ResNodeRenderer(Icon selected, Icon unselected) {
        _selected   = selected;
        _unselected = unselected;
    }

    /**
     * Returns the label for the node, with an icon showing its selection state
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value
                                                , boolean isSelected, boolean expanded
                                                , boolean leaf, int row, boolean hasFocus) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        JLabel renderer = (JLabel) _tcr.getTreeCellRendererComponent(tree, value,  isSelected
                                                                                    , expanded, leaf, row
                                                                                    , hasFocus);

        // Every node must be a DefaultMutableTreeNode holding a ResElement, or these casts throw
        // ClassCastException.
        ResElement nodeElement = (ResElement) node.getUserObject();
        renderer.setIcon( nodeElement.isSelected ? _selected : _unselected );
        renderer.setBorder(_spacing);
        return renderer;
    }
}
