package edu.velnero.phase1.tool.shared;

import edu.velnero.shared.gui.SwingResourceStruct;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.help.HelpManager;
import edu.velnero.shared.util.IResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * <code>PitUIInitializer</code> initializes a Swing UI object to the defaults
 * provided in <code>PitUIDefaults</code>.
 */
public final class PitUIInitializer extends SwingUIInitializer {

    /**
     * Extension to add to a tab key to identify a color for the tab's label.
     */
    public static final String OPTIONAL_SUFFIX = "Optional";

    /**
     * Extension to add to a help key to identify the help id for the tab.
     */
    public static final String HELP_SUFFIX = "Help";

    /**
     * Maps each DefaultEditorKit action name to its action. It is filled once, when the class
     * loads. Looking up an unknown name gives null.
     */
    private static final Map _actionMap;
    static
    {
        // Useful for adding emacs key bindings to text components.
        DefaultEditorKit edit = new DefaultEditorKit();
        Action[] a = edit.getActions();
        _actionMap = new HashMap();
        for (int i=0; i<a.length; i++) {
            _actionMap.put(a[i].getValue(Action.NAME), a[i]);
        }
    };

    /**
     * These strings are parsed by KeyStroke.getKeyStroke, which returns null when a string does
     * not parse.
     */
    private static final KeyStroke CTRL_B =
        KeyStroke.getKeyStroke("control B");
    private static final KeyStroke CTRL_D =
        KeyStroke.getKeyStroke("control D");
    private static final KeyStroke CTRL_E =
        KeyStroke.getKeyStroke("control E");
    private static final KeyStroke CTRL_F =
        KeyStroke.getKeyStroke("control F");

    public PitUIInitializer(IResourceManager resourceMan) {
        super(resourceMan);
    }

    /**
     * Just like the <code>addTab</code> method in <code>JTabbedPane</code>
     * except that it creates the tab label using the mnemonic, icon, and
     * tool tip retrieved.  For example, if the <code>key</code> argument
     * is <code>tabKey</code>, the following values are looked up in the
     * resource properties: <code>tabKeyMnemonic</code>,
     * <code>tabKeyIcon</code>, <code>tabKeyToolTip</code>,
     * <code>tabKeyText</code>, <code>tabKeyColor</code>, and
     * <code>tabKeyOptional</code>.
     */
    public SwingResourceStruct addTabToJTabbedPane(JTabbedPane pane,
                                                   Component comp,
                                                   String key) {
        // Taken before the super call adds the tab, so it is the index of a tab appended at the
        // end. For example, 3 existing tabs give index 3.
        int index = pane.getTabCount();
        SwingResourceStruct resStruct = super.addTabToJTabbedPane(pane,
                comp, key);
        // No resources were found for the key, so the tab colour is left unchanged.
        if (resStruct == null) {
            return null;
        }

        Color labelColor = getColor(key);

        if (labelColor != null) {
            pane.setForegroundAt(index, labelColor);
        }
        return resStruct;
    }

    /**
     * Returns the optional colour only when key + "Optional" is exactly "true" (case matters), for
     * example "tabKeyOptional". Otherwise it returns null and callers keep their own colour.
     */
    Color getColor(String key) {
        Color color = null;
        String optional =
                _resourceMan.getString(key + OPTIONAL_SUFFIX);
        if (optional != null && optional.equals("true")) {
            color = PitUIDefaults.getColor(PitUIDefaults.OPTIONAL_TEXT_COLOR);

            // Only set the label color if it is to be marked optional.
        }
        return color;
    }

    /**
     * Just like the default implementation in <code>SwingUIInitializer</code>
     * except notes if a component is optional by first looking up the
     * <code>key</code>+<code>Optional</code> value.  If this value exists and
     * is set to <code>"true"</code>, then the optionalTextColor defined in
     * PitUIDefaults is used.
     */
    public SwingResourceStruct initJComponent(JComponent comp, String key) {
        SwingResourceStruct resStruct = super.initJComponent(comp, key);

        // Applied after the super call, so the optional colour overrides any foreground that call
        // set.
        Color color = getColor(key);
        if (color != null) {
            comp.setForeground(color);
        }

        // Associate with a help node if appropriate
        String helpId = _resourceMan.getString(key + HELP_SUFFIX);
        // The help id is read from key + "Help". With no such value the component gets no help id.
        if (helpId != null) {
            HelpManager.setHelpIDString(comp, helpId);
        }

        return resStruct;
    }

    /**
     * Just like the default implementation in <code>SwingUIInitializer</code>
     * except set the <em>word</em> wrap property of text areas to true, and
     * adds key bindings for commonly used emacs key bindings.
     */
    public SwingResourceStruct initJTextComponent(JTextComponent comp,
                                                  String key) {
        SwingResourceStruct resStruct = super.initJTextComponent(comp, key);

        // Every text component gets the small margin unless the branch below picks the large one
        // for text areas.
        Insets margin = (Insets)
                PitUIDefaults.get().get(PitUIDefaults.SMALL_TEXT_MARGIN);

        // Word-style wrapping only has an effect while line wrap is on, so both are set.
        if (comp instanceof JTextArea) {
            JTextArea area = (JTextArea) comp;
            area.setWrapStyleWord(true);
            area.setLineWrap(true);

            // This is 0 if TAB_SIZE is missing from the defaults table.
            int tabSize = PitUIDefaults.getInt(PitUIDefaults.TAB_SIZE);
            area.setTabSize(tabSize);

            margin = (Insets)
                PitUIDefaults.get().get(PitUIDefaults.LARGE_TEXT_MARGIN);
        }

        comp.setMargin(margin);

        if ((comp instanceof JTextField) || (comp instanceof JTextArea)) {
            // Adding a keystroke that is already bound replaces the old binding. Running this for
            // many components therefore leaves one binding per key.
            Keymap map = comp.getKeymap();
            // A name missing from the map gives a null action here.
            map.addActionForKeyStroke(CTRL_E, (Action)_actionMap.get("caret-end-line"));
            map.addActionForKeyStroke(CTRL_F, (Action)_actionMap.get("caret-forward"));
            map.addActionForKeyStroke(CTRL_B, (Action)_actionMap.get("caret-backward"));
            map.addActionForKeyStroke(CTRL_D, (Action)_actionMap.get("delete-next"));
        }
        return resStruct;
    }

    /**
     * Initializes the title of a border from the resource bundle, if any. If
     * the bundle contains a value for <code>key</code> then it will be used to
     * set the title of the border. If there is no value for <code>key</code>,
     * then no key is considered processed and <code>null</code> will be
     * returned.  The title color is set according to
     * <code>OPTIONAL_SUFFIX</code>.
     */
    public SwingResourceStruct initTitledBorder(TitledBorder border, String key) {

        // A null result means the key has no value. The title colour is then left unchanged.
        SwingResourceStruct resStruct = super.initTitledBorder(border, key);
        if (resStruct == null) {
            // no key
            return null;
        }

        Color labelColor = getColor(key);

        if (labelColor != null) {
            border.setTitleColor(labelColor);
        }

        return resStruct;
    }
}
