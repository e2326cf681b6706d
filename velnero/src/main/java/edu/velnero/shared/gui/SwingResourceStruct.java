package edu.velnero.shared.gui;

import javax.swing.Icon;

/**
 * The resource values that a SwingUIInitializer found for one key and
 * applied; a value that was not found is null, or 0 for the mnemonic.
 */
public class SwingResourceStruct {
    public String text;
    public int mnemonic;
    public Icon icon;
    public String toolTip;
}
