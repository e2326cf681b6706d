/*
 * Renders a document as HTML by asking each observatory's extension for its summary of the
 * document and printing the summaries in list order. Both writeDocument overloads run this same
 * loop and differ only in the target they wrap.
 */
package edu.velnero.phase1.io.html;

import edu.velnero.phase1.io.IDocWriter;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Observatory;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;
import java.util.ListIterator;

/**
 * Class to do document writing of Gemini documents to HTML
 */
public final class HtmlWriter implements IDocWriter
{

    public HtmlWriter() 
    {
    }
    
    private String _handleOneObservatory(P1Document d, P1Observatory o)
    {
        String obs_id = o.getObservatoryID();
        IP1ObservatoryExtension ext = o.getObservatoryExt();

        // The summary text comes entirely from the extension, so any markup in the output is
        // produced there.
        return ext.getDocumentSummary(d);
    }

    public boolean setFeature(String feature_id, boolean state)
    {
        return true;
    }

    public boolean writeDocument(P1Document d, List l, OutputStream os) 
	throws P1Exception 
    {
	boolean b = true;

	ListIterator i = l.listIterator();
	PrintWriter pw = new PrintWriter(os, false);
	while (i.hasNext()) 
        {
            pw.print(_handleOneObservatory(d, (P1Observatory) i.next()));
	    // Flushing after each observatory pushes its text out at once; the PrintWriter is never
	    // closed, so the caller's stream stays open, and true is returned unless an exception
	    // escapes.
	    pw.flush();
	}
	
	return b;
    }

    public boolean writeDocument(P1Document d, List l, Writer w)
	throws P1Exception 
    {
	boolean b = true;

	ListIterator i = l.listIterator();
	PrintWriter pw = new PrintWriter(w, false);
	while (i.hasNext()) 
        {
	    pw.print(_handleOneObservatory(d, (P1Observatory) i.next()));
	    pw.flush();
	}
	
	return b;
    }
}
