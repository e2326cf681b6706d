package edu.velnero.shared.jini.service;

import java.io.IOException;
import java.util.EventObject;

import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;

/**
 * Provides a simple utility that searches for the first service corresponding
 * to a <code>ServiceTemplate</code>.
 */
public class SimpleLookup {

    /**
     * Runs after a proxy is found to return the
     * proxy to a caller that has been blocked in a wait() somewhere.
     */
    private class LookupRunner {

        /**
         * A non-null _disco means the search is live. terminate() nulls it, which also ends the
         * wait loop in _waitForProxy.
         */
        private LookupDiscovery  _disco;
        private DiscoListener    _discoListener;
        private Object           _proxy;

        /**
         * Constructs a <code>LookupRunner</code>.
         */
        LookupRunner() {
        }

        /**
         * Waits until the proxy is set via setProxy().  This method blocks
         * the caller while waiting.
         */
        private synchronized void _waitForProxy(long timeout) {
            long  now  = System.currentTimeMillis();
            // Example: now 1000 plus Long.MAX_VALUE wraps to Long.MIN_VALUE + 999, which is less
            // than now.
            long  when = now + timeout;

            // Check for overflow, which happens if timeout is Long.MAX_VALUE
            // since the total will be aliased to a negative number.
            if (when < now) {
                when = Long.MAX_VALUE;
            }

            // While we haven't received the proxy and there is time remaining
            // and the search hasn't been negatively terminated, continue to
            // wait.
            while (_proxy == null && _disco != null && now < when) {
                try {
                    // when - now is always positive here, so wait never receives 0, which would
                    // mean no limit. wait releases this runner's monitor so setProxy and terminate
                    // can get in, and re-reading the clock after each wake covers early or
                    // spurious wakeups.
                    wait(when - now);
                    now = System.currentTimeMillis();
                } catch (Exception e) { }
            }
        }

        /**
         * Does the actual search for the proxy.
         */
        synchronized Object getProxy(String groups[], ServiceTemplate template,
            long timeout) throws IOException {

            // Create the LookupDiscovery and our listener that will call back
            // with a proxy when/if found.
            _disco         = new LookupDiscovery(groups);
            // The listener holds this runner so that a discovery thread can hand the proxy back
            // through setProxy.
            _discoListener = new DiscoListener(template, this);
            _disco.addDiscoveryListener(_discoListener);

            // Wait until the proxy has been assigned its value
            // or we've timed out or the search is canceled.
            _waitForProxy(timeout);

            // Discovery is stopped even when a proxy was found; _proxy is left untouched and
            // returned.
            terminate();
            return _proxy;
        }

        /**
         * Sets the proxy to be returned and releases the caller who is waiting
         * in getProxy().
         */
        synchronized void setProxy(Object proxy) {
            _proxy = proxy;
            // A single notify is enough because only the getProxy caller waits on a runner.
            notify();
        }

        /**
         * Terminates the LookupRunner by canceling the LookupDiscovery and
         * clearing any state.
         */
        synchronized void terminate() {
            if (_disco != null) {
                _disco.terminate();
            }
            _disco = null;

            // notify any caller in getProxy() that the search is canceled.
            notify();
        }

    }

    /**
     * The search in progress; null when there is none. It is volatile because terminate() reads
     * it without the lock that a blocked lookup holds.
     */
    private volatile LookupRunner _lookupRunner;

    /**
     * discovered is synchronized and checks _proxy first, so only the first proxy found is
     * delivered even when events for several registrars arrive.
     */
    private class DiscoListener implements DiscoveryListener {

        private ServiceTemplate          _template;
        private LookupRunner             _lookupRunner;
        private Object                   _proxy;

        /**
         * Constructs a DiscoListener.
         */
        DiscoListener(ServiceTemplate template, LookupRunner lookupRunner) {
            _template     = template;
            _lookupRunner = lookupRunner;
        }

        /**
         * Performs the actual lookup on the given ServiceRegistrar.
         */
        private Object _doLookup(ServiceRegistrar reg) {
            try {
                // A registrar with no match returns null; exceptions are logged and treated the
                // same way.
                return reg.lookup(_template);
            } catch (Exception e) {
                System.err.println("Doing lookup: " + e.getMessage());
                return null;
            }
        }

        // DiscoveryListener methods.

        public void discarded(DiscoveryEvent e) {
        }

        public synchronized void discovered(DiscoveryEvent e) {
            if (_proxy != null) {
                // Later discovery events are ignored once a proxy has been delivered.
                return;
            }

            ServiceRegistrar[] regs = e.getRegistrars();
            for (int i = 0; i < regs.length; i++) {
                Object proxy = _doLookup(regs[i]);
                if (proxy == null) {
                    LookupDiscovery disco =
                        (LookupDiscovery) (e.getSource());
                    // A registrar that cannot supply the service is dropped from this discovery.
                    disco.discard(regs[i]);
                } else {
                    _proxy    = proxy;
                    _template = null;       // no longer necessary to save
                    // This takes the runner's monitor while the listener's monitor is still held.
                    _lookupRunner.setProxy(_proxy);
                    break;
                }
            }
        }
    }


    /**
     * Determines if a lookup is currently in progress.
     */
    public boolean isSearching() {
        return _lookupRunner != null;
    }

    /**
     * Returns a proxy corresponding to a ServiceTemplate found using a
     * <code>LookupDiscovery</code> created with all groups.  All Lookup
     * services in range of the IP broadcast will try to be resolved for the
     * requested service.  Blocks the caller until a proxy is found or the
     * LookupDiscovery created in this call is terminated with a call to
     * <code>SimpleLookup.terminate()</code>.
     *
     * @param template contains the ServiceTemplate used to find the service
     *
     * @return corresponding service proxy, or null if the search was
     *   terminated via <code>terminate()</code>
     */
    public synchronized Object lookup(ServiceTemplate template)
            throws IllegalStateException, IOException {
        // Long.MAX_VALUE means no time limit; _waitForProxy clamps the resulting overflow.
        return lookup(LookupDiscovery.ALL_GROUPS, template, Long.MAX_VALUE);
    }

    /**
     * Returns a proxy corresponding to a ServiceTemplate found using a
     * <code>LookupDiscovery</code> created with all groups.  All Lookup
     * services in range of the IP broadcast will try to be resolved for the
     * requested service.  Blocks the caller until a proxy is found, the
     * LookupDiscovery created in this call is terminated with a call to
     * <code>SimpleLookup.terminate()</code>, or the timeout expires.
     *
     * @param template contains the ServiceTemplate used to find the service
     * @param timeout the maximum amount of time to wait for the service to be
     *   found
     *
     * @return corresponding service proxy, or null if the search was
     *   terminated via <code>terminate()</code> or timed out.
     */
    public synchronized Object lookup(ServiceTemplate template, long timeout)
            throws IllegalStateException, IOException {
        return lookup(LookupDiscovery.ALL_GROUPS, template, timeout);
    }

    /**
     * Returns a proxy corresponding to a ServiceTemplate found using a
     * <code>LookupDiscovery</code> created with the specified groups.  All
     * Lookup services in range of the IP broadcast will try to be resolved for
     * the requested service.  Blocks the caller until a proxy is found or the
     * LookupDiscovery created in this call is terminated with a call to
     * <code>SimpleLookup.terminate()</code>.
     *
     * @param groups the groups from which to search
     * @param template contains the ServiceTemplate used to find the service
     *
     * @return corresponding service proxy, or null if the search was
     *   terminated via <code>terminate()</code>
     */
    public synchronized Object lookup(String[] groups,
        ServiceTemplate template) throws IllegalStateException {
        return lookup(groups, template, Long.MAX_VALUE);
    }

    /**
     * Returns a proxy corresponding to a ServiceTemplate found using a
     * <code>LookupDiscovery</code> created with the specified groups.  All
     * Lookup services in range of the IP broadcast will try to be resolved for
     * the requested service.  Blocks the caller until a proxy is found, the
     * LookupDiscovery created in this call is terminated with a call to
     * <code>SimpleLookup.terminate()</code>, or the timeout expires.
     *
     * @param groups the groups from which to search
     * @param template contains the ServiceTemplate used to find the service
     * @param timeout the maximum amount of time to wait for the service to be
     *   found
     *
     * @return corresponding service proxy, or null if the search was
     *   terminated via <code>terminate()</code> or timed out.
     */
    public synchronized Object lookup(String[] groups,
        ServiceTemplate template, long timeout) throws IllegalStateException {
        // A runner is set only while a search runs; finding one makes this throw
        // IllegalStateException.
        if (_lookupRunner != null) {
            throw new IllegalStateException();
        }
        // The runner is stored before searching so that terminate() can reach it.
        _lookupRunner = new LookupRunner();
        try {
            return _lookupRunner.getProxy(groups, template, timeout);
        } catch (IOException e) {
            System.err.println(
                "Problem creating LookupDiscovery: " + e.getMessage());
            return null;
        } finally {
            _lookupRunner = null;
        }
    }

    /**
     * Terminates any search in progress and releases any blocked callers back
     * into <code>SimpleLookup</code>.
     */
    public void terminate() {
        // Not synchronized: a lookup holds this object's lock while it waits. The runner is also
        // cleared here so that the search is no longer reported as running.
        if (_lookupRunner != null) {
            _lookupRunner.terminate();
            _lookupRunner = null;
        }
    }

}
