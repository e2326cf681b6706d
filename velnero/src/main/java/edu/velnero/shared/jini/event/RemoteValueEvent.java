package edu.velnero.shared.jini.event;

import java.rmi.MarshalledObject;

import net.jini.core.event.RemoteEvent;

/**
 * A remote event that carries a value, which must be serializable to
 * travel.
 */
public class RemoteValueEvent extends RemoteEvent {

    private Object _value;

    public RemoteValueEvent(Object src, long eventID, long seqNum, MarshalledObject handback,
                            Object value) {
        super(src, eventID, seqNum, handback);
        _value = value;
    }

    public Object getValue() {
        return _value;
    }
}
