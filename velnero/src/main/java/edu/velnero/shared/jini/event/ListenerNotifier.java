package edu.velnero.shared.jini.event;

import java.rmi.RemoteException;
import java.util.LinkedList;

import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;

/**
 * This class supports notifying a single RemoteEventListener.
 * It is created with the ListenerRegistration which describes
 * the information required to create the RemoteEvents.
 *
 * <p>To use it, simply create it with a ListenerRegistration object
 * corresponding to the listener, and then call notify every time
 * there is an event to send.  By default, exceptions on the sending
 * of the event are handled with retries.  The retry policy is the
 * RemoteValueEventSenderPolicy set through setPolicy.  If you do not
 * specify a policy it will use the default policy as returned by 
 * RemoteValueEventSenderPolicy.getDefaultPolicy().
 */
final class ListenerNotifier {
    
    private EventSender _eventSender;
    private ListenerRegistration _reg;
    private Object _src;
    private RemoteValueEventSenderPolicy _policy;

    /**
     * Constructs a ListenerNotifier with the given 
     * ListenerRegistration and source.
     */
    ListenerNotifier(ListenerRegistration reg, Object src) {
        _reg= reg;
        _src= src;
    }
    
    /**
     * Checks to see if notification of this listener has stopped.
     *
     * @return true if this listener is done, false otherwise
     */
    synchronized boolean isDone() {
        // stop() nulls both fields, so a stopped notifier reports done from then on.
        if ((_reg == null) || (_src == null)) return true;

        // The sender is created lazily on the first notify, so a notifier with no events yet is
        // not done.
        if (_eventSender == null) return false;
        return _eventSender.isDone();

    }
    
    /**
     * Notifies the listener associated with this object of the given
     * event.
     *
     * @param value any object
     */
    synchronized void notify(Object value) {
        if (isDone()) return;

        if (_eventSender == null) {
            // One sender and one delivery thread per notifier, started on the first event. They
            // run slightly below normal priority so delivery yields to other work.
            this._eventSender= new EventSender(_reg.listener);
            if (_policy != null) {
                _eventSender.setPolicy(_policy);
            }
            Thread eventThread= new Thread(_eventSender);
            eventThread.setPriority(Thread.NORM_PRIORITY - 1);
            eventThread.start();
        }
        
        // seqNum is post-incremented under this lock, so a registration's events are numbered 0,
        // 1, 2, … with no repeats.
        RemoteValueEvent evt= new RemoteValueEvent(_src, _reg.eventID,
                                                   _reg.seqNum++,
                                                   _reg.handback, value);
        _eventSender.addEvent(evt);
    }
    
    /**
     * Sets the policy controlling how the retry logic works.  The
     * default is a policy retuned by RemoteValueEventSenderPolicy.getDefaultPolicy().
     * 
     * @see RemoteValueEventSenderPolicy#getDefaultPolicy
     *
     * @param policy controls the rety logic for the listener
     */
    synchronized void setPolicy(RemoteValueEventSenderPolicy policy) {
        this._policy= policy;
        // If the sender does not exist yet, the policy is held here and passed on when the sender
        // is created.
        if (_eventSender != null) _eventSender.setPolicy(_policy);
    }

    /**
     * Permanently stops notifying the corresponding listener.  The listener
     * will be dropped and not sent any future notifications.
     */
    synchronized void stop() {
        if (_eventSender != null) {
            // Wakes the sender thread so that it leaves run() and drops its listener.
            _eventSender.stop();
            _eventSender= null;
        }
        _reg= null;
        _src= null;
    }

    private class EventSender implements Runnable {
        private RemoteEventListener _listener;
        private RemoteValueEventSenderPolicy _policy;
        private int _failureCount;
        private boolean _done;
        private LinkedList _eventQ;

        EventSender(RemoteEventListener listener) {
            this._listener= listener;
        }
        
        private synchronized RemoteValueEvent _fetchNextEvent() {
            // Sleeps on this sender's monitor, and both addEvent and stop notify it. It returns
            // null only when stopped with nothing queued.
            while ((_eventQ == null) || (_eventQ.size() == 0)) {
                if (_done) {
                    return null; // we're done
                }

                try {
                    this.wait();
                } catch (Exception ex) {}
            }
            RemoteValueEvent evt= null;
            if (!_done) {
                // Backlog check before removal. With a limit of 100 and 100 events queued, the
                // whole listener is dropped, not just one event.
                if (_eventQ.size() < getPolicy().getEventQueueLimit()) {
                    evt= (RemoteValueEvent) _eventQ.removeFirst();
                } else {
                    System.out.println("CLIENT GETTING BEHIND, REMOVING IT");
                    System.out.println("\t" + _listener);
                    // This resolves to EventSender.stop. It marks the sender done, so the
                    // notifier's isDone also turns true.
                    stop();
                }
            }
            return evt;
        }

        private void _notify(RemoteValueEvent evt) {
            // Keep trying until the event is sent, the resend limit
            // is reached, or this sender is done.
            boolean sent= false;
            int resends= 0;

            // Runs without holding the sender lock, so addEvent can keep queuing while a send is
            // being retried.
            while (!sent && !isDone()) {
                try {
                    _listener.notify(evt);
                    sent= true;
                    _failureCount= 0; 
                } catch (UnknownEventException ex) {
                    System.err.println("Unknown event exeception sending "
                                       + "to: " + _listener);
                    // The listener rejected the event, so it is stopped for good and the loop ends
                    // through isDone.
                    stop();
                } catch (RemoteException ex) {
                    System.err.println("Problem sending event to: "
                                       + _listener);
                    RemoteValueEventSenderPolicy policy= getPolicy();

                    // A resend limit of 3 allows up to 4 attempts for one event.
                    if (resends >= policy.getResendLimit()) {
                        System.err.println("Giving up on this event.");
                        break;
                    }

                    resends++;
                    // setup some random time to wait
                    long min= policy.getMinResendDelay();
                    // A uniform delay between min and max. For example, min 1000, max 5000 and
                    // random 0.25 give 2000 ms.
                    long delay= Math.round((policy.getMaxResendDelay()
                                            - min) * Math.random()) + min;
                    System.err.println("Will wait " + delay 
                                       + " (ms) and retry.");

                    try {
                        Thread.sleep(delay);
                    } catch (Exception ie) {
                    }

                }
            }
            if (sent) {
                _failureCount= 0;
            }
            else if (!isDone()) {
                // Counts consecutive events that were given up on. Any successful send resets the
                // count to 0.
                _failureCount++; 
                if (_failureCount >= getPolicy().getFailureLimit()) {
                    System.out.println(_listener.toString() 
                                       + " not responding, removing");
                    stop();
                }
            }
        }
        
        synchronized void addEvent(RemoteValueEvent evt) {
            if (_done) return;

            if (_eventQ == null) _eventQ= new LinkedList();
            _eventQ.addLast(evt);
            this.notify();
        }
        
        RemoteValueEventSenderPolicy getPolicy() {
            RemoteValueEventSenderPolicy policy= _policy;
            if (policy == null) 
                policy= RemoteValueEventSenderPolicy.getDefaultPolicy();
            return policy;
        }

        synchronized boolean isDone() {
            return _done;
        }

        public void run() {
            while (!isDone()) {
                RemoteValueEvent evt= _fetchNextEvent();
                if (evt != null) _notify(evt);
            }
            // Drops the listener reference once the thread exits.
            _listener= null;
        }
        
        void setPolicy(RemoteValueEventSenderPolicy policy) {
            _policy= policy;
        }

        synchronized void stop() {
            if (_done) return;
            _done= true;
            // _eventQ is non-null here because notify() always calls addEvent right after creating
            // the sender. The _done guard keeps a second stop from reaching this line.
            _eventQ.clear();
            _eventQ= null;
            this.notify(); // just in case we're waiting
        }
        
    }
    
}
