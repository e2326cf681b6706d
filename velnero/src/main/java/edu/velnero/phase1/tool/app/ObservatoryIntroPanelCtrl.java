package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.tool.app.ui.ObservatoryIntroPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.shared.gui.JEditorPaneHyperlinkListener;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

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

    // The runnable class used to update the editor pane.
    private class PageLoader implements Runnable {

        // The URL to be loaded.
        private URL _url;
        
        // The original cursor that was used before the link was clicked.
        private Cursor _origCursor;

        // Create a new PageLoader.
        PageLoader(URL url, Cursor origCursor) {
            _url = url;
            _origCursor = origCursor;
        }

        // Load and display the given URL.
        public void run() {

            JEditorPane pane = _getIntroPanel().getEditorPane();

            if (_url == null) {
                // This is an "exit", so set the cursor back, and return
                pane.setCursor(_origCursor);
            } else {
                // Load and display the given URL ...

                Document doc = pane.getDocument();
                // The document is taken before setPage so that a failed load can put it back.
                try {
                    pane.setPage(_url);
                } catch (Exception e) {
                    // Restore the previous document and signal the failure.
                    pane.setDocument(doc);
                    pane.getToolkit().beep();

                } finally {
                    // Clearing the URL and posting itself again makes the next run take the null
                    // branch. So the wait cursor comes back only after this load ends, whether it
                    // worked or failed.
                    _url = null;
                    SwingUtilities.invokeLater(this);
                }
            }
        }
    }

    // The listener that detects when a link is clicked and loads
    // the URL page.
    private class IntroHyperlinkListener implements HyperlinkListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {

            // Only clicks matter; hover enter and exit events are ignored.
            if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
            // Waiting for the URL to load, so we'll set the wait cursor
            // here and let the loader reset it when it is done.
            JEditorPane pane = _getIntroPanel().getEditorPane();
            Cursor origCursor = pane.getCursor();
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
            // Activate the runnable class.
            SwingUtilities.invokeLater(new PageLoader(e.getURL(), origCursor));
        }
    }
}
