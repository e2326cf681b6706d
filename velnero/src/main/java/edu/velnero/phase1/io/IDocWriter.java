/*
 * Contract for writers that render a model document's given observatories to a byte stream or a
 * character writer, with a switch for named features.
 */
package edu.velnero.phase1.io;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;

import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

/** 
 * This is the interface class for document writers.
 */
public interface IDocWriter 
{
    public boolean setFeature(String feature_id, boolean state);

    public boolean writeDocument(P1Document doc, List observatories, OutputStream os) 
	throws P1Exception;

    public boolean writeDocument(P1Document doc, List observatories, Writer w) 
	throws P1Exception;
}
