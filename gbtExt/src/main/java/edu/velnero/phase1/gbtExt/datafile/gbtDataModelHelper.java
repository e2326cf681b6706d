package edu.velnero.phase1.gbtExt.datafile;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1ExtensionFactory;

import java.io.FileNotFoundException;
import java.io.FileReader;

public class  gbtDataModelHelper
{
    private static final String RESOURCE_DIR = "/resources/gbtExt/";;

    public gbtDataModelHelper() { }

    /**  
	 * Utility method that returns the data model from the default
	 * location without validating.
	 */
	public gbtDataModel getDataModel() throws P1Exception {
		return getDataModel(false);
	}

    /**
     * Returns the data model read from the given class path resource.
     */
    public gbtDataModel  getDataModel (String resourcePath, boolean validate ) throws P1Exception {
        // Class.getResource resolves a path starting with "/" from the class path root, and any
        // other path relative to this class's package.
        return new gbtDataReader().readDocument(gbtDataModelHelper.class.getResource(resourcePath), validate);
    }
    
    /**  
	 * Utility method that returns the data model from the default
	 * location and validates if the validate flag is set.
	 */
	public gbtDataModel getDataModel(boolean validate) throws P1Exception {
		// The default location is the "gbtDataFile" property of the "nraogbt" extension.
		return getDataModel(P1ExtensionFactory.createInstance().getProperty("nraogbt", "gbtDataFile"), validate);
	}

	// Test driver

	public static void main(String[]args) {

        if (args.length != 2) {
            System.out.println("Usage: gbtDataModelHelper [dom|domn] file");
            System.exit(-1);
        }
        // Only the exact word "dom" turns validation on; "domn" or anything else reads without
        // validating.
        boolean validate = args[0].equals("dom");

		// Test readDataFile
        gbtDataModelHelper loader = new gbtDataModelHelper();
		String testPath  = "../../../../../resources/";

        System.out.println("Test Path: " + testPath);
		System.out.println("Read from file: " + testPath + args[1]);
 		gbtDataModel pdm = null;
        try { 
            pdm = loader.readDataFile(testPath + args[1], validate);
        } catch (P1Exception pEx) { 
            System.out.println(pEx);
        }
		if (pdm != null) {
			pdm.dump();
		}
 
		// The same file name looked up on the class path under RESOURCE_DIR, which starts with
		// "/", so it resolves from the root.
		String url1 = RESOURCE_DIR + args[1];

		System.out.println("Read from URL:" + url1);
 
		if (url1 == null) {
				System.out.println("Couldn't find test URL!");
				return;
		}

		pdm = null;
        try { 
            pdm = loader.getDataModel(url1, validate);
        } catch (P1Exception pEx) { 
            System.out.println(pEx);
        }
    		if (pdm != null) {
    			pdm.dump();
    		}
	}

   	/**
	 * Read a gbt required data file model from a file.
	 */
	public gbtDataModel readDataFile(String file, boolean validate) throws P1Exception {

		FileReader reader = null;

		try {
			reader = new FileReader(file);
		} catch (FileNotFoundException fnfe) {
            // A missing file becomes a P1Exception with code 4, the code this package uses for
            // every read or parse failure.
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "File: " + file + " not found.");
		} catch (Exception ieex) {
            throw new P1Exception(P1ExceptionCodes.IO_ERR, ieex.getMessage());
        }

        return new gbtDataReader().readDocument(reader, validate);
    }
}
