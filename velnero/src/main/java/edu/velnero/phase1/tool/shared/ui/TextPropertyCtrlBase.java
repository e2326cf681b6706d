/*
 * Binds a String property of a node to a text component in both directions: document edits flow
 * through updateProperty to the subclass's setProperty, and property change events from the node
 * flow through updateComponent to getProperty. Each direction detaches the opposite listener while
 * it writes, so an update does not bounce back as a second update. Subclasses supply the
 * PropertyCtrlSupport that holds the getter and setter methods, plus the actual read and write.
 * edit switches the bound node; a null node empties and disables the component.
 */
package edu.velnero.phase1.tool.shared.ui;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.shared.gui.text.AbstractDocumentListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Controls a String property represented using a JTextComponent.
 *
 * @see edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl
 */
public abstract class TextPropertyCtrlBase {

  /**
   * Null until edit is called, or after edit(null); in that state updateProperty does nothing and
   * updateComponent clears the text.
   */
  private IP1Node            _p1Node;
  private String             _propertyName;
  private Class              _p1NodeClass;
  private JTextComponent     _textComp;
  /**
   * Created on first use by getPropertyCtrlSupport rather than in the constructor, so the
   * subclass's createPropertyCtrlSupport runs only after the subclass is fully constructed.
   */
  private PropertyCtrlSupport _pcs;
  private PropertyChangeListener _propListener;
  private DocumentListener   _docListener;

  public TextPropertyCtrlBase(final Class p1NodeCls,
                              final String property,
                              final JTextComponent txtComp)
  {
    _p1NodeClass  = p1NodeCls;
    _propertyName = property;
    _textComp     = txtComp;
    _propListener = new PropChangeListener();
    _docListener  = new DocListener();
    // Installed at once, so typing before any edit call reaches updateProperty, which returns
    // early while the node is null.
    _textComp.getDocument().addDocumentListener(_docListener);
  }

  /**
   * Detaching the document listener keeps this programmatic setText from reaching DocListener and
   * writing the same text back into the property.
   */
  private void _setText(String text) {
    // Make sure to unregister the doc listeners to break the circular update
    _textComp.getDocument().removeDocumentListener(_docListener);
    _textComp.setText(text);
    // Don't forget to add it back in when done.
    _textComp.getDocument().addDocumentListener(_docListener);
  }

  abstract protected PropertyCtrlSupport createPropertyCtrlSupport(
          Class p1NodeCls, String property);

  public final void edit(IP1Node p1Node) throws IllegalArgumentException {
    // A null node is allowed; a non-null node must be an instance of the class given to the
    // constructor.
    if (p1Node != null && !_p1NodeClass.isInstance(p1Node)) {
      final String eMess = "Excpected a " + _p1NodeClass.getName() +
                           " instance, but got a " +
                           p1Node.getClass().getName();
      throw new IllegalArgumentException(eMess);
    }

    // Remove ourselves as listeners from the old node
    if (_p1Node != null)
      _p1Node.removePropertyChangeListener(_propertyName, _propListener);

    // Now make sure we listen to the new node
    this._p1Node = p1Node;
    if (_p1Node != null) {
      _p1Node.addPropertyChangeListener(_propertyName, _propListener);
    }

    updateComponent();
    // Moves the caret to the start so text for the new node is shown from its beginning; position
    // 0 is valid even for empty text.
    _textComp.setCaretPosition(0);
  }

  abstract protected String getProperty(IP1Node p1Node) throws Exception;

  public final PropertyCtrlSupport getPropertyCtrlSupport() {
    if (_pcs == null)
      _pcs = createPropertyCtrlSupport(this._p1NodeClass, this._propertyName);
    return _pcs;
  }

  class PropChangeListener implements PropertyChangeListener {
    public void propertyChange(final PropertyChangeEvent pce) {
      updateComponent();
    }
  }

  abstract protected void setProperty(IP1Node p1Node, String val)
      throws Exception;

  /**
   * If the getter is missing or getProperty throws, the component shows an empty string.
   */
  public final void updateComponent() {
    if (_p1Node == null) {
      _setText("");
      _textComp.setEnabled(false);
      return;
    }
    _textComp.setEnabled(true);
    String        val = "";
    PropertyCtrlSupport pcs = getPropertyCtrlSupport();
    if (pcs.getGetMethod() != null) {
      try {
        val = getProperty(_p1Node);
      } catch (Exception e) { }
    }
    _setText(val);
  }

  final public void updateProperty(final String value) {
    if (_p1Node == null) return;
    // Without a setter the property is read-only: typing changes the text component but never the
    // node.
    Method mthd = getPropertyCtrlSupport().getSetMethod();
    if (mthd != null) {
      // Remove the listener while we update to prevent recursion.
      _p1Node.removePropertyChangeListener(_propertyName, _propListener);
      try {
        setProperty(_p1Node, value);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        _p1Node.addPropertyChangeListener(_propertyName, _propListener);
      }
    }
  }

  /**
   * Every text change is passed on whole, so each edit writes the full current text to the
   * property.
   */
  class DocListener extends AbstractDocumentListener {
    public void textChanged(DocumentEvent de, String content) {
      updateProperty(content);
    }
  }
}
