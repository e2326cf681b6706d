package edu.velnero.shared.gui.text;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds a time of day as HH:MM:SS, or the start of one as it
 * is typed; hours run to 23, minutes and seconds to 59.  Other input is
 * refused with a beep from its field.
 */
public class TimeDocument extends PlainDocument {

    private static final Pattern _PATTERN =
        Pattern.compile("(([01]?\\d|2[0-3])(:([0-5]\\d?)?(:([0-5]\\d?)?)?)?)?");

    private JTextField _field;

    public TimeDocument(JTextField field) {
        _field = field;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) return;
        String text = getText(0, getLength());
        String result = text.substring(0, offs) + str + text.substring(offs);
        if (_PATTERN.matcher(result).matches()) {
            super.insertString(offs, str, a);
        } else {
            _field.getToolkit().beep();
        }
    }

    /**
     * Returns the time in seconds since midnight; missing parts count as 0.
     */
    public int getTotalSeconds() {
        String text;
        try {
            text = getText(0, getLength());
        } catch (BadLocationException ex) {
            return 0;
        }
        String[] parts = text.split(":");
        int total = 0;
        for (int i = 0; i < 3; ++i) {
            total *= 60;
            if (i < parts.length && parts[i].length() > 0) {
                total += Integer.parseInt(parts[i]);
            }
        }
        return total;
    }

    /**
     * Shows the time, given in seconds since midnight, as HH:MM:SS.
     */
    public void setTotalSeconds(int seconds) {
        DecimalFormat two = new DecimalFormat("00");
        String text = two.format(seconds / 3600) + ":" + two.format((seconds / 60) % 60) + ":"
            + two.format(seconds % 60);
        try {
            remove(0, getLength());
            insertString(0, text, null);
        } catch (BadLocationException ex) {
        }
    }
}
