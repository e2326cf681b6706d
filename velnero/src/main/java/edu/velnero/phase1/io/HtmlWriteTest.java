/*
 * Reads one proposal document from a file with the reader named by the first command-line argument
 * and prints it as HTML to standard output. main checks for three arguments and sets up the
 * extension factory, then calls doIt, which reads the file, closes it and hands the document's own
 * observatory list to the HTML writer.
 */
package edu.velnero.phase1.io;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;

import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

class HtmlWriteTest
{
    private static void _handleExtensions() 
    {
    	try
    	{
    		P1ExtensionFactory.createInstance();
    	}
    	catch(P1Exception p1e)
    	{
    		System.out.println("Failed while creating instance!");
    		System.exit(-1);
    	}
    	P1ExtensionFactory epf = P1ExtensionFactory.getInstance();
    	for(Iterator i = epf.getObservatoryIDs(); i.hasNext(); )
    	{
    		String s = (String) i.next(); 
    	}
    }

    public void doIt(String input_type, String output_type, String filename)
    {
    	IDocReader r = DocBuilder.getReader(input_type);
	
	System.out.println("Input file: " + filename);
	FileReader fr = null;
	try
	    {
		fr = new FileReader(filename);
	    }
	catch(Exception e)
	    {
		System.out.println(e);
		return;
	    }
	P1Document doc = null;
	try
	{
		doc = r.readDocument(fr);
	}
	catch (P1Exception e)
	{
		System.out.println("Caught exception -");
		System.out.println(e);

		return;
	}
	finally
	{
		// Runs after a successful read and also after the early return in the catch above, so the
		// file is closed on both paths.
		try
		{
			fr.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
	}
	if (doc == null)
	{
		System.out.println("The Model Document is null!");
		return;
	}
	    
	IDocWriter w = DocBuilder.getWriter(output_type);
	try
	{
	    // A false result and a P1Exception are each only printed to standard output; neither ends
	    // the process.
	    boolean stuff = w.writeDocument(doc, doc.getObservatories(), System.out);
	    if (stuff == false)
		System.out.println("Write document failed!");
	}
	catch(P1Exception pe)
	{
	    System.out.println("Exception: " + pe);
	}

    }

    public static void main(String args[])
    {
	if (args.length != 3) 
        {
	    System.out.println("Usage: HtmlWriteTest dom[n] infile outfile");
	    System.exit(-1);
	}

        _handleExtensions();

	HtmlWriteTest wt = new HtmlWriteTest();
	// The output format is fixed to html here, whatever the arguments say.
	wt.doIt(args[0], "html", args[1]);
    }
}
