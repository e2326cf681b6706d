package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.LeasedResource;

/**
 * A null implementation of {@link CookieValidator} that never
 * resolves a cookie to a resource.
 */
public class NullCookieValidator implements CookieValidator {

    /**
     * Always returns null.
     */
    public LeasedResource validateCookie(Object cookie) {
        // Every cookie is treated as unknown, and no UnknownLeaseException is ever thrown.
        return null;
    }

}
