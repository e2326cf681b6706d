package edu.velnero.shared.jini.event;

import java.rmi.MarshalledObject;

import net.jini.core.event.RemoteEventListener;

/**
 * This class is constructed when a new listener is registered 
 * and holds together the listener, handback object, and next
 * event id to use when constructing events.
 */
class ListenerRegistration {
    /**
     * Event IDs come from a class-wide counter starting at 0. Sequence numbers restart at 0 for
     * each registration.
     */
    private static long _nextID= 0;
    RemoteEventListener listener;
    MarshalledObject handback;
    long eventID;
    long seqNum;
    
    ListenerRegistration(RemoteEventListener listen, MarshalledObject hback) {
        listener= listen;
        handback= hback;
        eventID= _nextID++;
        seqNum= 0;
    }
    
}
