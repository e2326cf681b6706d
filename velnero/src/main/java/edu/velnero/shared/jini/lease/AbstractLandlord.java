package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.Landlord;
import com.sun.jini.lease.landlord.Landlord.RenewResults;
import com.sun.jini.lease.landlord.LandlordLease.Factory;
import com.sun.jini.lease.landlord.LeasedResource;

import edu.velnero.shared.util.EventSupport;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseMapException;
import net.jini.core.lease.UnknownLeaseException;

/**
 * Provides some default lease management "housekeeping" functionality.
 * In particular, it supports lease reaping.  However, leases may not
 * be granted for requested times; rather, the lease duration cannot
 * exceed the lease duration specified in the <code>maxLeaseDuration</code>
 * property.  In addition, notifications about lease changes can be sent
 * to <code>LandlordListener</code> objects.
 *
 * @see Landlord
 *
 */
public abstract class AbstractLandlord extends UnicastRemoteObject
        implements CookieValidator, Landlord {
    /**
     * Default maximum lease duration, in milliseconds.
     *
     */
    public static final long DEFAULT_MAX_LEASE = 60L * 1000L * 10L;

    /**
     * Default reaper interval, in milliseconds.
     *
     */
    public static final long DEFAULT_REAPER_INTERVAL = 60000L * 5L;

    /**
     * Pointer to the factory for creating <code>LandlordLease</code>
     * objects.
     */
    private Factory               _leaseFactory;

    /**
     * Map associating <code>cookie</code> values with
     * <code>LeasedResource</code> objects.
     */
    private Map                   _leasedResourceMap;

    /**
     * Supports <code>LandlordListener</code> objects.
     */
    private EventSupport          _evtSupport;

    /**
     * The maximum lease duration, in milliseconds.
     */
    private long                  _maxLeaseDuration =
                                     DEFAULT_MAX_LEASE;

    /**
     * Handles lease reaping.
     */
    private LeaseReaper           _reaper;

    /**
     * "Internal-use" constructor.  No leased resources configured upon
     * construction.
     *
     * @exception RemoteException
     *            if an error occurs creating the implementation object
     */
    protected AbstractLandlord() throws RemoteException {
        this(null);
    }

    /**
     * Creates an instance of this class with the given leased resources in
     * place.
     *
     * @param leasedResources array with any leased resources to use.  If
     *        <code>null</code>, then there are no leased resources to
     *        start with.
     *
     * @exception RemoteException
     *            if an error occurs creating the implementation object
     */
    public AbstractLandlord(LeasedResource[] leasedResources)
            throws RemoteException {
        _setLeasedResources(leasedResources);
        startReaper();
    }

    /**
     * Throws an <code>UnknownLeaseException</code> if the the input
     * leased resource is expired.
     *
     * @param resource leased resource containing lease expiration
     *        information
     *
     * @exception UnknownLeaseException
     *            if the lease is expired
     */
    private synchronized void _checkLeaseExpiration(LeasedResource resource)
            throws UnknownLeaseException {
        long currentTime;

        currentTime = System.currentTimeMillis();
        if (resource.getExpiration() < currentTime)
            throw new UnknownLeaseException("expired lease");
    }

    /**
     * Delivers a "lease added" event to registered listeners.
     *
     * @param resource leased resource for which the lease has been added
     */
    private void _fireLeaseAddedEvent(LeasedResource resource) {
        _fireLeaseEvent("leaseAdded",
                        resource);
    }

    /**
     * Delivers a "lease cancelled" event to registered listeners.
     *
     * @param resource leased resource for which the lease has been cancelled
     */
    private void _fireLeaseCancelledEvent(LeasedResource resource) {
        _fireLeaseEvent("leaseCancelled",
                        resource);
    }

    /**
     * Fires an event with the given event identifier and leased resource to
     * all registered listeners.
     *
     * @param evtId id of the event to send
     * @param resource leased resource affected by the event
     */
    private synchronized void _fireLeaseEvent(String evtId,
                                              LeasedResource resource) {
        LandlordEvent                    landlordEvt;

        landlordEvt= new LandlordEvent(this,
                                       resource);
        if (_evtSupport != null)
            _getEventSupport().fireEvent(landlordEvt,
                                         evtId);
    }

    /**
     * Delivers a "lease expired" event to registered listeners.
     *
     * @param resource leased resource for which the lease has expired
     */
    private void _fireLeaseExpiredEvent(LeasedResource resource) {
        _fireLeaseEvent("leaseExpired",
                        resource);
    }

    /**
     * Delivers a "lease renewed" event to registered listeners.
     *
     * @param resource leased resource for which the lease has been renewed
     */
    private void _fireLeaseRenewedEvent(LeasedResource resource) {
        _fireLeaseEvent("leaseRenewed",
                        resource);
    }

    /**
     * Provides for lazy instantiation of the event support object.
     *
     * @return event support object
     */
    private synchronized EventSupport _getEventSupport() {
        if (_evtSupport == null)
            _evtSupport= new EventSupport(LandlordListener.class,
                                          LandlordEvent.class);
        return _evtSupport;
    }

    /**
     * Provides for lazy instantiation of the lease factory.
     *
     * @return lease factory
     */
    private synchronized Factory _getLeaseFactory() {
        if (_leaseFactory == null)
            _leaseFactory= new Factory();
        return _leaseFactory;
    }

    /**
     * Provides for lazy instantiation of the leased resources map.
     *
     * @return map holding <code>LeasedResource</code> objects
     */
    private synchronized Map _getLeasedResourceMap() {
        if (_leasedResourceMap == null)
            _leasedResourceMap= new HashMap(55);
        return _leasedResourceMap;
    }

    /**
     * Takes the input array of <code>LeasedResource</code> objects, and
     * installs them in the leased resources map.
     */
    private synchronized void _setLeasedResources(LeasedResource[] leasedResources) {
        Map                              map;
        LeasedResource                   resource;

        if ((leasedResources == null) ||
            (leasedResources.length <= 0))
            return;
        map= _getLeasedResourceMap();
        for (int i= 0; i < leasedResources.length; i++) {
            resource= leasedResources[i];
            map.put(resource.getCookie(),
                    resource);
        }
    }

    /**
     * Adds the given listener for <code>LandlordEvent</code> objects.
     *
     * @param evtListener listener to add for events
     */
    public synchronized void addListener(LandlordListener evtListener) {
        _getEventSupport().addListener(evtListener);
    }

    /**
     * Installs a new lease for the given amount of time.
     *
     * @param leaseDuration requested duration expressed in milliseconds.
     *
     * @param cookie cookie by which the lease will be known
     *
     * @return new <code>LeaseInfo</code> object containing both the cookie
     *         and the <code>Lease</code> object
     */
    public synchronized LeaseInfo addNewLease(long leaseDuration,
                                              Object cookie) {
        Factory                          factory;
        Lease                            lease;
        LeasedResource                   resource;
        long                             expiration,
                                         actualDuration;
        Object                           key;

        actualDuration= getActualLeaseDuration(leaseDuration);
        resource= createLeasedResource(actualDuration,
                                       cookie);
        _getLeasedResourceMap().put(resource.getCookie(),
                                    resource);

        // create the lease object
        key= resource.getCookie();
        expiration= resource.getExpiration();
        factory= _getLeaseFactory();
        lease= factory.newLease(key,
                                this,
                                expiration);
        _fireLeaseAddedEvent(resource);
        return new LeaseInfo(lease,
                             key);
    }

    /**
     * Cancels this lease, freeing all resources associated with the activity
     * related to the lease.
     *
     * @param cookie validates the lease object
     *
     * @exception UnknownLeaseException
     *            if the reference for the lease object is not recognized
     */
    public synchronized void cancel(Object cookie)
            throws UnknownLeaseException {
        LeasedResource                   resource;

        resource= validateCookie(cookie);
        cleanupLeasedResource(resource);
        _leasedResourceMap.remove(cookie);
        _fireLeaseCancelledEvent(resource);
    }

    /**
     * Called to cancel a set of leases in one pass.
     *
     * @param cookies validates the lease objects
     *
     * @exception LeaseMapException
     *            when some of the provided cookies do not refer
     *            to valid leases
     */
    public synchronized void cancelAll(Object[] cookies)
            throws LeaseMapException {
        Factory                          factory;
        HashMap                          failures;
        LeaseMapException                e;
        Lease                            lease;

        failures= null;
        e= null;
        for (int i= 0; i < cookies.length; i++)
            try {
                cancel(cookies[i]);
            } catch (UnknownLeaseException exc) {
                if (e == null) { // lazily create LeaseMapException
                    failures= new HashMap();
                    e= new LeaseMapException("cancelAll failed",
                                             failures);
                }
                factory= _getLeaseFactory();
                lease= factory.newLease(cookies[i],
                                        this,
                                        0); // the failed lease is reported with expiration 0
                failures.put(lease,
                             exc);
            }
        if (e != null)
            throw e;
    }

    /**
     * Called when the input leased resource is being removed as the result of
     * an expiration or a cancellation.
     *
     * @param resource leased resource about to be destroyed
     */
    protected void cleanupLeasedResource(LeasedResource resource) {
        // for subclasses to override
    }

    /**
     * Creates a leased resource out of the given duration and cookie.
     *
     * @param duration duration of the lease
     *
     * @param cookie `name' under which the resource is to be known
     *
     * @return new leased resource with the specified properties
     */
    protected abstract LeasedResource createLeasedResource(long duration,
                                                           Object cookie);

    /**
     * Creates the reaper object to use for lease reaping.
     *
     * @return reaper to use
     */
    protected LeaseReaper createReaper() {
        return new LeaseReaper();
    }

    /**
     * Handles lease reaping.
     *
     */
    protected class LeaseReaper {
        /**
         * Inner class for reaping expired leases.
         *
         */
        private class ReaperRunnable implements Runnable {
            boolean done= false;

            public void run() {
                while (!done) {
                    reapLeases();
                    try {
                        Thread.sleep(_reaperInterval);
                    } catch (Exception exc) {
                        // ignore
                    }
                }
            }
        }

        /**
         * Duration at which the reaper checks to see if there are any leases
         * that need to be reclaimed.
         */
        private long                  _reaperInterval=
                                         DEFAULT_REAPER_INTERVAL;

        /**
         * Thread in which the reaper runs.
         */
        private Thread                _reaperThread;

        /**
         * The <code>Runnable</code> responsible for reaping.
         */
        private ReaperRunnable        _reaperRunnable;

        /**
         * Returns the interval at which the reaper will be checking to see if
         * there are any leases to reclaim.
         *
         * @return lease reaping interval, in milliseconds
         */
        public synchronized long getReapInterval() {
            return _reaperInterval;
        }

        /**
         * Sets the lease reaping interval.
         *
         * @param interval desired lease reaping interval
         *
         * @exception IllegalArgumentException
         *            if the interval value is not appropriate
         */
        public synchronized void setReapInterval(long interval)
                throws IllegalArgumentException {
            if (interval < 1)
                throw new IllegalArgumentException("reaper interval must be >" +
                                                   " 0");
            _reaperInterval= interval;
            if (_reaperThread != null)
                _reaperThread.interrupt();
        }

        /**
         * Starts lease reaping.
         */
        public synchronized void start() {
            if (_reaperThread != null)
                return;
            _reaperRunnable= new ReaperRunnable();
            _reaperThread= new Thread(_reaperRunnable);
            _reaperThread.setPriority(Thread.NORM_PRIORITY - 1);
            _reaperThread.start();
        }

        /**
         * Stops lease reaping.
         */
        public synchronized void stop() {
            if (_reaperThread == null)
                return;
            _reaperRunnable.done= true;
            _reaperThread.interrupt();
            _reaperThread= null;
        }
    }

    /**
     * Displays dump of landlord's state for analysis purposes.
     */
    public synchronized void dump() {
        Map.Entry                        entry;
        Set                              set;

        System.out.println("--- " + getClass().getName() + ".dump()");
        if (_leasedResourceMap == null) {
            System.out.println("\tno current leases");
            return;
        }
        System.out.println("Leased Resources..: ");
        set= _leasedResourceMap.entrySet();
        for (Iterator iter= set.iterator(); iter.hasNext();) {
            entry= (Map.Entry) iter.next();
            System.out.println("   " + entry.getKey() + " -> ");
            System.out.println("      " + entry.getValue());
        }
        System.out.println("Max Lease Duration: " + getMaxLeaseDuration());
        System.out.println("Reaper Interval...: " + getReaperInterval());
        System.out.println("---");
    }

    /**
     * Returns the lease duration that will be granted, given the input
     * requested lease duration.
     *
     * @param leaseDuration amount of time which is being requested, in
     *        milliseconds.  A value of <code>Lease.ANY</code> indicates
     *        whatever the maximum lease duration for this landlord happens
     *        to be.
     *
     * @return the lesser of the max lease period and requested lease period
     */
    public synchronized long getActualLeaseDuration(long leaseDuration) {
        long                             actualDuration;

        // implementation notes: either the
        // actual duration is what was requested, or it is
        // 'max lease', which is the default.
        actualDuration= _maxLeaseDuration;
        if ((leaseDuration < _maxLeaseDuration) &&
            (leaseDuration != Lease.ANY))
            actualDuration= leaseDuration;
        return actualDuration;
    }

    /**
     * Returns total number of associated leases.
     *
     * @return number of leases being managed by this landlord
     */
    public synchronized int getLeaseCount() {
        if (_leasedResourceMap == null)
            return 0;
        return _leasedResourceMap.size();
    }

    /**
     * Returns leases under the landlord's management.
     *
     * @return array of <code>LeasedResource</code> objects
     */
    public synchronized LeasedResource[] getLeasedResources() {
        LeasedResource[]                 leasedResources;

        if (_leasedResourceMap == null)
            return null;
        leasedResources= new LeasedResource[_leasedResourceMap.size()];
        return (LeasedResource[]) _leasedResourceMap.values().toArray(leasedResources);
    }

    /**
     * Returns the maximum lease duration offered by this land lord.
     *
     * @return maximum lease duration, in milliseconds.
     */
    public synchronized long getMaxLeaseDuration() {
        return _maxLeaseDuration;
    }

    /**
     * Lazily instantiates the reaper to used for this landlord.
     *
     * @return reaper being used
     */
    protected synchronized LeaseReaper getReaper() {
        if (_reaper == null)
            _reaper= createReaper();
        return _reaper;
    }

    /**
     * Returns the interval at which the reaper will be checking to see if
     * there are any leases to reclaim.
     *
     * @return lease reaping interval, in milliseconds
     */
    public long getReaperInterval() {
        return getReaper().getReapInterval();
    }

    /**
     * Conditionally expires leases whose time is due.  If a lease has
     * expired, then the lease will be destroyed and a lease expiration
     * will occur.
     */
    public synchronized void reapLeases() {
        Iterator                         iter;
        LeasedResource                   resource;

        if (_leasedResourceMap == null)
            return;
        for (iter= _leasedResourceMap.values().iterator(); iter.hasNext();) {
            resource= (LeasedResource) iter.next();
            try {
                _checkLeaseExpiration(resource);
            } catch (UnknownLeaseException exc) {
                cleanupLeasedResource(resource);
                iter.remove();
                _fireLeaseExpiredEvent(resource);
            }
        }
    }

    /**
     * Removes the given listener from the listeners list.
     *
     * @param evtListener listener to remove from the listeners list
     */
    public synchronized void removeListener(LandlordListener evtListener) {
        _getEventSupport().removeListener(evtListener);
    }

    /**
     * Renews the lease for the specified duration, starting from the
     * current time.
     *
     * @param cookie makes the lease object
     *
     * @param extension amount of time for which the lease should be renewed.
     *        <em>This is not necessarily the actual lease extension
     *        granted</em> (see discussion of Lease Renewal Policies
     *        in the class definition of <code>Landlord</code>).
     *
     * @exception UnknownLeaseException
     *            if the reference for the lease object is not recognized
     */
    public synchronized long renew(Object cookie,
                                   long extension)
            throws UnknownLeaseException {
        long                             expiration,
                                         actualDuration;
        LeasedResource                   resource;

        resource= validateCookie(cookie);
        actualDuration= getActualLeaseDuration(extension);
        expiration= System.currentTimeMillis() + actualDuration;
        resource.setExpiration(expiration);
        _fireLeaseRenewedEvent(resource);
        return actualDuration;
    }

    /**
     * Called to renew a set of leases in one pass.
     *
     * @param cookies validates the leases to renew
     *
     * @param extensions array of time amounts in which to renew each of
     *        the supplied leases
     */
    public synchronized RenewResults renewAll(Object[] cookies,
					      long[] extensions) {
        long[]                           actualExtensions;
        Exception[]                      exceptions;
        ArrayList                        failures;

        actualExtensions= new long[cookies.length];
        exceptions= null;
        failures= new ArrayList();
        for (int i= 0; i < cookies.length; i++)
            try {
                actualExtensions[i]= renew(cookies[i],
                                           extensions[i]);
            } catch (Exception exc) {
                failures.add(exc);
                actualExtensions[i]= -1;
            }
        if (!failures.isEmpty())
            exceptions= (Exception[]) failures.toArray(new Exception[failures.size()]);
        return new RenewResults(actualExtensions,
				exceptions);
    }

    /**
     * Sets the maximum lease duration offered by this land lord.
     *
     * @param duration new maximum lease duration, in milliseconds.
     */
    public synchronized void setMaxLeaseDuration(long duration) {
        _maxLeaseDuration= duration;
    }

    /**
     * Sets the interval at which the reaper will be checking to see
     * if there are any leases to reclaim.
     *
     * @param interval lease reaping interval, in milliseconds
     *
     * @exception IllegalArgumentException
     *            if the interval value is not appropriate
     */
    public void setReaperInterval(long interval)
            throws IllegalArgumentException {
        getReaper().setReapInterval(interval);
    }

    /**
     * Destroys all leased resources, and stops the reaper from reaping
     * leased resources.
     */
    public synchronized void shutdown() {
        Iterator                         iter;
        long                             currentTime;
        LeasedResource                   resource;

        stopReaper();
        if (_leasedResourceMap == null)
            return;
        for (iter= _leasedResourceMap.values().iterator(),
             currentTime= System.currentTimeMillis(); iter.hasNext();) {
            resource= (LeasedResource) iter.next();
            cleanupLeasedResource(resource);
            iter.remove();
            if (resource.getExpiration() < currentTime)
                _fireLeaseExpiredEvent(resource);
            else
                _fireLeaseCancelledEvent(resource);
        }
    }

    /**
     * Starts the lease reaper.  You may want to override this if you
     * need to, for example, delay server startup.  Default-implementation
     * immediately starts the reaper.
     */
    protected void startReaper() {
        getReaper().start();
    }

    /**
     * Stops lease reaping.
     */
    protected synchronized void stopReaper() {
        if (_reaper == null)
            return;
        _reaper.stop();
    }

    /**
     * Returns the leased resource object associated with a cookie.
     * If the cookie is invalid, or if the cookie was granted an
     * expired lease, then an <code>UnknownLeaseException</code> is
     * thrown.
     *
     * @param cookie referring to the leased resource object of interest
     *
     * @exception UnknownLeaseException
     *            if the reference for this lease is not recognized
     */
    public synchronized LeasedResource validateCookie(Object cookie)
            throws UnknownLeaseException {
        LeasedResource                   resource;

        if (_leasedResourceMap == null)
            throw new UnknownLeaseException("no info on cookie");
        resource= (LeasedResource) _leasedResourceMap.get(cookie);
        if (resource == null)
            throw new UnknownLeaseException("no info on cookie");
        try {
            _checkLeaseExpiration(resource);
        } catch (UnknownLeaseException exc) {
            cleanupLeasedResource(resource);
            _leasedResourceMap.remove(cookie);
            _fireLeaseExpiredEvent(resource);
            throw exc;
        }
        return resource;
    }

}
