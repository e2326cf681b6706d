package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.Landlord;
import com.sun.jini.lease.landlord.LeasedResource;

import java.util.EventObject;

/**
 * An event posted by a {@link Landlord} on behalf of a 
 * {@link com.sun.jini.lease.landlord.LeasedResource} on the state of the 
 * resource's lease.
 */
public final class LandlordEvent extends EventObject {

    private LeasedResource _res;

    /**
     * Constructs a <code>LandlordEvent</code> with the given
     * {@link Landlord} source and {@link LeasedResource}.
     */
    LandlordEvent(Landlord src, LeasedResource res) {
        // The constructor is package-private, so only this package creates events. EventObject
        // throws IllegalArgumentException on a null source.
        super(src);
        _res = res;
    }

    /**
     * Gets the resource to which the event pertains.
     */
    public LeasedResource getResource() {
        return _res;
    }

}
