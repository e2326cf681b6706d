package edu.velnero.phase1.tool.shared;

import edu.velnero.shared.gui.SquareLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;

/**
 * Holds one UIDefaults table for the tool, filled with the keys below. Look values up through the
 * typed getters.
 */
public final class PitUIDefaults {
    /**
     * Identifies a border for titled panels.
     */
    public static final String BIG_SPACING_BORDER = "bigSpacingBorder";

    /**
     * Identifies a smaller border for titled panels.
     */
    public static final String SMALL_SPACING_BORDER = "smallSpacingBorder";

    /**
     * Gives the color used for optional component labels.
     */
    public static final String OPTIONAL_TEXT_COLOR = "optionalTextColor";

    public static final String COMPONENT_GAP    = "componentGap";
    public static final String BUTTON_ROW_LAYOUT = "buttonRowLayout";
    public static final String TAB_SIZE = "tabSize";
    public static final String LARGE_TEXT_MARGIN  = "largeTextMargin";
    public static final String SMALL_TEXT_MARGIN  = "smallTextMargin";
    public static final String SHRINK_WRAP_MARGIN = "shrinkWrapMargin";

    private static UIDefaults _uiDefaults;

    private PitUIDefaults() {
    }

    /**
     * Gets the <code>UIDefaults</code> from which UI components get their
     * standard default look and feel attributes.  See {@link
     * PitUIInitializer} for details about how to set up a UI component so
     * that it uses these default values.
     */
    public static UIDefaults get() {
        // The table is built on the first call. Later calls return that same instance, so a value
        // changed with put is seen by every caller. The check is not synchronized.
        if (_uiDefaults == null) {
            _uiDefaults = new UIDefaults();

            // One variable is reused for both borders. Each put stores its own border object, so
            // reassigning it does not change the first entry.
            Border paddedBorder;
            paddedBorder = BorderFactory.createEmptyBorder(25, 25, 25, 25);
            _uiDefaults.put(BIG_SPACING_BORDER, paddedBorder);

            paddedBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
            _uiDefaults.put(SMALL_SPACING_BORDER, paddedBorder);

            _uiDefaults.put(OPTIONAL_TEXT_COLOR, Color.darkGray);

            // Stored as an Integer because UIDefaults.getInt returns 0 for a missing key or a
            // value of any other type.
            _uiDefaults.put(COMPONENT_GAP, new Integer(5));

            // Every lookup of BUTTON_ROW_LAYOUT returns this same layout instance.
            SquareLayout layout = new SquareLayout(0,
                                                   10, true, true);
            _uiDefaults.put(BUTTON_ROW_LAYOUT, layout);

            // Used as the text area tab width, which Swing counts in characters.
            _uiDefaults.put(TAB_SIZE, new Integer(2));

            // Insets are top, left, bottom, right. PitUIInitializer gives text areas the large
            // margin and other text components the small one.
            _uiDefaults.put(LARGE_TEXT_MARGIN, new Insets(4, 5, 4, 5));
            _uiDefaults.put(SMALL_TEXT_MARGIN, new Insets(2, 2, 2, 2));
            _uiDefaults.put(SHRINK_WRAP_MARGIN, new Insets(0, 0, 0, 0));
        }
        return _uiDefaults;
    }

    /**
     * Gets a <code>Border</code> associated with the specified key.  If no
     * such border exists, <code>null</code> is returned.
     *
     * @param key the identifying key
     */
    public static Border getBorder(Object key) {
        // Each getter builds the table if needed. A missing key, or a value of the wrong type,
        // gives null, or 0 for getInt.
        return get().getBorder(key);
    }

    /**
     * Gets a <code>Color</code> associated with the specified key.  If no
     * such color exists, <code>null</code> is returned.
     *
     * @param key the identifying key
     */
    public static Color getColor(Object key) {
        return get().getColor(key);
    }

    /**
     * Gets a <code>Font</code> associated with the specified key.  If no
     * such font exists, <code>null</code> is returned.
     *
     * @param key the identifying key
     */
    public static Font getFont(Object key) {
        return get().getFont(key);
    }

    /**
     * Gets an <code>Icon</code> associated with the specified key.  If no
     * such icon exists, <code>null</code> is returned.
     *
     * @param key the identifying key
     */
    public static Icon getIcon(Object key) {
        return get().getIcon(key);
    }

    /**
     * Gets an integer value associated with the specified key.  If no
     * such value exists, zero is returned.
     *
     * @param key the identifying key
     */
    public static int getInt(Object key) {
        return get().getInt(key);
    }

    /**
     * Gets a <code>String</code> associated with the specified key.
     * If no such <code>String</code> exists, <code>null</code> is returned.
     *
     * @param key the identifying key
     */
    public static String getString(Object key) {
        return get().getString(key);
    }
}
