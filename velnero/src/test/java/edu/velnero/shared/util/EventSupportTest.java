/*
 * Checks that fireEvent picks the listener method by its name string and hands it the event, using
 * an anonymous Listener that records each call, with the event's source, in a list the final
 * assertion compares.
 */
package edu.velnero.shared.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

/**
 * EventSupport calls the listener method of the given name, once on each
 * listener.
 */
public class EventSupportTest {

  public interface Listener extends EventListener {
    void opened(EventObject evt);
    void closed(EventObject evt);
  }

  @Test
  public void callsListenersByMethodName() {
    final List calls = new ArrayList();
    Listener listener = new Listener() {
      public void opened(EventObject evt) {
        calls.add("opened " + evt.getSource());
      }
      public void closed(EventObject evt) {
        calls.add("closed " + evt.getSource());
      }
    };
    EventSupport support = new EventSupport(Listener.class, EventObject.class);
    support.addListener(listener);
    // The second add of the same listener must not make it fire twice, since the expected list
    // holds each event once.
    support.addListener(listener);

    support.fireEvent(new EventObject("a"), "closed");
    support.fireEvent(new EventObject("b"), "opened");
    // One removal is enough to stop all calls, so the event with source c leaves no entry.
    support.removeListener(listener);
    support.fireEvent(new EventObject("c"), "opened");

    assertEquals(List.of("closed a", "opened b"), calls);
  }

}
