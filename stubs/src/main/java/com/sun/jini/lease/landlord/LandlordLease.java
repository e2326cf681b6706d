/*
 * Stand-in for the landlord lease of Jini 1.x (com.sun.jini.lease.landlord), which no registry
 * serves: the client's side of a lease that a landlord granted.
 */
package com.sun.jini.lease.landlord;

import com.sun.jini.lease.AbstractLease;

import java.rmi.RemoteException;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.LeaseMap;
import net.jini.core.lease.UnknownLeaseException;

/**
 * A lease that renews and cancels itself through its landlord, by its
 * cookie.  It travels to clients with the landlord's remote reference.
 */
public class LandlordLease extends AbstractLease {

    private Object _cookie;
    private Landlord _landlord;

    LandlordLease(Object cookie, Landlord landlord, long expiration) {
        super(expiration);
        _cookie = cookie;
        _landlord = landlord;
    }

    /**
     * Asks the landlord for the duration, and returns the duration granted,
     * from which AbstractLease sets the new expiration.
     */
    protected long doRenew(long duration)
        throws UnknownLeaseException, LeaseDeniedException, RemoteException {
        return _landlord.renew(_cookie, duration);
    }

    public void cancel() throws UnknownLeaseException, RemoteException {
        _landlord.cancel(_cookie);
    }

    /**
     * These leases are renewed one by one, never in a map.
     */
    public boolean canBatch(Lease lease) {
        return false;
    }

    public LeaseMap createLeaseMap(long duration) {
        throw new UnsupportedOperationException("A landlord lease is not renewed in a map.");
    }

    /**
     * Makes the leases of a landlord.
     */
    public static class Factory {

        public Lease newLease(Object cookie, Landlord landlord, long expiration) {
            return new LandlordLease(cookie, landlord, expiration);
        }
    }
}
