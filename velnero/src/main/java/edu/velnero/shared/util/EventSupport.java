package edu.velnero.shared.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * EventSupport keeps the listeners of one listener interface and fires
 * events to them by calling the listener method of a given name, which
 * takes the event class as its only argument.
 */
public class EventSupport {

  private Class _listenerClass;
  private Class _eventClass;
  private List _listeners = new ArrayList();

  public EventSupport(Class listenerClass, Class eventClass) {
    _listenerClass = listenerClass;
    _eventClass    = eventClass;
  }

  /**
   * Adds the listener, unless it is already there.
   */
  public synchronized void addListener(EventListener listener) {
    if (!_listeners.contains(listener)) {
      _listeners.add(listener);
    }
  }

  public synchronized void removeListener(EventListener listener) {
    _listeners.remove(listener);
  }

  public synchronized void removeAllListeners() {
    _listeners.clear();
  }

  /**
   * Calls the method methodName of the listener interface with evt on each
   * listener, in the caller's thread.  The listeners are those present
   * when the call starts, so a listener may add or remove listeners while
   * it is notified.
   */
  public void fireEvent(EventObject evt, String methodName) {
    Object[] listeners;
    synchronized (this) {
      if (_listeners.isEmpty()) {
        return;
      }
      listeners = _listeners.toArray();
    }

    Method method;
    try {
      method = _listenerClass.getMethod(methodName, new Class[] { _eventClass });
    } catch (NoSuchMethodException ex) {
      throw new IllegalArgumentException(_listenerClass.getName() +
                                         " has no method " + methodName);
    }

    Object[] args = new Object[] { evt };
    for (int i = 0; i < listeners.length; ++i) {
      try {
        method.invoke(listeners[i], args);
      } catch (IllegalAccessException ex) {
        throw new IllegalStateException(ex.toString());
      } catch (InvocationTargetException ex) {
        Throwable t = ex.getTargetException();
        if (t instanceof RuntimeException) {
          throw (RuntimeException) t;
        }
        if (t instanceof Error) {
          throw (Error) t;
        }
        throw new RuntimeException(t);
      }
    }
  }

}
