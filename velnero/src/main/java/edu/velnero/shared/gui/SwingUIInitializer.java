package edu.velnero.shared.gui;

import edu.velnero.shared.util.IResourceManager;

import java.awt.Component;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Initializes Swing components from resource keys.  For a key such as
 * <code>prop.title</code>, the values of <code>prop.titleText</code>,
 * <code>prop.titleMnemonic</code> (a character), <code>prop.titleIcon</code>
 * (a class path resource) and <code>prop.titleToolTip</code> are applied to
 * the component where it can show them.  Each init method returns what it
 * applied, or null when the resources hold no value for the key.
 */
public class SwingUIInitializer {

    public static final String TEXT_SUFFIX = "Text";
    public static final String MNEMONIC_SUFFIX = "Mnemonic";
    public static final String ICON_SUFFIX = "Icon";
    public static final String TOOLTIP_SUFFIX = "ToolTip";

    protected IResourceManager _resourceMan;

    public SwingUIInitializer(IResourceManager resourceMan) {
        _resourceMan = resourceMan;
    }

    /**
     * Looks up the values of key; returns null when it has none.
     */
    private SwingResourceStruct _lookUp(String key) {
        SwingResourceStruct s = new SwingResourceStruct();
        s.text = _resourceMan.getString(key + TEXT_SUFFIX);
        s.toolTip = _resourceMan.getString(key + TOOLTIP_SUFFIX);
        String mnemonic = _resourceMan.getString(key + MNEMONIC_SUFFIX);
        if (mnemonic != null && mnemonic.length() > 0) {
            s.mnemonic = Character.toUpperCase(mnemonic.charAt(0));
        }
        URL url = _resourceMan.getResource(key + ICON_SUFFIX);
        if (url != null) {
            s.icon = new ImageIcon(url);
        }
        if (s.text == null && s.toolTip == null && s.mnemonic == 0 && s.icon == null) {
            return null;
        }
        return s;
    }

    /**
     * Sets the tool tip.
     */
    public SwingResourceStruct initJComponent(JComponent comp, String key) {
        SwingResourceStruct s = _lookUp(key);
        if (s != null && s.toolTip != null) {
            comp.setToolTipText(s.toolTip);
        }
        return s;
    }

    public SwingResourceStruct initJPanel(JPanel panel, String key) {
        return initJComponent(panel, key);
    }

    public SwingResourceStruct initJComboBox(JComboBox box, String key) {
        return initJComponent(box, key);
    }

    /**
     * Sets the text, mnemonic, icon and tool tip.
     */
    public SwingResourceStruct initJLabel(JLabel label, String key) {
        SwingResourceStruct s = initJComponent(label, key);
        if (s != null) {
            if (s.text != null) label.setText(s.text);
            if (s.icon != null) label.setIcon(s.icon);
            if (s.mnemonic != 0) label.setDisplayedMnemonic(s.mnemonic);
        }
        return s;
    }

    /**
     * As initJLabel, and makes the label the label of labelFor, so that its
     * mnemonic moves the focus there.
     */
    public SwingResourceStruct initJLabel(JLabel label, String key, Component labelFor) {
        label.setLabelFor(labelFor);
        return initJLabel(label, key);
    }

    /**
     * Sets the text and the tool tip.
     */
    public SwingResourceStruct initJTextComponent(JTextComponent comp, String key) {
        SwingResourceStruct s = initJComponent(comp, key);
        if (s != null && s.text != null) {
            comp.setText(s.text);
        }
        return s;
    }

    /**
     * Sets the text, mnemonic, icon and tool tip of a button, check box or
     * menu item.
     */
    public SwingResourceStruct initAbstractButton(AbstractButton button, String key) {
        SwingResourceStruct s = initJComponent(button, key);
        if (s != null) {
            if (s.text != null) button.setText(s.text);
            if (s.icon != null) button.setIcon(s.icon);
            if (s.mnemonic != 0) button.setMnemonic(s.mnemonic);
        }
        return s;
    }

    /**
     * Sets the title of the border to the value of key itself.
     */
    public SwingResourceStruct initTitledBorder(TitledBorder border, String key) {
        String title = _resourceMan.getString(key);
        if (title == null) {
            return null;
        }
        border.setTitle(title);
        SwingResourceStruct s = new SwingResourceStruct();
        s.text = title;
        return s;
    }

    /**
     * Adds comp to the pane as a tab with the text, icon, tool tip and
     * mnemonic of key; with no values the tab is added with key as its title.
     */
    public SwingResourceStruct addTabToJTabbedPane(JTabbedPane pane, Component comp, String key) {
        SwingResourceStruct s = _lookUp(key);
        if (s == null) {
            pane.addTab(key, comp);
            return null;
        }
        pane.addTab(s.text, s.icon, comp, s.toolTip);
        if (s.mnemonic != 0) {
            pane.setMnemonicAt(pane.getTabCount() - 1, s.mnemonic);
        }
        return s;
    }
}
