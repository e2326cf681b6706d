/*
 * Checks Swing helpers against resource bundles built in memory from property text.
 * SwingUIInitializer fills a button from keys ending in Text, Mnemonic and ToolTip, and
 * MenuManager builds a menu bar from keys listing menus and items and attaches actions by name.
 * DoubleDocument and TimeDocument filter what is typed, and SquareLayout sizes the cells of a row
 * and a column. The _typed helper appends each string as a separate insertion, so every string is
 * judged on its own, as a keystroke would be.
 */
package edu.velnero.shared.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import edu.velnero.shared.gui.text.DoubleDocument;
import edu.velnero.shared.gui.text.TimeDocument;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * The rules the tool's panels rest on: components take their texts from
 * resource keys, menus bind their items to actions by name, number and time
 * fields refuse bad input, and SquareLayout sizes its cells.
 */
public class GuiSupportTest {

    /**
     * The property text is parsed by PropertyResourceBundle from a StringReader, so each test
     * defines its own keys inline.
     */
    private static PropertyResourceManager _resources(String props) throws Exception {
        PropertyResourceManager rm = new PropertyResourceManager();
        rm.setResourceBundle(new PropertyResourceBundle(new StringReader(props)));
        return rm;
    }

    @Test
    public void initializerAppliesTextMnemonicAndToolTip() throws Exception {
        SwingUIInitializer ui = new SwingUIInitializer(_resources(
            "save.buttonText=Save\nsave.buttonMnemonic=s\nsave.buttonToolTip=Save the proposal\n"));
        JButton button = new JButton();
        // The base key "save.button" is joined with each suffix to find the text, mnemonic and
        // tooltip.
        assertEquals("Save", ui.initAbstractButton(button, "save.button").text);
        assertEquals("Save", button.getText());
        // The resource gives a lowercase "s", yet the mnemonic reads back as 'S'.
        assertEquals('S', button.getMnemonic());
        assertEquals("Save the proposal", button.getToolTipText());

        // A key with no resources returns null instead of a result.
        assertNull(ui.initAbstractButton(new JButton(), "no.such.key"));
    }

    @Test
    public void menuItemIsBoundToItsActionByName() throws Exception {
        // "menubar" lists the menus, and "fileMenu" lists the keys of its items; fileMenu.missing
        // has no action among those added.
        MenuManager mm = new MenuManager("menubar", _resources(
            "menubar=fileMenu\nfileMenu=fileMenu.close - fileMenu.missing\n"
            + "fileMenuText=File\nfileMenu.closeText=Close Proposal\n"));
        Action close = new AbstractAction("close") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The action is registered under its name "close", which the item fileMenu.close picks up.
        mm.addActions(new Action[] { close });

        assertEquals("File", mm.getMenu("fileMenu").getText());
        assertSame(close, mm.getMenuItem("fileMenu.close").getAction());
        assertEquals("Close Proposal", mm.getMenuItem("fileMenu.close").getText());
        // An item whose action was never added is present but disabled.
        assertFalse(mm.getMenuItem("fileMenu.missing").isEnabled());
        assertEquals(1, mm.getMenuBar().getMenuCount());
    }

    private static String _typed(Document doc, String... inputs) throws Exception {
        for (String s : inputs) {
            // Each string is inserted at the end as one edit, so a refused string leaves the text
            // unchanged.
            doc.insertString(doc.getLength(), s, null);
        }
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void textDocumentsRefuseBadInput() throws Exception {
        // Trace: "-" is kept, "1x" is refused as a whole, "12", "." and "5" are kept, and the
        // second "." and the "a" are refused, giving "-12.5".
        assertEquals("-12.5", _typed(new DoubleDocument(), "-", "1x", "12", ".", "5", ".", "a"));
        // With 2, "3.14" is taken whole but the extra digit "1" after it is refused.
        assertEquals("3.14", _typed(new DoubleDocument(2), "3.14", "1"));

        TimeDocument time = new TimeDocument(new JTextField());
        // Trace: "01", ":", "3", "0" and ":" are kept, "9" is refused as the first digit of the
        // seconds while "05" is taken, and the final "6" is refused, leaving "01:30:05".
        assertEquals("01:30:05", _typed(time, "01", ":", "3", "0", ":", "9", "05", "6"));
        // 1 × 3600 + 30 × 60 + 5 = 5405 seconds.
        assertEquals(5405, time.getTotalSeconds());
        // "2" is kept, while "4" and "x" are both refused.
        assertEquals("2", _typed(new TimeDocument(new JTextField()), "2", "4", "x"));
        // 86399 = 23 × 3600 + 59 × 60 + 59, the last second of a day.
        time.setTotalSeconds(86399);
        assertEquals("23:59:59", time.getText(0, time.getLength()));
    }

    @Test
    public void squareLayoutSizesItsCells() {
        // Horizontal with a gap of 10: two cells as wide as the widest, 90 + 10 + 90 = 190, and as
        // tall as the tallest, 30.
        JPanel row = new JPanel(new SquareLayout(SquareLayout.HORIZONTAL, 10, true, true));
        JButton small = new JButton();
        small.setPreferredSize(new Dimension(40, 20));
        JButton large = new JButton();
        large.setPreferredSize(new Dimension(90, 30));
        row.add(small);
        row.add(large);
        assertEquals(new Dimension(190, 30), row.getPreferredSize());
        row.setSize(300, 50);
        row.doLayout();
        // At 300 × 50, each cell is 90 wide and fills the full 50 of height, and the second one
        // starts at 90 + 10 = 100.
        assertEquals(new java.awt.Rectangle(0, 0, 90, 50), small.getBounds());
        assertEquals(new java.awt.Rectangle(100, 0, 90, 50), large.getBounds());

        JPanel column = new JPanel(new SquareLayout(SquareLayout.VERTICAL, 5, true, false));
        // Adding the buttons here removes them from the row panel, since a Swing component has
        // only one parent.
        column.add(small);
        column.add(large);
        // Vertical with a gap of 5 and the last flag false: the width is the widest, 90, while the
        // heights stay as preferred, 20 + 5 + 30 = 55.
        assertEquals(new Dimension(90, 55), column.getPreferredSize());
    }
}
