package edu.velnero.phase1.io;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;

import java.io.Reader;

/** 
 * This is the interface class for document readers.
 */
public interface IDocReader 
{
    /**
     * Converts the whole character stream into one P1Document. Failures are declared as
     * P1Exception.
     */
    public P1Document readDocument(Reader r) throws P1Exception;
}
