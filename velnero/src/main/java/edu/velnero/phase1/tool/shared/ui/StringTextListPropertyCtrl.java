package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import javax.swing.text.JTextComponent;

/**
 * Controls a <code>JTextComponent</code> object which edits a delimited list of
 * <code>Strings</code>.
 */
public final class StringTextListPropertyCtrl extends TextListPropertyCtrlBase {
    public StringTextListPropertyCtrl( Class p1NodeClass,
                                       String propertyName, JTextComponent tc ) {
        super(p1NodeClass, propertyName, tc);
        // Both comma and semicolon are passed as the list delimiters.
        setDelimiters(",;");
    }

    /**
     * Creates a new <code>StringTextListPropertyCtrl</code> and sets it up to
     * use the specified parameters.  The resulting <code>StringTextListPropertyCtrl</code>
     * is then returned.
     */
    public static StringTextListPropertyCtrl link(IP1Node p1Node, String propertyName, JTextComponent tc) {
        // The node's runtime class is used, and edit attaches the controller to the node right
        // away.
        StringTextListPropertyCtrl relaxCtrl = new StringTextListPropertyCtrl(p1Node.getClass(), propertyName, tc);
        relaxCtrl.edit(p1Node);
        return relaxCtrl;
    }
}
