package edu.velnero.shared.gui;

import edu.velnero.shared.util.IResourceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Builds a menu bar from resource keys and binds its items to actions by
 * name.  The menu bar key lists the keys of its menus, and each menu key
 * lists the keys of its items ("-" for a separator).  An item key ends in
 * the name of its action, as <code>fileMenu.close</code> names the action
 * "close"; an item whose action is missing is disabled.  Menus and items
 * take their text, mnemonic, icon and tool tip from their keys, as a
 * SwingUIInitializer gives them.
 */
public class MenuManager {

    private IResourceManager _resources;
    private String _menubarKey;
    private Map _actions = new HashMap();
    private Map _menus = new HashMap();
    private Map _items = new HashMap();
    private JMenuBar _menuBar;

    public MenuManager(String menubarKey, IResourceManager resources) {
        _menubarKey = menubarKey;
        _resources = resources;
    }

    /**
     * Makes the actions known by their names; add them before the menu bar
     * is first asked for.
     */
    public void addActions(Action[] actions) {
        for (int i = 0; i < actions.length; ++i) {
            _actions.put(actions[i].getValue(Action.NAME), actions[i]);
        }
    }

    private String[] _keys(String key) {
        String value = _resources.getString(key);
        StringTokenizer st = new StringTokenizer(value == null ? "" : value);
        String[] keys = new String[st.countTokens()];
        for (int i = 0; i < keys.length; ++i) {
            keys[i] = st.nextToken();
        }
        return keys;
    }

    public JMenuBar getMenuBar() {
        if (_menuBar != null) {
            return _menuBar;
        }
        SwingUIInitializer ui = new SwingUIInitializer(_resources);
        _menuBar = new JMenuBar();
        String[] menuKeys = _keys(_menubarKey);
        for (int i = 0; i < menuKeys.length; ++i) {
            JMenu menu = new JMenu(menuKeys[i]);
            ui.initAbstractButton(menu, menuKeys[i]);
            String[] itemKeys = _keys(menuKeys[i]);
            for (int j = 0; j < itemKeys.length; ++j) {
                if (itemKeys[j].equals("-")) {
                    menu.addSeparator();
                    continue;
                }
                String name = itemKeys[j].substring(itemKeys[j].lastIndexOf('.') + 1);
                Action action = (Action) _actions.get(name);
                JMenuItem item;
                if (action == null) {
                    item = new JMenuItem(name);
                    item.setEnabled(false);
                } else {
                    item = new JMenuItem(action);
                }
                ui.initAbstractButton(item, itemKeys[j]);
                menu.add(item);
                _items.put(itemKeys[j], item);
            }
            _menuBar.add(menu);
            _menus.put(menuKeys[i], menu);
        }
        return _menuBar;
    }

    /**
     * Returns the menu of key, or null.
     */
    public JMenu getMenu(String key) {
        getMenuBar();
        return (JMenu) _menus.get(key);
    }

    /**
     * Returns the menu item of key, or null.
     */
    public JMenuItem getMenuItem(String key) {
        getMenuBar();
        return (JMenuItem) _items.get(key);
    }
}
