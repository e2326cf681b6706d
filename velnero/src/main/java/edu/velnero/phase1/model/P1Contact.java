package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Three lists of strings, each null until set or supplied. A null list is reported as an empty,
 * unmodifiable list.
 */
public final class P1Contact extends P1NodeBase implements Cloneable {

    public static final String EMAIL_PROP = "Email";
    public static final String FAX_PROP = "Fax";
    public static final String PHONE_PROP = "Phone";

    private List _email;
    private List _fax;
    private List _phone;

    public P1Contact() {
    }

    /**
     * Lists from the map are stored as given, without the copy or element check the setters do.
     * clone() casts them to ArrayList, so they must be ArrayLists.
     */
    public P1Contact(Map newState) {
        super();
        Object tmp;
        if ((tmp = newState.get(EMAIL_PROP)) != null) {
            _email = (List)tmp;
        }
        if ((tmp = newState.get(FAX_PROP)) != null) {
            _fax = (List)tmp;
        }
        if ((tmp = newState.get(PHONE_PROP)) != null) {
            _phone = (List)tmp;
        }
    }

    /**
     * Creates a (deep as necessary) copy of the contact.
     */
    public Object clone() {
        // This class implements Cloneable, so the catch branch only runs if that changes. In that
        // case it ends the VM.
        P1Contact cont;
        try {
            cont = (P1Contact)super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on "
                + getClass().getName()
                + " but clone() is not supported.");
            e.printStackTrace();
            System.exit(-1);
            return null;
        }
        if (_email != null) {
            // Only the list is copied. The String elements are shared, which is fine because
            // strings are immutable.
            cont._email = (List)((ArrayList)_email).clone();
        }
        if (_fax != null) {
            cont._fax = (List)((ArrayList)_fax).clone();
        }
        if (_phone != null) {
            cont._phone = (List)((ArrayList)_phone).clone();
        }
        return cont;
    }

    /**
     * Gets the collection of email addresses.  Each element in the collection is
     * a String. If the collection is empty, an empty, unmodifiable collection is
     * returned. If any changes to the collection are desired, use the setEmail
     * method.
     */
    public List getEmail() {
        // A read-only view over the current list. A later set call replaces the list rather than
        // editing it, so views already returned keep showing the old contents.
        if (_email == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_email);
    }

    /**
     * Gets the collection of fax numbers.  Each element in the collection is a
     * String. If the collection is empty, an empty, unmodifiable collection is
     * returned. If any changes to the collection are desired, use the setFax method.
     */
    public List getFax() {
        if (_fax == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_fax);
    }

    /**
     * Gets the collection of phone numbers.  Each element in the collection is a
     * String.  If the collection is empty, an empty, unmodifiable collection is
     * returned. If any changes to the collection are desired, use the setPhone
     * method.
     */
    public List getPhone() {
        if (_phone == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_phone);
    }

    /**
     * Sets the list of email addresses.  The list is copied in order to prevent any
     * subsequent modifications of the list from effecting the email list.
     * This method fires a property change event for the EMAIL_PROP property.
     */
    public void setEmail(List email) throws ClassCastException {
        // Every element must be a String, or a ClassCastException is thrown. The list is copied so
        // the caller's later edits do not leak in. No equality check is made before the event. The
        // old value is the raw internal list and may be null.
        P1Util.checkListTypes(email, String.class);
        List old = _email;
        _email = new ArrayList(email);
        firePropertyChange(EMAIL_PROP, old, getEmail());
    }

    /**
     * Sets the list of fax numbers.  The list is copied in order to prevent any
     * subsequent modifications of the list from effecting the fax list.  This
     * method fires a property change event for the FAX_PROP property.
     */
    public void setFax(List fax) {
        P1Util.checkListTypes(fax, String.class);
        List old = _fax;
        _fax = new ArrayList(fax);
        firePropertyChange(FAX_PROP, old, getFax());
    }

    /**
     * Sets the list of phone numbers.  The list is copied in order to prevent any
     * subsequent modifications of the list from effecting the phone list.
     * This method fires a property change event for the PHONE_PROP property.
     */
    public void setPhone(List phone) {
        P1Util.checkListTypes(phone, String.class);
        List old = _phone;
        _phone = new ArrayList(phone);
        firePropertyChange(PHONE_PROP, old, getPhone());
    }

}
