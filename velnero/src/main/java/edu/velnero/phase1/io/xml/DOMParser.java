package edu.velnero.phase1.io.xml;

import java.io.InputStream;

import org.apache.xerces.framework.XMLParser;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is an XML parser which always uses the Xerces DOMParser.
 * It also provides its own error handler, which reports errors with
 * their file, line and column location.
 */
public class DOMParser implements ErrorHandler, EntityResolver
{
    /**
     * The class path folder of the DTDs.
     */
    public static final String DTD_DIR = "/resources/dtd/";

    /**
     * Fully qualified because this class has the same simple name as the Xerces parser it wraps.
     */
    org.apache.xerces.parsers.DOMParser _parser = 
	new org.apache.xerces.parsers.DOMParser();

    /**
     * Builds "file:line:column" from the last path segment of the system ID. For example,
     * "file:/a/b/prop.xml" at line 12, column 5 gives "prop.xml:12:5". With no system ID the text
     * starts with ':'.
     */
    private String _getLocationString(SAXParseException e)
    {
	StringBuffer sb = new StringBuffer();
	String systemId = e.getSystemId();
	if (systemId != null)
	{
	    int index = systemId.lastIndexOf('/');
	    if (index != -1)
		systemId = systemId.substring(index + 1);
	    sb.append(systemId);
	}

	sb.append(':');
	sb.append(e.getLineNumber());
	sb.append(':');
	sb.append(e.getColumnNumber());

	return sb.toString();
    }

    /**
     * validate switches DTD validation on or off. A feature that cannot be set is reported on
     * stderr, and construction continues.
     */
    public DOMParser(boolean validate)
    {
	try 
        {
	    _parser.setFeature("http://xml.org/sax/features/validation", validate);
	}
	catch (SAXException saxe) 
        {
	    System.err.println("Failed to set validation feature in XML parser");
	}

	try 
        {
	    // Turns off external general and parameter entities so they are not loaded while parsing.
	    _parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    _parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	catch (SAXException saxe) 
        {
	    System.err.println("Failed to set external entity features in XML parser");
	}
	
	((XMLParser) _parser).setErrorHandler(this);
	((XMLParser) _parser).setEntityResolver(this);
    }

    /**
     * Recoverable errors, including validation errors when validation is on, become exceptions, so
     * parsing stops at the first one.
     */
    public void error(SAXParseException e) throws SAXException
    {
	throw new SAXException("[Line" + 
		_getLocationString(e) + "] " + e.getMessage());
    }
    public void fatalError(SAXParseException e) throws SAXException
    {
	throw new SAXException("[Fatal Error-Line" + 
		_getLocationString(e) + "] " + e.getMessage());
    }
    /**
     * Exceptions thrown by the handlers propagate out of parse. On success it returns the DOM just
     * built.
     */
    public Document parse(InputSource i) throws Exception
    {
	((XMLParser) _parser).parse(i);
	return _parser.getDocument();
    }
    /**
     * The documents are read without their location, so a DTD they name is
     * taken by its file name from DTD_DIR on the class path.
     */
    public InputSource resolveEntity(String publicId, String systemId)
    {
	InputStream in = DOMParser.class.getResourceAsStream(
	    DTD_DIR + systemId.substring(systemId.lastIndexOf('/') + 1));
	return (in == null) ? null : new InputSource(in);
    }

    /**
     * Warnings are only printed, and parsing continues.
     */
    public void warning(SAXParseException e)
    {
	System.err.println("[Warning Line" + 
		_getLocationString(e) + "] " + e.getMessage());
    }
}
