package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Controls a List property represented using a JTextComponent.
 * <p>
 * Delimiters may be used to seperate the items in the text field.
 */
public class TextListPropertyCtrlBase {
  /**
   * These argument arrays are reused on every reflective call. Because setArgs is overwritten on
   * each set, setProperty must not run from two threads at once.
   */
  private final Object[] getArgs = new Object[0];
  private final Object[] setArgs = new Object[1];
  private IP1Node            _p1Node;
  private String             _propertyName;
  private Class              _p1NodeClass;
  private JTextComponent     _textComp;
  private PropertyCtrlSupport _pcs;
  private PropertyChangeListener _propListener;
  private DocumentListener   _docListener;
  public static final String DEFAULT_DELIMETERS = "\n";
  private String             _delimiters        = DEFAULT_DELIMETERS;

  public TextListPropertyCtrlBase(final Class p1NodeCls,
                                  final String property,
                                  final JTextComponent txtComp)
  {
    _p1NodeClass  = p1NodeCls;
    _propertyName = property;
    _textComp     = txtComp;
    _propListener = new PropChangeListener();
    _docListener  = new DocListener();
    // The document listener is active from construction. Edits made before edit() are ignored,
    // because updateProperty returns early while no node is set.
    _textComp.getDocument().addDocumentListener(_docListener);
  }

  protected PropertyCtrlSupport createPropertyCtrlSupport(final Class p1NodeCls,
                                                          final String property)
  {
    return new PropertyCtrlSupport(p1NodeCls, property, List.class);
  }

  public final void edit(final IP1Node p1Node) throws IllegalArgumentException
  {
    // A null node is never accepted here, since isInstance(null) is false.
    if (!_p1NodeClass.isInstance(p1Node)) {
      final String eMess = "Excpected a " + _p1NodeClass.getName() +
                           " instance, but got a " +
                           (p1Node == null ? "null" : p1Node.getClass().getName());
      throw new IllegalArgumentException(eMess);
    }

    // Remove ourselves as listeners from the old node
    if (_p1Node != null)
      _p1Node.removePropertyChangeListener(_propertyName, _propListener);

    // Now make sure we listen to the new node
    this._p1Node = p1Node;
    this._p1Node.addPropertyChangeListener(_propertyName, _propListener);

    updateComponent();
  }

  /**
   * Gets the delimeters used to seperate elements in the list.
   */
  public String getDelimiters() {
    return this._delimiters;
  }

  protected List getProperty(final IP1Node p1Node) throws Exception {
    final PropertyCtrlSupport pcs = getPropertyCtrlSupport();

    List val = new ArrayList();
    Method mthd = pcs.getGetMethod();
    // With no getter, the property reads as an empty list.
    if (mthd != null) val = (List) mthd.invoke(p1Node, getArgs);

    return val;
  }

  public final PropertyCtrlSupport getPropertyCtrlSupport() {
    // The support object is created lazily rather than in the constructor, so an overriding
    // createPropertyCtrlSupport runs after the subclass's own fields are set.
    if (_pcs == null)
      _pcs = createPropertyCtrlSupport(this._p1NodeClass, this._propertyName);
    return _pcs;
  }

  /**
   * List objects packer
   *
   * @param list List of Strings
   */
  protected String packString(final List list) {
    String ret = new String();
    // Only take the first delimiter
    final String delim = this.getDelimiters().length() > 0 ? this.getDelimiters().substring(0, 1) : "";

    final Iterator i = list.iterator();
    while (i.hasNext()) {
      String s = (String) i.next();
      ret += s;
      if (i.hasNext()) {
        // We only do this if there is more to come
        ret += delim;
        // If the delimiter is not the default newline, add a separating space
        if (!delim.equals(DEFAULT_DELIMETERS))
          ret += " "; // Space inserted for looks only
      }
    }

    return ret;
  }

  protected List parseString(final String str) {
    // Parse the string
    final StringTokenizer strPrsr = new StringTokenizer(str, getDelimiters());
    final List            expIn   = new ArrayList();
    while (strPrsr.hasMoreElements()) {
      String tok = strPrsr.nextToken();
      // Drop the separating space that packString adds after a non-newline delimiter
      if (!expIn.isEmpty() && tok.startsWith(" ") && !getDelimiters().startsWith(DEFAULT_DELIMETERS))
        tok = tok.substring(1);
      expIn.add(tok);
    }
    return expIn;
  }

  class PropChangeListener implements PropertyChangeListener {
    public void propertyChange(final PropertyChangeEvent pce) {
      updateComponent();
    }
  }

  /**
   * Add the delimeter used to delimit input text elements. If more than one
   * delimeter is added, behavior is undefined
   */
  public void setDelimiters(String delimeters) {
    if (delimeters == null)
      delimeters = new String();

    // A null argument is stored as an empty string.
    this._delimiters = new String(delimeters);
  }

  protected void setProperty(final IP1Node p1Node, final List val)
          throws Exception {
    Method mthd = getPropertyCtrlSupport().getSetMethod();
    if (mthd != null) {
      setArgs[0] = val;
      mthd.invoke(p1Node, setArgs);
    }
  }

  public final void updateComponent() {
    if (_p1Node == null) return;

    List        val = new ArrayList();
    PropertyCtrlSupport pcs = getPropertyCtrlSupport();
    if (pcs.getGetMethod() != null) {
      try {
        val = getProperty(_p1Node);
      } catch (Exception e) { }
    }

    // Make sure to unregister the doc listeners to break the circular update
    _textComp.getDocument().removeDocumentListener(_docListener);
     _textComp.setText(packString(val));
    // Don't forget to add it back in when done.
     _textComp.getDocument().addDocumentListener(_docListener);
  }

  final public void updateProperty(final String value) {
    if (_p1Node == null) return;
    Method mthd = getPropertyCtrlSupport().getSetMethod();
    if (mthd != null) {
      // Remove the listener while we update to prevent recursion.
      _p1Node.removePropertyChangeListener(_propertyName, _propListener);
      try {
        setProperty(_p1Node, parseString(value));
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        _p1Node.addPropertyChangeListener(_propertyName, _propListener);
      }
    }
  }

  class DocListener implements DocumentListener {
    void handleEvent(final DocumentEvent de) {
      Document doc = de.getDocument();
      int len = doc.getLength();
      try {
        // The whole document is re-parsed and written on every insertion or removal, not just the
        // part that changed.
        updateProperty(doc.getText(0, len));
      } catch (BadLocationException ble) { }
    }

    /**
     * Attribute-only changes do not alter the text, so they are ignored.
     */
    public void changedUpdate(final DocumentEvent de) { }
    public void insertUpdate(final DocumentEvent de)  { handleEvent(de); }
    public void removeUpdate(final DocumentEvent de)  { handleEvent(de); }
  }
}
