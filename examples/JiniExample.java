/*
 * Runs up to three demonstrations in turn from main: leases granted by an exported landlord,
 * events fed through a ListenerNotifier into an exported RemoteEventRelay, and, only when an
 * argument names a group, a registrar lookup. Each lease is handed to the code as a serialized
 * copy, so renew and cancel travel over RMI back to the landlord, whose listener prints each
 * change. Each demonstration unexports what it exported before the next one starts.
 */
package edu.velnero.shared.jini.event;

import com.sun.jini.lease.landlord.LeasedResource;

import edu.velnero.shared.jini.lease.AbstractLandlord;
import edu.velnero.shared.jini.lease.LandlordAdapter;
import edu.velnero.shared.jini.lease.LandlordEvent;
import edu.velnero.shared.jini.service.SimpleLookup;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.lease.UnknownLeaseException;
import net.jini.core.lookup.ServiceTemplate;

/**
 * Plays the caller of the Jini library, all on this machine: a landlord
 * grants leases over RMI, events go through ListenerNotifier and
 * RemoteEventRelay, and SimpleLookup finds a lookup service's registrar and
 * is terminated in a search without a time limit.
 * It is compiled into the library's package, whose notifier it uses.
 */
public class JiniExample {

    /**
     * The expiration is an absolute time in milliseconds, and the cookie is what the lease is
     * known by.
     */
    static class Resource implements LeasedResource {
        private long _expiration;
        private final Object _cookie;

        Resource(long expiration, Object cookie) {
            _expiration = expiration;
            _cookie = cookie;
        }

        public void setExpiration(long expiration) {
            _expiration = expiration;
        }

        public long getExpiration() {
            return _expiration;
        }

        public Object getCookie() {
            return _cookie;
        }

        public String toString() {
            return "lease " + _cookie;
        }
    }

    static class Landlord extends AbstractLandlord {
        Landlord() throws RemoteException {
        }

        /**
         * A duration of 300 gives an expiration 300 ms after the current time.
         */
        protected LeasedResource createLeasedResource(long duration, Object cookie) {
            return new Resource(System.currentTimeMillis() + duration, cookie);
        }
    }

    /**
     * The lease as a client receives it, with the landlord's stub in it.
     */
    static Lease clientLease(Landlord landlord, String cookie, long duration) throws Exception {
        // Serializing the lease and reading it back gives a copy whose calls go through RMI rather
        // than straight to the landlord object.
        return (Lease) new MarshalledObject(landlord.addNewLease(duration, cookie).getLease()).get();
    }

    static void leases() throws Exception {
        Landlord landlord = new Landlord();
        // Lease B below lasts 300 ms and is followed by an 800 ms sleep, which is meant to leave
        // the reaper time to expire it before the count is printed.
        landlord.setReaperInterval(200);
        landlord.addListener(new LandlordAdapter() {
            public void leaseAdded(LandlordEvent e) {
                System.out.println("  landlord: granted " + e.getResource());
            }
            public void leaseRenewed(LandlordEvent e) {
                System.out.println("  landlord: renewed " + e.getResource());
            }
            public void leaseCancelled(LandlordEvent e) {
                System.out.println("  landlord: cancelled " + e.getResource());
            }
            public void leaseExpired(LandlordEvent e) {
                System.out.println("  landlord: " + e.getResource() + " expired");
            }
        });
        System.out.println("Leases, through " + RemoteObject.toStub(landlord).getClass().getSimpleName()
                           + ":");
        Lease a = clientLease(landlord, "A", 2000);
        a.renew(60000);
        // Integer division prints whole seconds, truncated: 59,990 ms left prints as 59.
        System.out.println("  lease A now runs " + (a.getExpiration() - System.currentTimeMillis()) / 1000
                           + " s");
        a.cancel();
        try {
            // The catch expects renewing a cancelled lease to fail with UnknownLeaseException; any
            // other exception leaves leases().
            a.renew(1000);
        } catch (UnknownLeaseException e) {
            System.out.println("  renewing A after its cancel: " + e.getMessage());
        }
        // Lease B is neither kept nor renewed, so it can only end by expiring.
        clientLease(landlord, "B", 300);
        Thread.sleep(800);
        System.out.println("  leases left: " + landlord.getLeaseCount());
        landlord.shutdown();
        // Passing true unexports the landlord even if calls are still in progress.
        java.rmi.server.UnicastRemoteObject.unexportObject(landlord, true);
    }

    static void events() throws Exception {
        RemoteEventRelay relay = new RemoteEventRelay(new LocalRemoteEventListener() {
            public void notify(RemoteEvent ev) {
                System.out.println("  relayed event " + ev.getSequenceNumber() + ": "
                                   + ((RemoteValueEvent) ev).getValue());
            }
        });
        // The notifier is given the relay's stub, so each event reaches the local listener through
        // an RMI call.
        RemoteEventListener stub = (RemoteEventListener) RemoteObject.toStub(relay);
        System.out.println("Events, through ListenerNotifier to " + stub.getClass().getSimpleName() + ":");
        ListenerNotifier notifier = new ListenerNotifier(new ListenerRegistration(stub, null), "example");
        notifier.notify("first value");
        notifier.notify("second value");
        // The pause gives the two events time to reach the relay before the notifier is stopped.
        Thread.sleep(1000);
        notifier.stop();
        java.rmi.server.UnicastRemoteObject.unexportObject(relay, true);
    }

    static void lookup(String group) throws Exception {
        System.out.println("Lookup of a registrar in group " + group + ":");
        // The template matches any service that implements ServiceRegistrar, whatever its ID or
        // attributes.
        ServiceTemplate registrars = new ServiceTemplate(null,
            new Class[] { net.jini.core.lookup.ServiceRegistrar.class }, null);
        final SimpleLookup lookup = new SimpleLookup();
        Object proxy = lookup.lookup(new String[] { group }, registrars, 20000);
        System.out.println("  found " + proxy);
        lookup.terminate();

        // A search with no time limit, in a group that no lookup service joins, ended from
        // another thread.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                lookup.terminate();
            }
        }.start();
        long start = System.currentTimeMillis();
        // The same SimpleLookup is searched again, in a group named from the argument: "public"
        // becomes "public-none".
        proxy = lookup.lookup(new String[] { group + "-none" }, registrars);
        System.out.println("  terminate() ended a search with no time limit after "
                           + (System.currentTimeMillis() - start) / 100 / 10.0 + " s: found " + proxy);
    }

    public static void main(String[] args) throws Exception {
        leases();
        events();
        if (args.length > 0) {
            lookup(args[0]);
        }
        System.exit(0);
    }
}
