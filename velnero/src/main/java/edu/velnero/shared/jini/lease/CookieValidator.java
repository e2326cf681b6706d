package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.LeasedResource;

import net.jini.core.lease.UnknownLeaseException;

/**
 * Defines an interface used to perform the initial check of a lease cookie.
 */
public interface CookieValidator {

    /**
     * Validates the lease cookie.
     *
     * @return null if the lease cookie does not correspond to a known
     * resource.  If the cookie is valid, then the LeasedResource
     * is returned.
     * @throws UnknownLeaseException depending on the implementation, this
     * exception may be thrown.
     */
    public LeasedResource validateCookie(Object cookie) throws UnknownLeaseException;

}
