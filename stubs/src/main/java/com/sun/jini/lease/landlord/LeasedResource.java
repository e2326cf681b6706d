/*
 * Stand-in for the leased resource of Jini 1.x (com.sun.jini.lease.landlord), which no registry
 * serves: what a landlord keeps for each lease.
 */
package com.sun.jini.lease.landlord;

/**
 * A resource held under a lease, known by its cookie, until its expiration.
 */
public interface LeasedResource {

    void setExpiration(long expiration);

    long getExpiration();

    Object getCookie();
}
