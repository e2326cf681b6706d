package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.io.IDocReader;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;

import java.io.Reader;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A concrete reader class that is used to import the Phase 1 XML document.
 */
public class XmlDomReader implements IDocReader {

  public boolean DEBUG = false;
  /**
   * Fixed at construction and passed to every parser created by readDocument.
   */
  private boolean _validate;

  /**
   * Creates a reader.
   *
   * @param validate whether the parser should validate the document
   */
  public XmlDomReader(boolean validate) {
    _validate = validate;
  }

  /**
   * Create a Gemini Phase 1 document from an XML document given by the reader.
   *
   * @param input a Reader to read the XML from.
   * @return A P1Document object constructed from the XML
   * @throws P1Exception a parsing error has occurred
   * @see P1Document
   * @see edu.velnero.phase1.model.P1Exception
   */
  public P1Document readDocument(Reader input) throws P1Exception {

    Document doc = null;

    try {
      // A new parser is made for each call, so one reader can read several documents in turn.
      DOMParser parser = new DOMParser(_validate);
      doc = parser.parse(new InputSource(input));
    } catch (SAXException saxEx) {
      // Both failure paths use code 4. SAX messages pass through unchanged, while any other
      // failure, such as an I/O error, gets a prefix naming the opening step.
      throw new P1Exception(P1ExceptionCodes.IO_ERR, saxEx.getMessage());
    } catch (Exception ex) {
      throw new P1Exception(P1ExceptionCodes.IO_ERR, "Failed while opening a source for parsing: " + ex.getMessage());
    }

    // parse the DOM tree and create the model document
    P1Document p1Doc = (new DOMToPhase1()).convert(doc);

    return p1Doc;
  }
}
