/*
 * Refuses every clipboard operation: nothing can be copied, cut or pasted, copy and cut return
 * null, and paste does nothing, so subclasses override only what they support.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

class DefaultClipboardAdapter implements IObsTreeClipboardAdapter {
    public boolean canCopy(Environment e) {
        return false;
    }

    public boolean canCut(Environment e) {
        return false;
    }

    public boolean canPaste(Environment e, Object obj) {
        return false;
    }

    public Object copy(Environment e) {
        return null;
    }

    public Object cut(Environment e) {
        return null;
    }

    public void paste(Environment e, Object obj) {
    }
}
