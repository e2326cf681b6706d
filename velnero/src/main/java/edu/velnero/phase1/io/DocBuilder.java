package edu.velnero.phase1.io;

import edu.velnero.phase1.io.html.HtmlWriter;
import edu.velnero.phase1.io.xml.XmlDomReader;
import edu.velnero.phase1.io.xml.XmlWriter;

/**
 * Class to pull out the correct IDocumentReader or IDocumentWriter
 * depending on the document type.
 * <p>
 * Currently, the choices for Readers is xml dom and non-
 * validating dom.  For writers, it's xml and html.
 */
public class DocBuilder 
{
   public boolean DEBUG              = false;

   private static DocBuilder _instance = new DocBuilder();

   /**
    * Maps "domn" to a non-validating DOM reader and "dom" to a validating one. Any other type
    * returns null, and a null type throws NullPointerException.
    */
   public static IDocReader getReader(String document_type) 
   {
      IDocReader r = null;
      if (document_type.equals("domn")) {
         r = new XmlDomReader(false);
      } else if (document_type.equals("dom")) {
         r = new XmlDomReader(true);
      }
      
      return r;
   }

   /**
    * Only "xml" and "html" are known writer types. Anything else returns null, so the caller has
    * to check the result before writing.
    */
   public static IDocWriter getWriter(String document_type) 
   {
      IDocWriter w = null;

      if (document_type.equals("xml")) {
         w = new XmlWriter();
      } else if (document_type.equals("html")) {
         w = new HtmlWriter();
      }
      
      return w;
   }
}
