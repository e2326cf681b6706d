/*
 * Parses GBT data XML from a character Reader or a URL and hands the DOM Document to
 * gbtDataToPhase1, which builds the gbtDataModel. Both public entry points wrap their input in an
 * InputSource and go through one private method, so parsing and error mapping happen in one place.
 * The validate flag is passed straight to the project's DOMParser.
 */
package edu.velnero.phase1.gbtExt.datafile;

import edu.velnero.phase1.io.xml.DOMParser;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class gbtDataReader
{
    public gbtDataModel readDocument(Reader reader, boolean validate) throws P1Exception {
        return readDocument(new InputSource(reader), validate);
    }

    /**
     * A SAXException keeps its own message. Any other exception raised while parsing, such as an
     * I/O failure reading the source, is wrapped with a "Failed while opening" prefix; both become
     * IO_ERR.
     */
    private gbtDataModel readDocument(InputSource source, boolean validate) throws P1Exception {
        Document doc = null;
 
        try {
            DOMParser parser = new DOMParser(validate);
            doc = parser.parse(source);
        } catch (SAXException sex1) {
            throw new P1Exception(P1ExceptionCodes.IO_ERR, sex1.getMessage());
        } catch (Exception ex) { 
            throw new P1Exception(P1ExceptionCodes.IO_ERR, 
                                  "Failed while opening a source for parsing: " + 
                                  ex.getMessage());
        }
        
        // Conversion runs outside the try block, so the P1Exceptions it throws for missing
        // elements reach the caller unchanged rather than being wrapped again.
        gbtDataToPhase1 gbt = new gbtDataToPhase1();
        
        return gbt.convert(doc);
    }
	 
    public gbtDataModel readDocument(URL url, boolean validate) throws P1Exception {

        InputStream in = null;

        try { 
            // The raw bytes go to the parser, which takes the charset from the XML declaration.
            in = url.openStream();
        } catch (IOException ioex) {
            // Failing to open the URL stream is reported as IO_ERR, with the IOException's text in
            // the message.
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "I/O Error: " + ioex);
        }
	
        return readDocument(new InputSource(in), validate);
    }    
}
