package edu.velnero.shared.jini.lease;

/**
 * A null implementation of the {@link LandlordListener} interface.
 */
public class LandlordAdapter implements LandlordListener {

    /**
     * Every callback is empty; subclasses override only the events they need.
     */
    public void leaseAdded(LandlordEvent evt) {}
    public void leaseCancelled(LandlordEvent evt) {}
    public void leaseExpired(LandlordEvent evt) {}
    public void leaseRenewed(LandlordEvent evt) {}

}
