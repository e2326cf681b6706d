/*
 * Holds the "subDetails" extension data for a proposal node: a reference string and a received
 * date. The map constructor fills both fields from their property keys. Only the reference can be
 * changed afterwards, and its setter fires a property change only when P1Util.stringsDiffer
 * reports a difference.
 */
package edu.velnero.phase1.gbtExt.model;

import edu.velnero.phase1.model.IP1Extension;
import edu.velnero.phase1.model.P1NodeBase;
import edu.velnero.phase1.model.P1Util;

import java.util.Date;
import java.util.Map;

public final class SubDetailsExtension extends P1NodeBase implements IP1Extension {

    public static final String TYPE_PROP= "Type";

    public static final String GBT_REFERENCE_PROP = "gbtReference";
    private String _gbtReference = "";

    public static final String GBT_RECEIVED_PROP = "gbtRecDate";
    /**
     * This field is static and shared by every instance; it is read only when an instance's field
     * initializer runs, so assigning it later changes only objects built afterwards.
     */
    public static Date DEFAULT_GBT_RECEIVED_DATE = null;
    private Date _gbtReceivedDate = DEFAULT_GBT_RECEIVED_DATE;

    /**
     * Constructor of a blank SubDetailsExtension
     */
    public SubDetailsExtension() {
        super();
    }

    /**
     * A key that is absent or mapped to null leaves that field at its default, so a map with only
     * "gbtReference" still yields the null default date; a value of the wrong class throws
     * ClassCastException.
     */
    public SubDetailsExtension(Map m) {
        Object o;

        o= m.get(GBT_REFERENCE_PROP);
        if (o != null) _gbtReference = (String)o;

        o= m.get(GBT_RECEIVED_PROP);
        if (o != null) _gbtReceivedDate = (Date)o;
    }

    public Date getGbtReceivedDate() {
        return _gbtReceivedDate;
    }

    public String getGbtReference() {
        return _gbtReference;
    }

    public String getType() { return "subDetails"; }

    public void setGbtReference(String s) {
        String old = _gbtReference;
        if (P1Util.stringsDiffer(old, s)) {
            _gbtReference = s;
            firePropertyChange(GBT_REFERENCE_PROP, old, s);
        }
    }
}
