/*
 * Model node holding a list of P1Attachment children and a text string. The list arrives from a
 * factory map or through setAttachments, which type-checks the elements, updates their parent
 * links through P1Util.updateParent, stores a private copy and fires a change. getAttachments
 * hands out only read-only views, and setText fires only when the text differs.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class P1AttachmentSet extends P1NodeBase {

    /**
     * P1AttachmentSet primitive property names
     */
    public static final String TEXT_PROP = "Text";

    /**
     * P1AttachmentSet composite property names
     */
    public static final String ATTACHMENTS_PROP = "Attachments";


    /**
     * Null until setAttachments first runs; getAttachments turns null into the shared empty list.
     */
    private List _attachments;

    private String _text = "";


    public P1AttachmentSet() {
        super();
    }


    /**
     * Constructor used by {@link P1NodeFactory} to generate a new
     * <code>P1AttachmentSet</code> node.
     *
     * @param m map containing property/value pairs defining P1AttachentSet
     */
    public P1AttachmentSet(final Map m) {

        Object obj = m.get(ATTACHMENTS_PROP);
        if (obj != null) {
            setAttachments((List) obj);
        }

        obj = m.get(TEXT_PROP);
        if (obj != null) {
            _text = (String) obj;
        }
    }


    public List getAttachments() {
        if (_attachments == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_attachments);
    }


    public String getText() {
        return _text;
    }


    public void setAttachments(final List attachments) throws ClassCastException {
        P1Util.checkListTypes(attachments,  P1Attachment.class);

        List oldVal = _attachments;
        P1Util.updateParent(this, oldVal, attachments);
        // Copying means later edits to the caller's list don't change this node.
        _attachments = new ArrayList(attachments);
        // Fires even when the new list equals the old one, and passes the new value as a read-only
        // view.
        firePropertyChange(ATTACHMENTS_PROP, oldVal, getAttachments());
    }


    public void setText(final String text) {
        String oldVal = _text;
        if (P1Util.stringsDiffer(oldVal, text)) {
            _text = text;
            firePropertyChange(TEXT_PROP, oldVal, text);
        }
    }

}
