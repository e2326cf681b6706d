package edu.velnero.phase1.model;

import java.io.PrintStream;

/**
 * An interface that must be implemented by an XML extension
 * to support print formatting and viewing.
 * <p>A document is printed to a given PrintStream
 * according to the following process:<ol>
 * <li>The various sections of the document are printed in the order
 *  observing, scheduling, jointProposal,
 *  classical, queue, and extensions.
 *  The extension to the XML is printed in the extensions section
 *  by invoking the methods <code>extension()</code> and
 *  <code>constraint()</code>.</li>
 * <li>A document text listing all properties of the XSD is printed,
 *  in an order based on the XSD.</li>
 * </ol>
 */
public interface IP1ExtPrinter {

    /**
     * Print the extension object.
     * @param strm Stream to print to.
     * @param extn Extension to be printed.
     * @param indent A prefix that may be used at the beginning of all lines
     *  to indent the extension for nice formatting.
     */
    public void extension(final PrintStream strm,
                          final IP1Extension extn,
                          final String indent);

    /**
     * Print the constraint object.
     * @param strm Stream to print to.
     * @param c Constraint to be printed.
     * @param indent A prefix that may be used at the beginning of all lines
     *  to indent the extension for nice formatting.
     */
    public void constraint(final PrintStream strm,
                           final IP1Constraint c,
                           final String indent);

}
