package edu.velnero.phase1.io.xml;

import java.util.Stack;

/**
 * This is the XML creation class.  It provides a set of utility methods that
 * complete a set of XML output tasks.  This class maintains an element stack that is
 * used to ensure that tag pairs are closed. Other checks such as validation of end tag
 * names, character escaping of certain names are also contained in this class
 */
public class XmlWriterBuffer {

  private final String NO_NS = "";
  private String _ns = NO_NS;
  private StringBuffer _s;
  private StringBuffer _normalizeBuffer;

  // these delimiter chars are easily changed here.
  private final char lb = '<';        // used for element left bounds
  private final String lbs = "</";    // used for end element start bounds

  private final char colon = ':';     // separates namespace
  /**
   * Attribute values are always wrapped in double quotes. That is why normalize escapes '"' and
   * leaves the apostrophe alone.
   */
  private final char dquote = '"';    // used for left and right quotes surrounds an attr. value.
  private final char squote = '\'';   // not presently used.
  private final char equal = '=';     // assigns an attr. name to an attr. value

  private final char space = ' ';     // separates front elements of an element, as in html meta tags.
  private final char rb = '>';        // used for element right bounds

  private final String rbs = "/>";    // used for single element form, <el attr="att"/>

  /**
   * Provides a line separator for readability. Default = newline
   */
  private final char newline = '\n';

  // number of spaces to use per indent level.
  private static final int DEFAULT_INDENT_BUMP = 2;

  // current level of indenting.
  private int _indent = 0;

  // number of spaces to indent on next indent more.
  private int _indentBump = DEFAULT_INDENT_BUMP;

  /**
   * Names of the open elements, innermost on top, stored without the namespace prefix.
   */
  private StringStack _eNames;

  public XmlWriterBuffer() {
    super();
    _s = new StringBuffer();
    _normalizeBuffer = new StringBuffer();
    _eNames = new StringStack();
  }

  /**
   * Appends a character value onto the string buffer.
   *
   * @param buffer
   *            buffer to write to
   * @param c
   *            char to normalize and insert.
   */
  private static void _addChar(StringBuffer buffer, char c) {
    // isAttr is never set to true here, so the three whitespace cases below always append the
    // character unchanged, in attribute values too.
    boolean isAttr = false;
    switch (c) {
    case '<':
      buffer.append("&lt;");
      break;
    case '>':
      buffer.append("&gt;");
      break;
    case '"':
      buffer.append("&quot;");
      break;
    case '&':
      buffer.append("&amp;");
      break;
    // whitespace control characters are kept as they are
    case '\n':
      if (isAttr)
        buffer.append("&#10;");
      else
        buffer.append(c);
      break;
    case '\r':
      if (isAttr)
        buffer.append("&#12;");
      else
        buffer.append(c);
      break;
    case '\t':
      if (isAttr)
        buffer.append("&#9;");
      else
        buffer.append(c);
      break;
    default:
      buffer.append(c);
      break;
    }
  }

  /**
   * Appends the namespace prefix followed by a colon, if a namespace is set.
   */
  private void _appendNameSpace() {
    if (!_ns.equals(NO_NS)) {
      _s.append(_ns);
      _s.append(colon);
    }
  }

  /**
   * Adds the name/value pair to the end of the current start tag element.
   * Puts in double quotes around each attribute.
   *
   * @param aName name of this attribute
   * @param aVal value of this attribute, will be escaped if necessary
   */
  public void addAttribute(String aName, String aVal) {
    // Only valid between openStartElement and closeStartElement. Once the start tag is closed,
    // this text would land in element content.
    _s.append(space);
    _s.append(aName);
    _s.append(equal);
    _s.append(dquote);
    _s.append(normalize(aVal));
    _s.append(dquote);
  }

  /**
   * Adds the name/value pair to the end of the current start tag element.
   * Puts in double quotes around each attribute.
   *
   * @param aName name of this attribute
   * @param aBool value of this attribute. No need to worry about normalization.
   */
  public void addAttribute(String aName, boolean aBool) {
    _s.append(space);
    _s.append(aName);
    _s.append(equal);
    _s.append(dquote);
    _s.append(aBool);
    _s.append(dquote);
  }

  /**
  * This method adds a number to the end of the current stream.
  *
  * @param value number to add
  */

  public void addText(double value) {

    // Appended unescaped, since the text of a number needs no escaping. Small or large doubles use
    // Java's exponent form, e.g. 1.0E-5.
    _s.append(value);
  }

  /**
    * This method adds a number to the end of the current stream.
    *
    * @param value number to add
    */

  public void addText(int value) {

    _s.append(value);
  }

  /**
   * This method adds any text string to the end of the current stream,
   * escaped by the normalize method.
   * empty strings &lt;ATTR&gt;&lt;/ATTR&gt;, are not ignored.
   *
   * @param value text string
   */

  public void addText(String value) {

    _s.append(normalize(value));
  }

  /**
   * This indents and then writes the text found in aValue, without any escaping.
   * @param aValue text to write out
   */
  public void addTextOnly(String aValue) {
    // Written as is. The caller must pass text that is already well-formed, e.g. a comment body
    // between startComment and endComment.
    indent();
    _s.append(aValue);
  }

  /**
   * This method is used to close a two part start tag of an element with a '&gt;'
   */
  public void closeStartElement() {

    // Does not pop the element name, so a matching endElement must follow later.
    _s.append(rb);
  }

  /**
   * This method closes a two part start tag element with a '&gt;' or a
   * single element. '/&gt;'.
   */
  public void closeStartElement(boolean lastTag) {

    // With lastTag true the element is self-closed ("/>") and its name is popped here. Calling
    // endElement afterwards would close the parent instead.
    if (lastTag) {
      _s.append(rbs);
      _eNames.pop();

    } else
      _s.append(rb);
  }

  /**
   * Ends a comment started with startComment: outdents, then writes the
   * closing "--&gt;" on a new line.
   */
  public void endComment() {
    // Must pair with startComment, or the indent level stays shifted for everything written after
    // it.
    indentLess();
    indent();
    _s.append("-->");
  }

  /**
   * This method does nothing.
   */
  public void endDocument() {
  }

  /**
   * This method writes the end tag associated with the last popped element.
   */
  public void endElement() {
    // Closes whatever element is on top, without checking the name. On an empty stack the
    // placeholder text from StringStack.pop becomes the tag name.
    String aName = _eNames.pop();
    _s.append(lbs);
    // The prefix is the one current now, not the one used at the start tag. Changing setNamespace
    // between the two gives mismatched tags.
    _appendNameSpace();
    _s.append(aName);
    _s.append(rb);
  }

  /**
   * This method is used to close the last element of the stream. The argument for this
   * method is the name of the element which the last element's name must match.
   * If the names differ a message is printed; the popped element is closed in any case.
   *
   * @param name the name of the element to be closed out.
   */
  public void endElement(String name) {
    // A name mismatch only prints a message; the top element is still closed. An empty stack
    // throws EmptyStackException from java.util.Stack.
    String aName = _eNames.pop(name);
    _s.append(lbs);
    _appendNameSpace();
    _s.append(aName);
    _s.append(rb);
  }

  /**
   * This method indents and writes the end tag associated with the last popped element.
   */
  public void endElementIndent() {
    indent();
    endElement();
  }

  /**
   * This method, which takes any element name, indents and writes the end tag.
   * @param str an Element name.
   */
  public void endElementIndent(String str) {
    indent();
    endElement(str);
  }

  /**
   * This method forces a newline to be added at the end of the current stream. :-)
   */
  public void finish() {
    _s.append(newline);
  }

  /**
   * This method adds an indent to the end of the current stream.
   */
  public void indent() {
    // Every indented item starts on a new line. The first element after startDocument therefore
    // begins on the line after the declaration.
    _s.append(newline);
    printSpace(_indent);
  }

  /**
   * This method decreases the current indent level by the indent amount,
   * which can be changed with setIndent(int).
   */
  public void indentLess() {
    // Not bounded below. A negative level makes printSpace write nothing instead of failing.
    _indent -= _indentBump;
  }

  /**
   * This method increases the current indent level by the indent amount,
   * which can be changed with setIndent(int).
   */
  public void indentMore() {
    _indent += _indentBump;
  }

  /**
   * Normalizes the given string, escaping '&amp;', '&lt;', '&gt;' and '"'.
   * @param s String to normalize
   * @return Normalized version of s
   */
  public String normalize(String s) {

    // The shared buffer is cleared and reused on each call, so one instance must not be used from
    // several threads at once. Example: "a<b & c" becomes "a&lt;b &amp; c". A null s throws
    // NullPointerException.
    _normalizeBuffer.setLength(0);
    for (int i = 0; i < s.length(); i++)
      _addChar(_normalizeBuffer, s.charAt(i));
    return _normalizeBuffer.toString();
  }

  /**
   * This method is used to first partially initialize a start tag of an element. It
   * is up to the developer to add to this element accordingly. If this element is not
   * to be a single element then a corresponding call to a closeStartElement( false) or
   * an endElement()
   * should pair with this call.
   *
   * @param key name of the element to be added.
   */
  public void openStartElement(String key) {

    // Leaves the start tag open so attributes can follow. The name is pushed now, so every call
    // needs exactly one matching close.
    _s.append(lb);
    _appendNameSpace();
    _s.append(key);
    _eNames.push(key);
  }

  /**
   * This method first indents and writes the start tag of an element. It
   * is up to the developer to add to this element accordingly. If this element is not
   * to be a single element then a corresponding call to a closeStartElement( false) or
   * an endElement()
   * should pair with this call.
   *
   * @param key name of the element to be added.
   */
  public void openStartElementIndent(String key) {
    indent();
    openStartElement(key);
  }

  /**
   * This method indents by a defined amount.
   *
   * @param len int A length for indention.
   */
  public void printSpace(int len) {
    for (int i = 0; i < len; i++)
      _s.append(space);
  }

  /**
   * This method sets the indent for the next indent or outdent to the new indention value
   * of c.
   *
   * @param c int indent count
   */
  public void setIndent(int c) {
    // Affects only later indentMore and indentLess calls. Changing it between a pair leaves the
    // level off, e.g. more by 2 then less by 4 ends at -2.
    _indentBump = c;
  }

  /**
   * This sets the namespace prefix used for element names.
   *
   * @param newNs The new namespace qualifier
   */
  public void setNamespace(String newNs) {
    _ns = newNs;
  }

  /**
   * Starts a comment: writes "&lt;!--" on a new line and indents further.
   * Close it with endComment.
   */
  public void startComment() {
    indent();
    _s.append("<!--");
    indentMore();
  }

  /**
   * This method starts the document by adding the XML declaration to the
   * beginning of the document.
   */
  public void startDocument(boolean standAloneFlag) {

    // With true this writes: <?xml version="1.0" standalone="yes" ?>. No encoding is declared.
    _s.append("<?xml version=\"1.0\" standalone=\"");
    _s.append(
        (standAloneFlag ? "yes" : "no")
            + "\" ?>");
  }

  /**
   * This method is used to start the tag of the element to be added.
   * The end tag is expected to be closed at at some point.
   *
   * @param name of the element to add.
   */
  public void startElement(String name) {
    // Unlike openStartElement, the tag is closed at once, so no attributes can be added.
    _s.append(lb);
    _appendNameSpace();
    _s.append(name);
    _s.append(rb);
    _eNames.push(name);
  }

  /**
   * This method indents and starts the tag of the element to be added.
   * The end tag is expected to be closed at at some point.
   *
   * @param name of the element to add.
   */
  public void startElementIndent(String name) {
    indent();
    startElement(name);

  }

  /**
   * This method returns the entire string stream of this WriterBuffer.
   *
   * @return The entire stream
   */
  public String toString() {
    return _s.toString();
  }

  /**
   * This is an inner simple class that is a StringStack. It is used to check the end
   * element calls. The interface is similar to that of the Java Platform Stack class:
   *     Stack.empty(), Stack.peek(), Stack.pop(), Stack.push()
   */
  private final class StringStack {

    private Stack _s;

    StringStack() {
      super();
      _s = new Stack();
    }

    public boolean empty() {
      return _s.empty();
    }

    public String peek() {
      return (String) _s.peek();
    }

    /**
     * An empty stack returns a placeholder string instead of throwing, unlike pop(String) below.
     */
    public String pop() {
      if (!_s.empty())
        return (String) _s.pop();
      else
        return "empty element stack";
    }

    /**
     * Pops the top name and prints a message if it differs from compareString.
     */
    public String pop(String compareString) {
      String top = (String) _s.pop();
      if (!compareString.equals(top))
        System.out.println("Stack failure- top: " + top + " should be: " + compareString);
      return top;
    }

    public String push(String item) {
      return (String) _s.push(item);
    }
  }
}
