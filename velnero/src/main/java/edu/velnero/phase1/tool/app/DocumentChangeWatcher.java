package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.IP1CompositeChangeListener;
import edu.velnero.phase1.model.P1CompositeChangeEvent;
import edu.velnero.phase1.model.P1Document;

/**
 * Notes whether a proposal has changed since it was last saved: any change
 * in its node tree reaches the document as a composite change.
 */
final class DocumentChangeWatcher implements IP1CompositeChangeListener {

    private boolean _changed;

    DocumentChangeWatcher(P1Document doc) {
        doc.addCompositeChangeListener(this);
    }

    public void compositeChange(P1CompositeChangeEvent event) {
        _changed = true;
    }

    boolean isChanged() {
        return _changed;
    }

    /**
     * Called when the proposal has been saved.
     */
    void clearChanges() {
        _changed = false;
    }
}
