package edu.velnero.shared.gui.text;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds only a decimal number, such as "-12.5", or the start
 * of one as it is typed.  Other input is refused.
 */
public class DoubleDocument extends PlainDocument {

    private Pattern _pattern;

    /**
     * Any number of decimal places.
     */
    public DoubleDocument() {
        _pattern = Pattern.compile("-?\\d*(\\.\\d*)?");
    }

    /**
     * At most the given number of decimal places.
     */
    public DoubleDocument(int decimals) {
        _pattern = Pattern.compile("-?\\d*(\\.\\d{0," + decimals + "})?");
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) return;
        String text = getText(0, getLength());
        String result = text.substring(0, offs) + str + text.substring(offs);
        if (_pattern.matcher(result).matches()) {
            super.insertString(offs, str, a);
        }
    }
}
