/*
 * Stand-in for the installer host, which can't be had here: the substitutor of installer variables.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;

/**
 * Replaces each <code>$NAME$</code> in a text by the value of the installer
 * variable NAME.  <code>$EMPTY_STRING$</code> gives "", and a variable that
 * is not set gives <code>$VARIABLE_NOT_SET$</code>.
 */
public class at {

    private static final at INSTANCE = new at();

    public static at a() {
        return INSTANCE;
    }

    public String substitute(String text) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int start;
        while ((start = text.indexOf('$', from)) >= 0) {
            int end = text.indexOf('$', start + 1);
            if (end < 0) {
                break;
            }
            String name = text.substring(start + 1, end);
            String value = VariableManager.a().getVariable(name);
            if (value == null) {
                value = "EMPTY_STRING".equals(name) ? "" : "$VARIABLE_NOT_SET$";
            }
            out.append(text, from, start).append(value);
            from = end + 1;
        }
        return out.append(text.substring(from)).toString();
    }
}
