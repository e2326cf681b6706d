/*
 * Turns the investigator part of a parsed XML DOM into model objects. investigators reads one
 * required pi element and any coi elements. pi in turn reads a name, a contact and a site, coi
 * reads a name, a contact and an institution, and site reads its own contact. Each method gathers
 * values in a MapContext under fixed keys and passes its map to the model constructor. A missing
 * required element therefore throws P1Exception with IO_ERR before any object for that element is
 * built.
 */
package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.P1CoInvestigator;
import edu.velnero.phase1.model.P1Contact;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1Investigators;
import edu.velnero.phase1.model.P1PrimaryInvestigator;
import edu.velnero.phase1.model.P1Site;

import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

/**
 * Class that extracts investigator based model objects from Xml DOM nodes
 */
public class DOMInvestigatorsToPhase1 
{
    /**
     * Expects the name element itself, not its parent, and stores the text of its first and last
     * children under FirstName and LastName; either child missing raises IO_ERR.
     */
    private void _addName(Node name_node, MapContext context) throws P1Exception {
	if (!name_node.getNodeName().equals("name")) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser found a name node that is not the proper type.");

	Node kid_node = DOMUtils.findElement(name_node, "first");
	if (kid_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "A name element must have a first name element.");
	context.addProperty("FirstName", DOMUtils.getText(kid_node));
	kid_node = DOMUtils.findElement(name_node, "last");
	if (kid_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "A name element must have a last name element.");
	context.addProperty("LastName", DOMUtils.getText(kid_node));
    }

    /**
     * coI -> |name|contact|institution| + visiting
     */
    public P1CoInvestigator coi(Node context_node) throws P1Exception {
	MapContext context = new MapContext("coi");

	String attr_value = null;

	// Get the visiting field value
	attr_value = DOMUtils.getAttrValue(context_node, "visiting");
	// An absent visiting attribute counts as false, so the Visiting property is set in every case,
	// as a string passed to addBooleanProperty.
	if (attr_value == null) {
	    attr_value = "false";
        }
	context.addBooleanProperty("Visiting", attr_value);

	// Get the name field value
	Node kid_node = DOMUtils.findElement(context_node, "name");
	if (kid_node == null) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A coi element must contain a name element.");
        }
	// _addName receives the child found by name here, so its own node-name check holds for any
	// element found this way.
	_addName(kid_node, context);

	// Get the contact field value
	kid_node = DOMUtils.findElement(context_node, "contact");
	if (kid_node == null) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A coi element must contain a contact element.");
        }
	// The contact is built by contact() on this class and stored as an object, not as text.
	P1Contact proposal_pi_contact = contact(kid_node);
	if (proposal_pi_contact == null) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser failed while converting a coi's contact.");
        }
	context.addProperty("Contact", proposal_pi_contact);

	// Get the institution field value
	kid_node = DOMUtils.findElement(context_node, "institution");
	if (kid_node == null) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR, "A coi element must contain an institution element.");
        }
	context.addProperty("Institution", DOMUtils.getText(kid_node));

	// The object is built only after every required child has been read, so a thrown exception
	// leaves no partly filled P1CoInvestigator.
	return new P1CoInvestigator(context.getMap());
    }

    /**
     * Unlike the other converters, contact declares no exception. Email, phone and fax are all
     * optional and repeatable, and each found element's text is appended under its list key in
     * document order, so a contact element with no children still yields a P1Contact.
     */
    public P1Contact contact(Node context_node) {
	MapContext context = new MapContext("contact");

	List l = null;
	ListIterator i = null;
	Node next_node = null;

	l = DOMUtils.findElements(context_node, "email");
	if (l != null) {
	    i = l.listIterator();
	    while (i.hasNext()) {
		next_node = (Node) i.next();
		context.addListProperty("Email", DOMUtils.getText(next_node));
            }
	}

	l = DOMUtils.findElements(context_node, "phone");
	if (l != null) {
	    i = l.listIterator();
	    while (i.hasNext()) {
		next_node = (Node) i.next();
		context.addListProperty("Phone", DOMUtils.getText(next_node));
            }
	}

	l = DOMUtils.findElements(context_node, "fax");
	if (l != null) {
	    i = l.listIterator();
	    while (i.hasNext()) {
		next_node = (Node) i.next();
		context.addListProperty("Fax", DOMUtils.getText(next_node));
            }
	}

	return new P1Contact(context.getMap());
    }

    public P1Investigators investigators(Node context_node) throws P1Exception {
	MapContext context = new MapContext("investigators");

	List l = null;

	// Get the primary investigator node (always present)
	Node next_node = DOMUtils.findElement(context_node, "pi");
	// The pi element is required and converted first; a pi without a name, contact or site fails
	// the whole investigators element.
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"The investigators element must have a pi element.");
	P1PrimaryInvestigator pi_object = pi(next_node);
	if (pi_object == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"Parser failed while converting a pi element.");
	context.addProperty("PrimaryInvestigator", pi_object);

	// Get the coi nodes
	l = DOMUtils.findElements(context_node, "coi");
	// coi elements are optional; when findElements returns a list, each coi is converted in order
	// and appended to CoInvestigators, and the first failing coi aborts the whole conversion with
	// its exception.
	if (l != null) {
	    ListIterator i = l.listIterator();
	    P1CoInvestigator coi_object = null;
	    while (i.hasNext()) {
		next_node = (Node) i.next();
		coi_object = coi(next_node);
		if (coi_object == null)
                    throw new P1Exception(P1ExceptionCodes.IO_ERR,"Parser failed while creating a coi.");
		context.addListProperty("CoInvestigators", coi_object);
	    }
	}

	return new P1Investigators(context.getMap());
    }

    public P1PrimaryInvestigator pi(Node context_node) throws P1Exception {
	MapContext context = new MapContext("pi");

	Node next_node = null;

	String attr_value = null;

	// Get the status field value
	P1PrimaryInvestigator.Status status_class = P1PrimaryInvestigator.Status.PHD;
	// status maps to one of four values: gradThesis to GRAD_THESIS, gradNoThesis to GRAD, other to
	// OTHER, and a missing or unrecognised value keeps the PHD default; for example
	// status="gradNoThesis" gives GRAD.
	attr_value = DOMUtils.getAttrValue(context_node, "status");
	if (attr_value != null) {
	    if (attr_value.equals("gradThesis")) {
		status_class = P1PrimaryInvestigator.Status.GRAD_THESIS;
            } 
            else if (attr_value.equals("gradNoThesis")) {
		status_class = P1PrimaryInvestigator.Status.GRAD;
            }
	    else if (attr_value.equals("other")) {
		status_class = P1PrimaryInvestigator.Status.OTHER;
            }
	}
	context.addProperty("Status", status_class);

	// Get the visiting field value
	attr_value = DOMUtils.getAttrValue(context_node, "visiting");
	// Same defaulting as in coi: no visiting attribute means false.
	if (attr_value == null) {
	    attr_value = "false";
        }
	context.addBooleanProperty("Visiting", attr_value);
    
	// Get the name field value
	next_node = DOMUtils.findElement(context_node, "name");
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A pi element must contain a name element.");
	_addName(next_node, context);    

	// Get the contact field value
	next_node = DOMUtils.findElement(context_node, "contact");
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A pi element must contain a contact element.");
	P1Contact proposal_pi_contact = contact(next_node);
	if (proposal_pi_contact == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"Parser failed while converting a coi's contact.");
	context.addProperty("Contact", proposal_pi_contact);
    
	// Get the site field value
	next_node = DOMUtils.findElement(context_node, "site");
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A pi element must contain a site element.");
	// The site must be present and is converted by site(), which checks its own required children.
	P1Site pi_site = site(next_node);
	if (pi_site == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"Parser failed while converting a coi's site.");
	context.addProperty("Site", pi_site);

	return new P1PrimaryInvestigator(context.getMap());
    }

    public P1Site site(Node context_node) throws P1Exception {
	MapContext context = new MapContext("site");

	Node next_node = null;
	List l = null;
	ListIterator i = null;

	// Get the institution
	next_node = DOMUtils.findElement(context_node, "institution");
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A site element must contain an institution element.");
	context.addProperty("Institution", DOMUtils.getText(next_node));

	// Get the address field values
	l = DOMUtils.findElements(context_node, "address");
	// A null result from findElements is taken as no address and rejected; otherwise each address
	// element's text is added to the Address list in document order.
	if (l == null) {
	    throw new P1Exception(P1ExceptionCodes.IO_ERR,"A site element must contain one or more address elements.");
        }

	i = l.listIterator();
	while (i.hasNext()) {
	    next_node = (Node) i.next();
	    context.addListProperty("Address", DOMUtils.getText(next_node));
	}

	// Get the country
	next_node = DOMUtils.findElement(context_node, "country");
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A site element must contain a country element.");
	context.addProperty("Country", DOMUtils.getText(next_node));

	// Get the contact field value
	next_node = DOMUtils.findElement(context_node, "contact");
	// The site keeps its own contact, separate from the investigator's, built by the same
	// contact().
	if (next_node == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"A site element must contain a contact element.");
	P1Contact site_contact = contact(next_node);
	if (site_contact == null) 
            throw new P1Exception(P1ExceptionCodes.IO_ERR,"Parser failed while creating a contact element.");
	context.addProperty("Contact", site_contact);

	return new P1Site(context.getMap());
    }
}
