package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Node;

import javax.swing.ImageIcon;

/**
 * Interface for retrieving the name and image for a particular PIT node.
 */
public interface IObsTreeClientData {

    /**
     * Returns the name of the node.
     *
     *
     * @param pitNode Node to get the name.
     * @return The name of the node.
     */
    public String getName(IP1Node pitNode);

    /**
     * Returns the image of the node.
     *
     *
     * @return The image of the node.
     */
    public ImageIcon getImage();

    /**
     * Returns an edit adapter for editing the data.
     *
     * @return An edit adapter.
     */
    public IObsTreeEditAdapter getEditor();

    /**
     * Returns a clipboard adapter for doing cut'ing+paste'ing to the data.
     *
     * @return A clipboard adapter.
     */
    public IObsTreeClipboardAdapter getClipboardAdapter();

}
