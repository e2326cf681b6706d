package edu.velnero.shared.jini.lease;

import java.util.EventListener;

/**
 * A <code>LandlordListener</code> is notified of changes in lease state by 
 * the {@link com.sun.jini.lease.landlord.LeasedResource resources} it is 
 * registered to listen to.
 */
public interface LandlordListener extends EventListener {

    /**
     * Called by the Landlord source when a
     * {@link com.sun.jini.lease.landlord.LeasedResource} has been added.
     */
    public void leaseAdded(LandlordEvent evt);

    /**
     * Called by the Landlord source when a
     * {@link com.sun.jini.lease.landlord.LeasedResource} has been renewed.
     */
    public void leaseRenewed(LandlordEvent evt);

    /**
     * Called by the Landlord source when a
     * {@link com.sun.jini.lease.landlord.LeasedResource} has been cancelled.
     */
    public void leaseCancelled(LandlordEvent evt);

    /**
     * Called by the Landlord source when a
     * {@link com.sun.jini.lease.landlord.LeasedResource} has been expired.
     */
    public void leaseExpired(LandlordEvent evt);

}
