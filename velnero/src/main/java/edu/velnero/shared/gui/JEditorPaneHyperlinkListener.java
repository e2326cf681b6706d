package edu.velnero.shared.gui;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * The listener that detects when a link in an editor pane is clicked and
 * loads the URL's page into the pane.
 */
public class JEditorPaneHyperlinkListener implements HyperlinkListener {

    // The pane whose links are followed.
    private JEditorPane _pane;

    public JEditorPaneHyperlinkListener(JEditorPane pane) {
        _pane = pane;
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

            if (_url == null) {
                // This is an "exit", so set the cursor back, and return
                _pane.setCursor(_origCursor);
            } else {
                // Load and display the given URL ...

                Document doc = _pane.getDocument();
                // The document is taken before setPage so that a failed load can put it back.
                try {
                    _pane.setPage(_url);
                } catch (Exception e) {
                    // Restore the previous document and signal the failure.
                    _pane.setDocument(doc);
                    _pane.getToolkit().beep();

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

    public void hyperlinkUpdate(HyperlinkEvent e) {

        // Only clicks matter; hover enter and exit events are ignored.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        // Waiting for the URL to load, so we'll set the wait cursor
        // here and let the loader reset it when it is done.
        Cursor origCursor = _pane.getCursor();
        _pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Activate the runnable class.
        SwingUtilities.invokeLater(new PageLoader(e.getURL(), origCursor));
    }
}
