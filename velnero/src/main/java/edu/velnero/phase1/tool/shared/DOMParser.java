package edu.velnero.phase1.tool.shared;

import org.apache.xerces.framework.XMLParser;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is simply a wrapper around Xerces DOM parser to avoid having
 * to import XML parser specific classes throughout the Phase I Tool.
 */
class DOMParser implements ErrorHandler {

    private org.apache.xerces.parsers.DOMParser _parser;

    /**
     * Creates a new <code>DOMParser</code> instance.
     */
    DOMParser(boolean validate) {
        _parser = new org.apache.xerces.parsers.DOMParser();
        try {
            // If setting this fails, the failure is only logged and the parser keeps its own
            // default for validation.
            _parser.setFeature("http://xml.org/sax/features/validation", validate);
        } catch (SAXException e) {
            System.err.println("Failed to set validation feature in XML parser");
        }
        try {
            // Turns off loading of external general and parameter entities. If this fails, it is
            // logged and parsing still goes ahead with the parser's defaults.
            _parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            _parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            System.err.println("Failed to disable external entities in XML parser");
        }
        ((XMLParser) _parser).setErrorHandler(this);
    }

    /*
    * Print the systemId, line number, and column number as a string.
    * For example: phase1Schema.xsd:12:27
    */
    private String _getLocationString(SAXParseException exception) {
        StringBuffer sb = new StringBuffer();
        String systemId = exception.getSystemId();

        if(systemId != null) {
            // Keeps only the part after the last '/'. For example, "file:/a/b/phase1Schema.xsd" at
            // line 12, column 27 gives "phase1Schema.xsd:12:27". A null systemId gives ":12:27".
            int lastSlash = systemId.lastIndexOf('/');
            if (lastSlash != -1) {
                systemId = systemId.substring(lastSlash + 1);
            }
            sb.append(systemId);
        }

        sb.append(':');
        sb.append(exception.getLineNumber());
        sb.append(':');
        sb.append(exception.getColumnNumber());
        return sb.toString();
    }

    /** Throws a SAXException exception describing the location. */
    public void error(SAXParseException exception) throws SAXException {
        // Throwing here turns recoverable errors, such as validation failures, into exceptions, so
        // parse stops at the first one.
        String message = exception.getMessage();
        StringBuffer ex = new StringBuffer();
        ex.append("[Line").append(_getLocationString(exception)).append("] ");
        ex.append(message);
        throw new SAXException(ex.toString());
    }

    /** Throws a SAXException exception describing the location. */
    public void fatalError(SAXParseException exception) throws SAXException {
        String message = exception.getMessage();
        StringBuffer s = new StringBuffer();
        s.append("[Fatal Error-Line").append(_getLocationString(exception));
        s.append("] ");
        s.append(message);
        throw new SAXException(s.toString());
    }

    /**
     * Parses an <code>InputSource</code> and returns the Document tree.
     */
    Document parse(InputSource src) throws Exception {
        ((XMLParser) _parser).parse(src);
        // Returns the tree built by the parse call just above.
        return _parser.getDocument();
    }

    /** Prints a warning message to STDERR. */
    public void warning(SAXParseException exception) {
        // Warnings are only printed and never stop parsing.
        String message = exception.getMessage();
        StringBuffer s = new StringBuffer();
        s.append("[Warning Line");
        s.append(_getLocationString(exception));
        s.append("] ");
        s.append(message);
        System.err.println(s.toString());
    }
}
