package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.tool.app.ui.ObservatoryIntroPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.shared.gui.JEditorPaneHyperlinkListener;

import javax.swing.JEditorPane;

final class ObservatoryIntroPanelCtrl extends AbstractPageCtrl {
   
    public ObservatoryIntroPanelCtrl(ObservatoryIntroPanel panel) {
        super(panel);

        // Add a hyperlink listener to the editor pane.
        JEditorPane pane = panel.getEditorPane();
	    // Link clicks in the intro pane are handled by the shared listener, which is given the
	    // pane to act on.
	    JEditorPaneHyperlinkListener l = new JEditorPaneHyperlinkListener(pane);
        pane.addHyperlinkListener(l);
    }

    private ObservatoryIntroPanel _getIntroPanel() {
        return (ObservatoryIntroPanel) getUIElement();
    }
    
    protected void doEdit() {
        // Display the introduction page.
        try {
            // If the intro page fails to load, the pane stays as it was and only a stack trace is
            // printed.
            _getIntroPanel().getEditorPane().setPage(getPitExtension().getIntroPage());
        } catch (Exception e) {
            // there is nothing we can do ...
            e.printStackTrace();
        }
    }
}
