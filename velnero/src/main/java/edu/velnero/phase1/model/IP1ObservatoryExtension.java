package edu.velnero.phase1.model;

import java.util.List;

/**
 * Observatory-specific data attached to a document, with its own constraints and extensions.
 */
public interface IP1ObservatoryExtension extends IP1Node {

    /**
     * IP1ObservatoryExtension primitive property names
     */
    public static final String OBSERVATORY_ID_PROP = "ObservatoryID";

    /**
     * IP1ObservatoryExtension composite property names
     */
    public static final String CONSTRAINTS_PROP = "Constraints";
    public static final String EXTENSIONS_PROP  = "Extensions";

    public String getObservatoryID();
    public List getConstraints();
    public List getExtensions();

    public P1Time getExposureOverhead();
    /**
     * Takes the document explicitly, but implementations may also read the parent set through
     * setParentNode.
     */
    public String getDocumentSummary(final P1Document doc);
    /**
     * Set the parent node for this extension.  It is necessary to access
     * the parent node for document summary generation.
     */
    public void setParentNode(final IP1Node node);

}
