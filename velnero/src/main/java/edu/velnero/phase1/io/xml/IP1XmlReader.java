/*
 * Contract for readers that build constraint and extension model objects from DOM nodes and report
 * an observatory id.
 */
package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.P1Exception;

import org.w3c.dom.Node;

public interface IP1XmlReader {
	public IP1Constraint constraint(Node node, String refid, String type) throws P1Exception ;

	public IP1Extension extension(Node node, String obsid) throws P1Exception ;

	public String getObservatoryID();
	
}
