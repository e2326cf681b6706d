package edu.velnero.shared.gui.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A DocumentListener that is given the document's whole text after each
 * insertion or removal.  Attribute changes leave the text as it is, so they
 * are ignored.
 */
public abstract class AbstractDocumentListener implements DocumentListener {

    /**
     * Called with the document's text after it changed.
     */
    public abstract void textChanged(DocumentEvent de, String text);

    private void _handle(DocumentEvent de) {
        Document doc = de.getDocument();
        try {
            textChanged(de, doc.getText(0, doc.getLength()));
        } catch (BadLocationException ex) {
        }
    }

    public void changedUpdate(DocumentEvent de) {
    }

    public void insertUpdate(DocumentEvent de) {
        _handle(de);
    }

    public void removeUpdate(DocumentEvent de) {
        _handle(de);
    }
}
