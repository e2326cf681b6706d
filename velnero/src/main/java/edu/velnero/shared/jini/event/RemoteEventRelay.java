package edu.velnero.shared.jini.event;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

/**
 * Forwards notification of <code>RemoteEvent</code>s occurring
 * remotely to <code>LocalRemoteEventListeners</code> registered with
 * it.
 * 
 * @see edu.velnero.shared.jini.event.LocalRemoteEventListener
 */
public class RemoteEventRelay extends UnicastRemoteObject 
    implements RemoteEventListener {
    
    /*
     * This relay  enables LocalRemoteEventListeners register to an
     * instance of this class, and be notified locally by receiving
     * notification of remote events.  The externally registered
     * events are sent in the AWT Event thread on its remote receipt.
     */

    // The events are forwarded to all of LocalRemoteEventListeners.
    // it is copied to prevent concurrent modification.
    private List _listeners;
    
    
    /**
     * Create an instance with no LocalRemoteEventListeners.
     *
     * @exception RemoteException if the object cannot be exported
     */
    public RemoteEventRelay() throws RemoteException {
    }

    /**
     * Creates and instance with one LocalRemoteEventListener.
     *
     * @exception RemoteException if the object cannot be exported
     */
    public RemoteEventRelay(LocalRemoteEventListener listener) 
                                          throws RemoteException {
        // The UnicastRemoteObject super constructor has already exported this object before the
        // listener is added.
        addLocalRemoteEventListener(listener);
    }

    /**
     * Returns a copy of the list of LocalRemoteEventListeners for this object.
     *
     * @return copy of list of LocalRemoteEventListeners or 
     *         <code>null</code> if no listeners are registered
     */
    private synchronized List _copyListeners() {
        List copy= null;
        
        if ((_listeners != null) && (_listeners.size() > 0)) {
            // A shallow copy taken under the lock. Adds and removes during dispatch do not affect
            // the pass in progress and cannot cause ConcurrentModificationException.
            copy= (List) ((ArrayList) _listeners).clone();
        }
        return copy;
    }

    private List _getListenerList() {
        if (_listeners == null) _listeners= new ArrayList();
        return _listeners;
    }
        
    /**
     * Forwards the RemoteEvent to all LocalRemoteEventListeners in the
     * AWT Event thread.
     */
    final void _notify(RemoteEvent ev) {
    
        // Copy list in one thread so it is safe to iterate over it.
        List listeners= _copyListeners();
        // Null means no listeners are registered.
        if (listeners == null) return;

        for(Iterator ii= listeners.iterator(); ii.hasNext();) {
            
            LocalRemoteEventListener listener= 
                (LocalRemoteEventListener) ii.next();
            // A listener that throws skips the remaining listeners for this event.
            listener.notify(ev);
        }
    }
    
    /**
     * Adds LocalRemoteEventListener to this object so that it will be
     * notified whenever remote event is forwarded to it.
     *
     * @param listener LocalRemoteEventListener to register
     */
    public synchronized void addLocalRemoteEventListener(LocalRemoteEventListener listener) {
        // A listener equal to one already registered is ignored, so each is notified once per
        // event.
        if (_getListenerList().contains(listener)) return;
        
        _getListenerList().add(listener);
        
    }
    /**
     * Implementation of RemoteEventListener notify method.  Sends
     * remote event notification further to locally registered
     * LocalRemoteEventListeners in the AWT Event thread.
     *
     * @param ev RemoteEvent to flow through to listeners
     */
    public void notify(RemoteEvent ev) {
    	// The anonymous Runnable can only capture a final local.
    	final RemoteEvent event = ev;
        
        Runnable sendAction= new Runnable() {
                public void run() {
                    _notify(event);
                }
            };
        // Returns to the remote caller at once. Delivery happens later on the AWT event thread, in
        // the order the events arrived, and listener exceptions never reach the caller.
        SwingUtilities.invokeLater(sendAction);
    }

    /**
     * Removes the given <code>LocalRemoteEventListener</code> 
     * from the list of listeners associated with this object.
     *
     * @param listener LocalRemoteEventListener to remove
     */
    public synchronized void removeLocalRemoteEventListener(LocalRemoteEventListener listener) {
        
        if (_listeners == null) return;

        int index= _getListenerList().indexOf(listener);
        if (index >= 0) {
            _getListenerList().remove(index);
        
            // An empty list goes back to null, matching the null that _copyListeners returns when
            // there are no listeners.
            if (_listeners.size() == 0) _listeners= null;
        }
    }

}
