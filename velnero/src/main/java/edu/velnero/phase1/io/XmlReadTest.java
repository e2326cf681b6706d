/*
 * Parses a document file with a DOM reader chosen by name and prints the resulting model through
 * P1Printer. main requires exactly two arguments and sets up the extension factory first, then
 * prints the document only when it is not null.
 */
package edu.velnero.phase1.io;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1Printer;

import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

public class XmlReadTest {
	private static void _handleExtensions() {
		try {
			// Without the factory instance the process exits with status -1 before any file is
			// opened.
			P1ExtensionFactory.createInstance();
		} catch (P1Exception p1e) {
			System.out.println("Failed while creating instance!");
			System.exit(-1);
		}
		P1ExtensionFactory epf = P1ExtensionFactory.getInstance();
		for(Iterator i = epf.getObservatoryIDs(); i.hasNext(); ) {
			String s = (String)i.next(); 
			System.out.println("***********Factory has: " + s);
		}
	}

	public P1Document doIt(String reader_type, String filename) {

		IDocReader r = DocBuilder.getReader(reader_type);
	
		FileReader fr = null;

		try {
			fr = new FileReader(filename);
		} catch(Exception e) {
			System.out.println(e);
			return null;
		}

		P1Document doc = null;

		try {
			// A read failure is printed and the method returns null rather than rethrowing; the
			// finally block closes the file on both paths.
			doc = r.readDocument(fr);
		} catch (P1Exception e) {
			System.out.println(e);
		} finally {
			try {
				fr.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		}

		return doc;
	}

	public static void main(String args[]) {
		if (args.length != 2) {
			System.out.println("Usage: XmlReadTest [dom|domn] file");
			System.exit(-1);
		}

		_handleExtensions();

		XmlReadTest vt = new XmlReadTest();
		P1Document doc = vt.doIt(args[0],args[1]);

		if (doc != null) {
			P1Printer.document(doc);
		}
	}
}
