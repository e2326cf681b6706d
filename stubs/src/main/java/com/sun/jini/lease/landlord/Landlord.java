/*
 * Stand-in for the landlord interface of Jini 1.x (com.sun.jini.lease.landlord), which no registry
 * serves: the remote side of the leases that a landlord grants.
 */
package com.sun.jini.lease.landlord;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.LeaseMapException;
import net.jini.core.lease.UnknownLeaseException;

/**
 * Grants, renews and cancels the leases that it knows by their cookies.
 */
public interface Landlord extends Remote {

    /**
     * Renews the lease for the extension asked, and returns the duration
     * granted.
     */
    long renew(Object cookie, long extension)
        throws LeaseDeniedException, UnknownLeaseException, RemoteException;

    void cancel(Object cookie) throws UnknownLeaseException, RemoteException;

    RenewResults renewAll(Object[] cookies, long[] extensions) throws RemoteException;

    void cancelAll(Object[] cookies) throws LeaseMapException, RemoteException;

    /**
     * What renewAll gives: the duration granted for each lease, -1 where the
     * renewal failed, and the exceptions of the failures.
     */
    public static class RenewResults implements Serializable {
        public long[] granted;
        public Exception[] denied;

        public RenewResults(long[] granted, Exception[] denied) {
            this.granted = granted;
            this.denied = denied;
        }
    }
}
