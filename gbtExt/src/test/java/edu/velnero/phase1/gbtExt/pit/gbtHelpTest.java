package edu.velnero.phase1.gbtExt.pit;

import static org.junit.Assert.assertTrue;

import edu.velnero.shared.help.HelpManager;

import org.junit.Test;

/**
 * The extension's help set opens on its own, as HelpTester opens it, at the
 * id that the help manager starts at.
 */
public class gbtHelpTest {

    @Test
    public void helpSetOpensAtTheDefaultId() {
        assertTrue(HelpManager.instance().initialize("/resources/gbtExt/help/GbtHelp.hs"));
    }
}
