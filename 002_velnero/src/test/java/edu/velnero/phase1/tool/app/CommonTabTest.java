package edu.velnero.phase1.tool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.tool.app.ui.AttachmentsPanel;
import edu.velnero.phase1.tool.app.ui.KeywordsPanel;

import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The Common tab's pages show what the proposal holds, and keep what the
 * user types.
 */
public class CommonTabTest {

    @Test
    public void keywordsPageKeepsTheProposalsCategoryAndKeywords() {
        P1Document doc = new P1Document();
        P1KeywordSet set = doc.getCommon().getKeywordSet();
        set.setCategory(P1KeywordSet.Category.SOLAR_SYSTEM);
        set.setKeywords(Arrays.asList(new Object[] { "Planets" }));
        KeywordsPanel panel = new KeywordsPanel();
        KeywordsPanelCtrl ctrl = new KeywordsPanelCtrl(panel);

        // Shown twice, as when the user comes back to the page.
        ctrl.edit(doc, null);
        ctrl.edit(new P1Document(), null);
        ctrl.edit(doc, null);

        assertTrue(panel.getSolarSystemButton().isSelected());
        assertEquals(P1KeywordSet.Category.SOLAR_SYSTEM, set.getCategory());
        assertEquals(Arrays.asList(new Object[] { "Planets" }), set.getKeywords());
    }

    @Test
    public void justificationTextIsShownAndKeptAsTyped() {
        P1AttachmentSet set = new P1Document().getCommon().getScientificJustification();
        set.setText("Why it matters.");
        AttachmentsPanel panel = new AttachmentsPanel("prop.com.sciJust");
        new AttachmentsPanelCtrl(panel).edit(set);

        JTextArea text = panel.getEmbeddedTextAreaPanel().getTextArea();
        assertEquals("Why it matters.", text.getText());
        text.append(" Typed here.");
        assertEquals("Why it matters. Typed here.", set.getText());
    }
}
