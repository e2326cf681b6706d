package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.io.DocBuilder;
import edu.velnero.phase1.io.IDocWriter;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * This class provides a convenient means to export a Phase 1 document to XML
 * using the "xml" document writer.
 */
public final class XmlHelper {

  private P1Document _document;
  private IDocWriter _docWriter;

  /**
   * Creates a helper for the given document.
   *
   * @param phase1
   *            P1Document.
   */
  public XmlHelper(P1Document phase1) {
    _document = phase1;
    // The writer is looked up by the name "xml" once and reused by every later call.
    _docWriter = DocBuilder.getWriter("xml");
  }

  /**
   * provide an interface into the IDocWriter to set features for the used
   * IDocWriter instance
   *
   * @param feature
   *            which feature to set
   * @param value
   *            the value to set this feature to
   * @return true if the document writer accepted the feature and value.
   */
  public boolean setFeature(String feature, boolean value) {
    return _docWriter.setFeature(feature, value);
  }

  /**
   * set the SHORT_ATTACHMENT_NAMES_FEATURE on or off
   *
   * @param flag
   *            true switches the short names on, false off.
   * @return true if the document writer accepted the feature and value.
   */
  public boolean setShortNamesFeature(boolean flag) {
    // The feature name must match the writer's own spelling exactly, or the writer may refuse it
    // and this returns false.
    return _docWriter.setFeature(
        "SHORT_ATTACHMENT_NAMES_FEATURE", flag);
  }

  /**
   * Used to convert the in memory representation of the Phase 1
   * observing document to its corresponding XML digital document.
   *
   * @return an input stream from which the xml document may be read.
   * @throws P1Exception  a writing error has occurred
   */
  public InputStream writeDocument() throws P1Exception {

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // The whole document is built in memory before anything is returned. The observatory list
    // always comes from the document itself.
    _docWriter.writeDocument(_document, _document.getObservatories(), os);

    // The input stream holds its own copy of the bytes, so closing os below does not affect it.
    // Closing a ByteArrayOutputStream has no effect anyway.
    ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
    try {
      os.close();
    } catch (Exception ex) {
      // don't worry about it.
    }

    return is;
  }
}
