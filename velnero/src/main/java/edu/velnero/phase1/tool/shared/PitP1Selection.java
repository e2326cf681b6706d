package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.model.IP1Node;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class holds a <code>edu.velnero.phase1.model.IP1Node</code> object
 * for use with cutting, copying, and pasting capabilities.
 */
public class PitP1Selection implements Transferable, ClipboardOwner 
{
    /**
     * The representation class is IP1Node, so this flavor carries the node object itself.
     */
    public static final DataFlavor P1_FLAVOR = new DataFlavor(IP1Node.class, "Phase 1 Node");

    /**
     * This is the only flavor offered, and it matches isDataFlavorSupported.
     */
    private DataFlavor flavors[] = { P1_FLAVOR };
    private IP1Node    _p1Node;
    private ICopier    _copyMachine;

    /**
     * Creates a new <code>PitP1Selection</code> instance.  Using the given
     * <code>ICopier</code> object, it will make a new copy of the given
     * <code>IP1Node</code> whenever the transfer data is requested.
     *
     * @param node the <code>IP1Node</code> object to store
     * @param copyMachine the copier used to make copies of the <code>IP1Node</code>
     */
    public PitP1Selection(IP1Node node, ICopier copyMachine) {
        _p1Node = node;
        _copyMachine = copyMachine;
    }

    /**
     * Gets the transfer data by making a new copy of the node.
     */
    public synchronized Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {
            if (flavor.equals(P1_FLAVOR)) {
                // Each request returns a fresh copy. Repeated pastes give independent nodes, and
                // the stored node is never handed out.
                return _copyMachine.copy(_p1Node);
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
    }

    public synchronized DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor.equals compares the MIME types.
        return flavor.equals(P1_FLAVOR);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // Drops the node and copier once other contents take the clipboard. After that, this
        // selection must not be asked for data.
        _p1Node = null;
        _copyMachine = null;
    }

    //
    // INNER CLASSES
    //

    /**
     * This interface allows the <code>PitP1Selection</code> to make a
     * clipboard copy of its node when data transfer is requested.
     */
    public static interface ICopier {

        /**
         * Make a partial copy of the node, omitting pointers to other
         * elements in the model.
         */
        IP1Node copy(IP1Node node);
    }
}
