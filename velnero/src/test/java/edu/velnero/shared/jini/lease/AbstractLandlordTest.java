/*
 * Creates a subclass of AbstractLandlord before each test, recording the cookie of every
 * lease-expired event it reports, and shuts it down and unexports it afterwards. Leases are
 * obtained the way a client gets them, by marshalling and unmarshalling each one, so its calls
 * reach the landlord through the RMI stub. The single test renews, caps, cancels and reaps leases
 * in sequence, so each later step relies on the earlier ones.
 */
package edu.velnero.shared.jini.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jini.lease.landlord.Landlord;
import com.sun.jini.lease.landlord.LeasedResource;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import net.jini.core.lease.Lease;
import net.jini.core.lease.UnknownLeaseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A landlord's leases, renewed and cancelled over RMI through its stub,
 * and reaped once they expire.
 */
public class AbstractLandlordTest {

    /**
     * A resource that a lease keeps.
     */
    static class Resource implements LeasedResource {
        private long _expiration;
        private Object _cookie;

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
    }

    static class Landlord1 extends AbstractLandlord {
        Landlord1() throws RemoteException {
        }

        protected LeasedResource createLeasedResource(long duration, Object cookie) {
            // The duration is added to the current time, so a 1000 ms lease expires one second
            // from now.
            return new Resource(System.currentTimeMillis() + duration, cookie);
        }
    }

    private Landlord1 _landlord;
    private final List _events = new ArrayList();

    @Before
    public void exportLandlord() throws Exception {
        _landlord = new Landlord1();
        _landlord.addListener(new LandlordAdapter() {
            public void leaseExpired(LandlordEvent e) {
                // The cookie tells which lease expired.
                _events.add("expired " + e.getResource().getCookie());
            }
        });
    }

    @After
    public void unexport() throws Exception {
        // Shutdown runs before unexporting; the true argument unexports even if calls are still in
        // progress.
        _landlord.shutdown();
        UnicastRemoteObject.unexportObject(_landlord, true);
    }

    /**
     * The lease as a client gets it: its landlord is the stub.
     */
    private Lease _clientLease(String cookie, long duration) throws Exception {
        // Serializing and deserializing the lease swaps the exported landlord for its stub, so
        // calls on the returned lease go through RMI.
        return (Lease) new MarshalledObject(_landlord.addNewLease(duration, cookie).getLease()).get();
    }

    @Test
    public void leasesAreRenewedCancelledAndExpireThroughTheStub() throws Exception {
        Landlord stub = (Landlord) RemoteObject.toStub(_landlord);
        // The landlord's stub is the AbstractLandlord_Stub class.
        assertTrue(stub instanceof AbstractLandlord_Stub);

        Lease lease = _clientLease("a", 1000);
        lease.renew(5000);
        // The time left must fall between 4000 and 5000 ms, allowing for the time that passes
        // between the renewal and this reading.
        long left = lease.getExpiration() - System.currentTimeMillis();
        assertTrue(left > 4000 && left <= 5000);
        // The landlord grants no more than its longest lease.
        assertEquals(AbstractLandlord.DEFAULT_MAX_LEASE, stub.renew("a", Lease.FOREVER));

        // Cancelling removes lease "a", so renewing it by its cookie through the stub fails as
        // unknown.
        lease.cancel();
        try {
            stub.renew("a", 1000);
            fail("a cancelled lease was renewed");
        } catch (UnknownLeaseException expected) {
        }

        // A 10 ms lease with a 50 ms sleep is surely past its expiry when the landlord reaps.
        _clientLease("b", 10);
        Thread.sleep(50);
        // Reaping reports only "b"; the cancelled lease "a" gives no expired event, and afterwards
        // no lease remains.
        _landlord.reapLeases();
        assertEquals(List.of("expired b"), _events);
        assertEquals(0, _landlord.getLeaseCount());
    }
}
