/*
 * Checked failure type for submission steps; constructors are package-private.
 */
package edu.velnero.phase1.submit;

public class SubmitterException extends Exception {
  SubmitterException() {
    super("An exception occurred during submission.");
  }

  SubmitterException(String _s) {
    super(_s);
  }
}
