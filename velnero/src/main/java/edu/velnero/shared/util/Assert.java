package edu.velnero.shared.util;

/**
 * Assert holds checks that throw an unchecked exception when a condition
 * the code relies on does not hold.  Unlike the assert keyword, the
 * argument is always evaluated.
 */
public final class Assert {

  private Assert() {
  }

  public static void notFalse(boolean condition) {
    if (!condition) {
      throw new IllegalStateException("Assertion failed: condition is false");
    }
  }

  public static void notNull(Object object) {
    if (object == null) {
      throw new IllegalStateException("Assertion failed: object is null");
    }
  }

}
