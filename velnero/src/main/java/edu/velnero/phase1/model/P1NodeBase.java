package edu.velnero.phase1.model;

import edu.velnero.shared.util.Assert;
import edu.velnero.shared.util.EventSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Base for model tree nodes: lazily created property-change and composite-change listener support,
 * plus a link to the parent node. Composite events travel up the parent chain.
 */
public class P1NodeBase implements IP1Node
{
	// the transient support for property change listeners,
	// constructed as needed
	private transient PropertyChangeSupport _pcSupport;
	// support for composite change listeners
	private transient EventSupport _compositeEventSupport;
	// this node's parent
	private IP1Node _parentNode;

	/**
	* Constructor for P1NodeBase.
	* No parent is associated with this node.
	*/
	protected P1NodeBase()
	{
		super();
	}

	protected P1NodeBase(IP1Node parentNode) 
	{
		_parentNode = parentNode;
	}
	
	public void	addCompositeChangeListener(IP1CompositeChangeListener listener)
	{
		getCompositeEventSupport().addListener(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propName, 
		PropertyChangeListener listener)
	{
		getPropertyChangeSupport().addPropertyChangeListener(propName, 
			listener);
	}

	protected Object clone()
		throws CloneNotSupportedException
	{
		// Clone in the super
		P1NodeBase clone = (P1NodeBase) super.clone();

		// Drop the listener supports and the parent link; the parent is re-wired as necessary
		clone._pcSupport = null;
		clone._compositeEventSupport = null;
		clone._parentNode = null;

		return clone;
	}

	/**
	 * To support composite events consistently
	 * we require that classes use this method
	 * to fire composite events.
	 * <p>
	 * When this method is called, the composite change
	 * event is fired and then passed along to the next
	 * parent in a chain.
	 * <p>
	 * A container class should subclass this
	 * class if it wants to register any listeners or 
	 * keep the parent relation.
	 */
	protected void fireCompositeChange(P1CompositeChangeEvent event)
	{
		// The same event object travels up the chain. Each level stamps itself as container source
		// before notifying its own listeners.
		event.setContainerSource(this);
		getCompositeEventSupport().fireEvent(event, "compositeChange");
		// Only a P1NodeBase parent passes the event on. A null parent, or any other IP1Node, ends
		// the chain.
		if(_parentNode != null && _parentNode instanceof P1NodeBase) {
			((P1NodeBase)_parentNode).fireCompositeChange(event);
		}
	}

	/**
	 * To support property change events consistently
	 * we require that classes use this method
	 * to fire property change events.
	 * <p>
	 * When this method is called, one or two
	 * events are fired: a property change event and a composite
	 * change event.  The property change event will combine
	 * the property name, old and new values into an anonymous
	 * instance of PropertyChangeEvent.  The composite change event
	 * is a little more tricky in that it doesn't know anything
	 * about the old and new values, just the property name.
	 * <p>
	 * A container class should subclass this
	 * class if it wants to use its 
	 * own property change support.
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
		Object newValue)
	{
		// The property event fires first, then the composite event, which bubbles to every
		// ancestor.
		getPropertyChangeSupport().firePropertyChange(propertyName, 
			oldValue, newValue);
		// since we are a container, we need to fire a composite change
		fireCompositeChange(new P1CompositeChangeEvent(this, propertyName));
	}

	/**
	 * Get the composite event support, creating it
	 * if necessary.
	 */
	protected final EventSupport getCompositeEventSupport()
	{
		if (_compositeEventSupport == null)
		{
			_compositeEventSupport = new EventSupport(
				IP1CompositeChangeListener.class,
				P1CompositeChangeEvent.class);
		}
		return _compositeEventSupport;
	}

	public IP1Node getParent()
	{
		return _parentNode;
	}

	/**
	 * Get the property change support, creating it
	 * if necessary.
	 */
	protected final PropertyChangeSupport getPropertyChangeSupport()
	{
		if (_pcSupport == null)
		{
			_pcSupport = new PropertyChangeSupport(this);
		}
		return _pcSupport;
	}

	public void	removeCompositeChangeListener(IP1CompositeChangeListener listener)
	{
		getCompositeEventSupport().removeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertyChangeSupport().removePropertyChangeListener(listener);	
	}

	public void removePropertyChangeListener(String propName, 
		PropertyChangeListener listener)
	{
		getPropertyChangeSupport().removePropertyChangeListener(propName, 
			listener);	
	}

	protected void setChildrensParent(List childList, boolean assertOriginal)
	{
		int size = childList.size();
		for (int ii = 0; ii < size; ++ii)
		{
			// Every element must be a P1NodeBase, otherwise the cast throws ClassCastException.
			setChildsParent((P1NodeBase) childList.get(ii), assertOriginal);
		}
	}

	protected void setChildsParent(P1NodeBase childObj, boolean assertOriginal)
	{
		// With assertOriginal set, the child must be unparented or already ours, so a node is not
		// silently moved from another parent.
		if (assertOriginal)
		{
			IP1Node parent = childObj.getParent();
			Assert.notFalse(parent == null || parent == this);
		}
		childObj.setParent(this);
	}

	/**
	 * Only sets the link; no events are fired.
	 */
	protected void setParent(IP1Node newParent)
	{
		_parentNode = newParent; 
	}
}
