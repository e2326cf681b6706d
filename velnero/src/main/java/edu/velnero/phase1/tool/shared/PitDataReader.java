package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is responsible for reading the model information into an
 * in-memory representation.
 */
public final class PitDataReader {

    /**
     * Reads in the model information from the given Reader into a DOM
     * representation using the DOM parser.  Depending on the value of
     * <i>validate</i>, the parser will turn on or off validation.
     *
     * @param r Reader to use for input
     * @param validate true means turn validation on
     *
     * @return the <code>Document</code> read in
     *
     * @exception P1Exception is thrown if an exception was encountered while
     * parsing.
     */
    public Document readDocument(Reader r, boolean validate) throws P1Exception {
        InputSource source = null;
        Document rootTag              = null;
        DOMParser parser              = null;
        Object src                    = null;

        // Parse the model information from the input stream using Xerces.
        try {
            parser = new DOMParser(validate);
            source = new InputSource(r);
            // Errors reported through DOMParser's handler arrive here as SAXException, with the
            // file, line and column already in the message.
            rootTag = parser.parse(source);
        } catch (SAXException e) {
            // Some validation error occurred.
            throw new P1Exception(P1ExceptionCodes.IO_ERR, e.getMessage());
        } catch (Exception e) {
            // All other failures also map to code 4, with a prefix so they can be told apart from
            // validation errors.
            throw new P1Exception(P1ExceptionCodes.IO_ERR,
                   "Failed while opening a source for parsing: "+e.getMessage());
        }
        src = null;

        return rootTag;
    }

    /**
     * Reads in the model information from the given URL into a DOM
     * representation using the DOM parser.  Depending on the value of
     * <i>validate</i>, the parser will turn on or off validation.
     *
     * @param url URL to use for the input
     * @param validate true means turn validation on
     *
     * @return the <code>Document</code> read in
     *
     * @exception P1Exception is thrown if an exception was encountered while
     * parsing.
     */
    public Document readDocument(URL url, boolean validate) throws P1Exception {
        Reader reader = null;

        // Construct a Reader from the URL.
        try {
            // Decodes with the platform default charset. Because parsing works from a Reader, the
            // encoding declared inside the XML does not affect decoding.
            reader = new InputStreamReader(url.openStream());
        } catch (IOException e) {
            // A failure to open the URL is also reported as code 4.
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "I/O Error: "+e);
        }

        try {
            return readDocument(reader, validate);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
