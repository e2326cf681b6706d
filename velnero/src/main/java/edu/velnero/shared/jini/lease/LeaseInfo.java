package edu.velnero.shared.jini.lease;

import java.io.Serializable;

import net.jini.core.lease.Lease;

/**
 * A simple class that associates a {@link Lease} with an opaque cookie. 
 * A landlord service may use the cookie to manage the Lease.
 */
public class LeaseInfo implements Serializable {

    /**
     * Both fields are serialized with this object, so the lease and cookie must themselves be
     * Serializable or writing a LeaseInfo fails.
     */
    private Lease _lease;
    private Object _cookie;

    /**
     * Construct a LeaseInfo from the given lease and cookie.
     */
    public LeaseInfo(Lease lease, Object cookie) {
        _lease  = lease;
        _cookie = cookie;
    }

    /**
     * Gets the opaque cookie used to tag the lease.
     */
    public Object getCookie() {
        return _cookie;
    }

    /**
     * Gets the lease.
     */
    public Lease getLease() {
        return _lease;
    }

    /**
     * Formats the <code>LeaseInfo</code> as "class [cookie=cookie,
     * expiration=expiration]".
     */
    public String toString() {
        // Throws NullPointerException if the lease is null; a null cookie prints as "null".
        return getClass().getName() + " [cookie=" + _cookie +
            ", expiration=" + _lease.getExpiration() + "]";
    }

}
