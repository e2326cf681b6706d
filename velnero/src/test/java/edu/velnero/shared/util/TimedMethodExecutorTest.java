/*
 * Checks TimedMethodExecutor.invoke, which calls a method by name with the given parameter types
 * and arguments under a time-out that the second case shows to be counted in seconds. A quick call
 * must return the method's value, and a slow one must throw TimeoutException near its limit rather
 * than when the method ends.
 */
package edu.velnero.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A call that returns in time gives its result; one that takes longer than
 * its time-out throws TimeoutException.
 */
public class TimedMethodExecutorTest {

  public static class Target {
    public int sleep(int millis) throws InterruptedException {
      Thread.sleep(millis);
      return millis;
    }
  }

  @Test
  public void returnsResultInTimeAndTimesOutWhenLate() throws Exception {
    Target target = new Target();
    // A 10 ms sleep within a 5 s limit returns normally, and the int result comes back boxed, so
    // it equals 10.
    Object result = TimedMethodExecutor.invoke(target, "sleep", new Class[] { int.class },
                                               new Object[] { 10 }, 5);
    assertEquals(10, result);

    long start = System.currentTimeMillis();
    try {
      // The 20 s sleep overruns a 1 s limit, so control must leave here at about 1 s.
      TimedMethodExecutor.invoke(target, "sleep", new Class[] { int.class },
                                 new Object[] { 20000 }, 1);
      fail("expected a time-out");
    } catch (TimedMethodExecutor.TimeoutException ex) {
      long took = System.currentTimeMillis() - start;
      // The range 900 to 10000 ms allows for scheduling delay but still fails if invoke waited out
      // the whole 20 s sleep.
      if (took < 900 || took > 10000) {
        fail("timed out after " + took + " ms, not about 1 s");
      }
    }
  }

}
