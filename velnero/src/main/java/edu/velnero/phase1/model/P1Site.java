/*
 * Holds an institution's site details: name and country strings, a list of address lines and one
 * P1Contact child node. The contact has no setter; it comes from the map or is created on the
 * first getContact call, and is edited in place. clone gives the copy its own address list and its
 * own contact parented to the copy, so the two sites do not share a contact object.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An institution's site: its name, address lines, country and contact.
 */
public final class P1Site extends P1NodeBase implements Cloneable {

    public static final String ADDRESS_PROP = "Address";
    public static final String CONTACT_PROP = "Contact";
    public static final String COUNTRY_PROP = "Country";
    public static final String INSTITUTION_PROP = "Institution";

    private List _address;
    private P1Contact _contact;
    private String _country = "";
    private String _institution = "";

    public P1Site() {
    }

    /**
     * Absent keys keep the defaults.  Address is a List of Strings.
     */
    public P1Site(Map map) {
        Object obj = map.get(INSTITUTION_PROP);
        if (obj != null) {
            _institution = (String) obj;
        }
        // Unlike setAddress, map values are copied without the String element check.
        obj = map.get(ADDRESS_PROP);
        if (obj != null) {
            _address = new ArrayList((List) obj);
        }
        obj = map.get(COUNTRY_PROP);
        if (obj != null) {
            _country = (String) obj;
        }
        obj = map.get(CONTACT_PROP);
        if (obj != null) {
            _contact = (P1Contact) obj;
            setChildsParent(_contact, true);
        }
    }

    /**
     * Creates a copy with its own address list and contact.
     */
    public Object clone() {
        P1Site site;
        try {
            site = (P1Site) super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on " + getClass().getName()
                + " but clone() is not supported.");
            e.printStackTrace();
            System.exit(-1);
            return null;
        }
        if (_address != null) {
            site._address = new ArrayList(_address);
        }
        if (_contact != null) {
            // Without this the copy would hold the same contact object as the original, whose
            // parent is still the original site.
            site._contact = (P1Contact) _contact.clone();
            site._contact.setParent(site);
        }
        return site;
    }

    public List getAddress() {
        if (_address == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_address);
    }

    /**
     * The contact is created on first use, and edited in place.
     */
    public P1Contact getContact() {
        // Created on demand so a site read without a contact still returns a usable node owned by
        // this site.
        if (_contact == null) {
            _contact = new P1Contact();
            _contact.setParent(this);
        }
        return _contact;
    }

    public String getCountry() {
        return _country;
    }

    public String getInstitution() {
        return _institution;
    }

    public void setAddress(List address) throws ClassCastException {
        P1Util.checkListTypes(address, String.class);
        List oldVal = _address;
        _address = new ArrayList(address);
        // The old value is the replaced list itself, or null on the first set.
        firePropertyChange(ADDRESS_PROP, oldVal, getAddress());
    }

    public void setCountry(String country) {
        String oldVal = _country;
        if (P1Util.stringsDiffer(oldVal, country)) {
            _country = country;
            firePropertyChange(COUNTRY_PROP, oldVal, country);
        }
    }

    public void setInstitution(String institution) {
        String oldVal = _institution;
        if (P1Util.stringsDiffer(oldVal, institution)) {
            _institution = institution;
            firePropertyChange(INSTITUTION_PROP, oldVal, institution);
        }
    }
}
