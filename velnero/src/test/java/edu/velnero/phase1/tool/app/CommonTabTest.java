/*
 * Drives three Common tab controllers against real Swing panels and a P1Document, without showing
 * a window. The keywords controller is switched to another document and back, and must still show
 * and keep the first document's category and keywords. The justification controller must copy text
 * both ways. The investigators controller must edit whichever co-investigator is selected after a
 * removal, and edits to a clone's contact must reach the investigators' composite listeners.
 */
package edu.velnero.phase1.tool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.velnero.phase1.model.IP1CompositeChangeListener;
import edu.velnero.phase1.model.P1AttachmentSet;
import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1CompositeChangeEvent;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Investigators;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.tool.app.ui.AttachmentsPanel;
import edu.velnero.phase1.tool.app.ui.InvestigatorsPanel;
import edu.velnero.phase1.tool.app.ui.KeywordsPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // The assertions below show that a blank document shown in between neither clears nor
        // changes the first document's category or keywords.
        ctrl.edit(new P1Document(), null);
        ctrl.edit(doc, null);

        // The radio button matches the category after the controller returns to the first
        // document.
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
        // Appending to the text area changes the set's text at once, without any further action on
        // the page.
        text.append(" Typed here.");
        assertEquals("Why it matters. Typed here.", set.getText());
    }

    @Test
    public void investigatorsPageEditsTheCoInvestigatorItShows() {
        P1Document doc = new P1Document();
        P1Investigators invs = doc.getCommon().getInvestigators();
        P1CoInvestigator ann = new P1CoInvestigator();
        P1CoInvestigator bob = new P1CoInvestigator();
        invs.setCoInvestigators(Arrays.asList(new Object[] { ann, bob }));
        InvestigatorsPanel panel = new InvestigatorsPanel();
        new InvestigatorsPanelCtrl(panel).edit(doc, null);

        // Ann is removed, and Bob takes her place in the list.
        panel.getInvestigatorsList().setSelectedIndex(1);
        panel.getRemoveButton().doClick();
        // After the removal the fields act on Bob, so text typed here sets his first name.
        panel.getFirstNameTextField().setText("Bob");
        // Comma-separated addresses become a list of two, with the space after the comma dropped.
        panel.getEmailTextField().setText("bob@a.org, bob@b.org");
        assertEquals("Bob", bob.getFirstName());
        assertEquals(Arrays.asList(new Object[] { "bob@a.org", "bob@b.org" }), bob.getContact().getEmail());

        // A clone's contact reports its changes up to the proposal.
        final List changes = new ArrayList();
        invs.addCompositeChangeListener(new IP1CompositeChangeListener() {
            public void compositeChange(P1CompositeChangeEvent evt) {
                changes.add(evt);
            }
        });
        // The clone becomes the second co-investigator, read below at index 1, and is the one the
        // fields now edit.
        panel.getCloneButton().doClick();
        // Cleared after the clone so that only events from the email edit are counted.
        changes.clear();
        panel.getEmailTextField().setText("clone@a.org");
        assertEquals(Arrays.asList(new Object[] { "clone@a.org" }),
                     ((P1CoInvestigator) invs.getCoInvestigators().get(1)).getContact().getEmail());
        // At least one event shows that the clone's contact is wired to report up to the
        // investigators.
        assertTrue(changes.size() > 0);
    }
}
