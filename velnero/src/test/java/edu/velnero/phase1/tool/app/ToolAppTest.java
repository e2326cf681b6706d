/*
 * Exercises the app package's shell classes against a real document model: a change watcher on a
 * P1Document, extension lookup by observatory key, a round trip of a target list through a
 * temporary file, and a panel controller that fills an observatory's tabbed pane. The extension
 * factory is set up once, before any test runs, and every GBT lookup below comes after it. The
 * panel test registers its document with PitProposalStore before building the controller. It then
 * calls a non-public accessor through reflection to match each built-in tab with its editor's
 * component.
 */
package edu.velnero.phase1.tool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.gbtExt.pit.gbtEditor;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.ui.ObservatoryPanel;
import edu.velnero.phase1.tool.ext.IPitExtension;
import edu.velnero.phase1.tool.ext.IPitPageEditor;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.PitProposalStore;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The proposal tool's shell: it sees when a proposal changes, finds an
 * observatory's pages, reads and writes target lists, and gives each tab
 * of an observatory the page that belongs there.
 */
public class ToolAppTest {

    /**
     * Runs once for the whole class, before the first test, so the extension lookups in the later
     * tests happen after the factory instance exists.
     */
    @BeforeClass
    public static void loadExtensions() throws Exception {
        P1ExtensionFactory.createInstance();
    }

    @Test
    public void changeWatcherSeesAnEditAndClearsIt() {
        P1Document doc = new P1Document();
        // The watcher is built after the document, so it starts out reporting no change until the
        // title is set.
        DocumentChangeWatcher watcher = new DocumentChangeWatcher(doc);
        assertFalse(watcher.isChanged());
        doc.getCommon().setTitle("Masers in W3");
        assertTrue(watcher.isChanged());
        // Clearing resets only the flag: the title stays edited, yet isChanged reads false again
        // until the next edit.
        watcher.clearChanges();
        assertFalse(watcher.isChanged());
    }

    @Test
    public void extensionManagerMakesTheObservatorysPages() {
        // A known key yields the GBT editor, and an unknown key yields null rather than an
        // exception.
        assertTrue(ExtensionManager.createPitExtension("nraogbt") instanceof gbtEditor);
        assertNull(ExtensionManager.createPitExtension("noSuchObservatory"));
    }

    @Test
    public void targetListIsWrittenAndReadBack() throws Exception {
        P1Target t = new P1Target();
        t.setName("W3(OH)");
        // The coordinate strings are compared back character for character, so the file format
        // must carry them as text unchanged.
        P1HmsDegSystem cs = new P1HmsDegSystem();
        cs.setC1("02:27:03.8");
        cs.setC2("61:52:25");
        t.setCoordinates(cs);
        // The temporary file is removed when the JVM exits, even if an assertion fails first.
        File file = File.createTempFile("targets", ".txt");
        file.deleteOnExit();
        TargetIO.saveTargetsToFile(Arrays.asList(new Object[] { t }), file);
        // Opened in append mode, so these hand-written lines follow what saveTargetsToFile wrote;
        // the comment line and the blank line must be skipped, which is why exactly two targets
        // are read back.
        FileWriter w = new FileWriter(file, true);
        w.write("# a comment\n\nOrion KL\t05:35:14.5\t-05:22:30\n");
        w.close();

        List read = TargetIO.loadTargetsFromFile(file);
        assertEquals(2, read.size());
        P1Target first = (P1Target) read.get(0);
        assertEquals("W3(OH)", first.getName());
        assertEquals("02:27:03.8", ((P1HmsDegSystem) first.getCoordinates()).getC1());
        assertEquals("61:52:25", ((P1HmsDegSystem) first.getCoordinates()).getC2());
        P1Target second = (P1Target) read.get(1);
        assertEquals("Orion KL", second.getName());
        // The appended line names no coordinate system, so this checks which system the loader
        // gives such a target: J2000.
        assertEquals(P1HmsDegSystem.SystemType.J2000, second.getCoordinates().getSystemOption());
    }

    @Test
    public void eachObservatoryTabGetsItsOwnPage() throws Exception {
        IPitExtension ext = ExtensionManager.createPitExtension("nraogbt");
        ObservatoryPanel panel = new ObservatoryPanel(ext);
        P1Document doc = new P1Document();
        doc.setObservatories(Arrays.asList(new Object[] { new P1Observatory("nraogbt") }));
        // The document goes into PitProposalStore before the controller edits it.
        PitProposalStore.addEntry(doc);
        ObservatoryPanelCtrl ctrl = new ObservatoryPanelCtrl(panel);
        ctrl.edit(doc, ext);
        JTabbedPane tabs = panel.getTabbedPane();
        // Tabs before the extension pages, one tab per extension page, and one more after them;
        // for instance, a first index of 2 and three pages would give 6 tabs.
        assertEquals(ObservatoryPanel.FIRST_EXTENSION_PAGE_INDEX + ext.getPages().length + 1,
                     tabs.getTabCount());
        // getUIElement is declared on AbstractPageCtrl and is not reachable from here, so
        // setAccessible is needed before invoking it on each built-in page editor.
        Method uiElement = AbstractPageCtrl.class.getDeclaredMethod("getUIElement");
        uiElement.setAccessible(true);
        for (int i = 0; i < tabs.getTabCount(); ++i) {
            IPitPageEditor editor = ctrl.createPageEditor(i);
            // Turns a tab index into an extension page index; a negative value or one past the
            // last page marks a tab the panel supplies itself.
            int extPage = i - ObservatoryPanel.FIRST_EXTENSION_PAGE_INDEX;
            if (extPage >= 0 && extPage < ext.getPages().length) {
                // Identity checks: the controller must hand back the extension's own editor and
                // place the extension's own component in the tab.
                assertSame(ext.getPages()[extPage].getEditor(), editor);
                assertSame(ext.getPages()[extPage].getComponent(), tabs.getComponentAt(i));
            } else {
                IPitUIElement ui = (IPitUIElement) uiElement.invoke(editor);
                // The tab title becomes the failure message, so a mismatch names the tab.
                assertSame("tab " + tabs.getTitleAt(i), tabs.getComponentAt(i), ui.getComponent());
            }
        }
    }
}
