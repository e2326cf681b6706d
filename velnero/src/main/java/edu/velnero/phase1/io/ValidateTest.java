/*
 * Reads a document named on the command line and runs validation for a single observatory,
 * printing every reported problem. main sets up the extension factory and lists its observatory
 * IDs. readIt then parses the file with the reader chosen by the first argument. Only a non-null
 * document reaches _testValidation, and each failure along the way is printed and ends that step
 * without an exception.
 */
package edu.velnero.phase1.io;

import edu.velnero.phase1.model.IP1DocumentValidator;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.model.P1ValidationProblems;

import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

class ValidateTest {
	private static void _handleExtensions() {
		try {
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

	/**
	 * Three checks come before validation: the observatory must be in the document, it must have
	 * an extension, and that extension must implement IP1DocumentValidator; a failed check prints
	 * why and returns.
	 */
	private static void _testValidation(P1Document doc, String obs_name) {
		P1Observatory obs = doc.lookupObservatory(obs_name);
		if (obs == null) {
			System.out.println("Failed to find observatory with name: " + obs_name);
			return;
		}
		IP1ObservatoryExtension ext = obs.getObservatoryExt();
		if (ext == null) {
			System.out.println("Failed to find observatory ext for  name: " + obs_name);
			return;
		}
		if (!(ext instanceof IP1DocumentValidator)) {
			System.out.println("Observatory: " + obs_name + " is not a validator.");
			return;
		}
		
		System.out.println("Observatory: " + obs_name + " is validating.");
		
		// The validator gets the document and a fixed observatory name, and its result is walked
		// as a collection of P1ValidationProblems.Problem entries.
		Iterator iter = ((IP1DocumentValidator) ext).validateDocument(doc, "gemini").iterator();

		while (iter.hasNext()) {
			P1ValidationProblems.Problem p = (P1ValidationProblems.Problem) iter.next();
			System.out.println(p);
		}
		System.out.println("Validation completed.");
	}

	public static void main(String args[]) {
		if (args.length != 2) {
			System.out.println("Usage: XmlReadTest [saxcount|dom|domn] file");
			System.exit(-1);
		}

		_handleExtensions();

		ValidateTest vt = new ValidateTest();
		P1Document doc = vt.readIt(args[0],args[1]);

		if (doc != null) {
			_testValidation(doc, "gemini");
		}
	}

	public P1Document readIt(String reader_type, String filename) {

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
			// A P1Exception is printed and leaves doc null, which main treats as nothing to
			// validate; the finally block closes the file either way.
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
}
