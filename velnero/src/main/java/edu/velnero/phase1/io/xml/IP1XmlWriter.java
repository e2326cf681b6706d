/*
 * Contract for writers that append a constraint or extension to an XmlWriterBuffer under a given
 * tag or refid, and supply a prolog comment for a document.
 */
package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.IP1ObservatoryExtension;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;

public interface IP1XmlWriter {
	public void constraint(XmlWriterBuffer buf, IP1Constraint c, String ctag) throws P1Exception ;
	public void extension(XmlWriterBuffer buf, IP1Extension ext, String refid) throws P1Exception ;
	public String getPrologComment(P1Document p1doc, IP1ObservatoryExtension ext) ;
}
