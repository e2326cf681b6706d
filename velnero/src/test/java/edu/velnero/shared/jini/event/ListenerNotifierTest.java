/*
 * Drives ListenerNotifier with a listener that throws RemoteException for a set number of calls
 * and then records the event's value. A short policy lets one event be retried within
 * milliseconds. _waitFor polls the listener's call count for about two seconds at most and then
 * pauses, so the test reads the outcome only after the notifier has had time to act.
 */
package edu.velnero.shared.jini.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.junit.Test;

/**
 * ListenerNotifier sends an event again as its policy allows, and drops a
 * listener that keeps failing.
 */
public class ListenerNotifierTest {

    /**
     * Fails the first calls, then takes the events.
     */
    static class Listener implements RemoteEventListener {
        /**
         * Atomic because the notifier calls in on its own thread while the test thread polls the
         * count; value is volatile for the same reason.
         */
        final AtomicInteger calls = new AtomicInteger();
        final int failures;
        volatile Object value;

        Listener(int failures) {
            this.failures = failures;
        }

        public void notify(RemoteEvent e) throws RemoteException {
            // Every call is counted, failed ones included; with failures = 2, calls 1 and 2 throw
            // and call 3 succeeds.
            if (calls.incrementAndGet() <= failures) {
                throw new RemoteException("not now");
            }
            value = ((RemoteValueEvent) e).getValue();
        }
    }

    private static ListenerNotifier _notifier(Listener listener) {
        // The registration wraps the listener with a null second argument.
        ListenerNotifier n = new ListenerNotifier(new ListenerRegistration(listener, null), "source");
        // Two resends, 1 to 5 ms apart; one event given up on drops the listener.
        n.setPolicy(new RemoteValueEventSenderPolicy(100, 2, 1, 5, 1));
        return n;
    }

    private static void _waitFor(ListenerNotifier n, Listener l, int calls) throws Exception {
        // Polls every 10 ms, for 200 rounds at most, until the listener has seen the wanted number
        // of calls.
        for (int i = 0; i < 200 && l.calls.get() < calls; ++i) {
            Thread.sleep(10);
        }
        // The extra pause lets a call beyond the expected count happen, so the exact count
        // asserted afterwards would catch it.
        Thread.sleep(50);
    }

    @Test
    public void eventsAreResentWithinTheLimitAndAFailingListenerIsDropped() throws Exception {
        Listener patient = new Listener(2);
        ListenerNotifier n = _notifier(patient);
        n.notify("hello");
        _waitFor(n, patient, 3);
        assertEquals("hello", patient.value);
        // One first try plus two resends makes exactly three calls.
        assertEquals(3, patient.calls.get());
        assertTrue(!n.isDone());
        n.stop();

        // MAX_VALUE makes every call fail: after the first try and two resends, three calls in
        // all, the event is given up and the notifier reports itself done.
        Listener broken = new Listener(Integer.MAX_VALUE);
        n = _notifier(broken);
        n.notify("lost");
        _waitFor(n, broken, 3);
        assertEquals(3, broken.calls.get());
        assertTrue(n.isDone());
    }
}
