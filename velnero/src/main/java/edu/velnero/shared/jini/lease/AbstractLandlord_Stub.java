/*
 * Client-side proxy for the Landlord interface that forwards cancel, cancelAll, renew and renewAll
 * to a remote object through its RemoteRef. The static initializer checks once whether RemoteRef
 * has an invoke(Remote, Method, Object[], long) method. If it does, each call passes a reflected
 * Method, its arguments and a per-method number. Otherwise each call opens a RemoteCall by
 * operation index, writes the arguments, invokes it, reads any result and calls done. Runtime,
 * remote and declared lease exceptions pass through unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.Landlord;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.LeaseMapException;
import net.jini.core.lease.UnknownLeaseException;

public final class AbstractLandlord_Stub extends RemoteStub implements Landlord, Remote {
    /**
     * The array position is the operation number passed to newCall: 0 cancel, 1 cancelAll, 2
     * renew, 3 renewAll, so reordering entries would send calls under the wrong number.
     */
    private static final Operation[] operations = {new Operation("void cancel(java.lang.Object)"), new Operation("void cancelAll(java.lang.Object[])"), new Operation("long renew(java.lang.Object, long)"), new Operation("com.sun.jini.lease.landlord.Landlord.RenewResults renewAll(java.lang.Object[], long[])")};
    /**
     * Sent with every newCall on the operation-number path alongside the index into operations.
     */
    private static final long interfaceHash = -4837570428762750962L;
    private static final long serialVersionUID = 2;
    // True when RemoteRef offers the method-based invoke; otherwise the
    // operation-number based call protocol is used.
    private static boolean useNewInvoke;
    /**
     * Filled by the static initializer only on the Method-based path; they stay null when that
     * path is off, and then no method reads them.
     */
    private static java.lang.reflect.Method $method_cancel_0;
    private static java.lang.reflect.Method $method_cancelAll_1;
    private static java.lang.reflect.Method $method_renew_2;
    private static java.lang.reflect.Method $method_renewAll_3;
    /**
     * Cache of Class objects that the static initializer loads by name through loadClass, each
     * looked up only while still null.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$com$sun$jini$lease$landlord$Landlord;
    static Class class$java$lang$Object;
    static Class array$J;


    /**
     * Builds a stub with no RemoteRef, so calls on it need a ref to be set before use.
     */
    public AbstractLandlord_Stub() {
    }

    public AbstractLandlord_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    public void cancel(Object obj) throws UnknownLeaseException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long identifies the remote method to the receiving side and differs for each
                // of the four methods.
                this.ref.invoke(this, $method_cancel_0, new Object[]{obj}, -7019438009129597702L);
                return;
            }
            // Operation number 0 selects operations[0], the cancel signature.
            RemoteCall newCall = this.ref.newCall(this, operations, 0, interfaceHash);
            try {
                newCall.getOutputStream().writeObject(obj);
            } catch (IOException e) {
                // MarshalException is a RemoteException, so the catch below rethrows it as it is
                // rather than wrapping it.
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            // Reached only when invoke returns normally; a void call has no result to read before
            // releasing the call.
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (UnknownLeaseException e4) {
            throw e4;
        } catch (Exception e5) {
            // Catches checked exceptions not declared by cancel, such as those that
            // RemoteRef.invoke(RemoteCall) can throw as Exception.
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void cancelAll(Object[] objArr) throws LeaseMapException, RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_cancelAll_1, new Object[]{objArr}, 8791774960970389254L);
                return;
            }
            // Operation number 1 selects the cancelAll signature; the whole array is written as
            // one object.
            RemoteCall newCall = this.ref.newCall(this, operations, 1, interfaceHash);
            try {
                newCall.getOutputStream().writeObject(objArr);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (LeaseMapException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public long renew(Object obj, long j) throws LeaseDeniedException, UnknownLeaseException, RemoteException {
        try {
            if (useNewInvoke) {
                // The primitive duration is boxed into a Long for the Object[] argument list, and
                // the returned Object is unboxed. For example, renew(cookie, 60000) sends a Long
                // of 60000 and reads back a Long.
                return ((Long) this.ref.invoke(this, $method_renew_2, new Object[]{obj, new Long(j)}, 6383706010821042857L)).longValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 2, interfaceHash);
            try {
                ObjectOutput objectOutput = newCall.getOutputStream();
                objectOutput.writeObject(obj);
                // Written as a primitive after the cookie, so the receiving side must read an
                // object and then a long, in that order.
                objectOutput.writeLong(j);
            } catch (IOException e2) {
                throw new MarshalException("error marshalling arguments", e2);
            }
            this.ref.invoke(newCall);
            try {
                // The granted duration comes back as a primitive long rather than as an object.
                return newCall.getInputStream().readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call whether the result was read or readLong threw.
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (LeaseDeniedException e5) {
            // Each declared lease exception is rethrown unchanged so the caller can tell a denied
            // renewal from an unknown lease.
            throw e5;
        } catch (UnknownLeaseException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public Landlord.RenewResults renewAll(Object[] objArr, long[] jArr) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (Landlord.RenewResults) this.ref.invoke(this, $method_renewAll_3, new Object[]{objArr, jArr}, -6123150850103711266L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 3, interfaceHash);
            try {
                ObjectOutput objectOutput = newCall.getOutputStream();
                objectOutput.writeObject(objArr);
                // The long[] durations array is written as an object, in parallel with the cookie
                // array.
                objectOutput.writeObject(jArr);
            } catch (IOException e3) {
                throw new MarshalException("error marshalling arguments", e3);
            }
            this.ref.invoke(newCall);
            try {
                return (Landlord.RenewResults) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                // Raised when the class of the returned RenewResults cannot be resolved while
                // reading.
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so a missing class fails
     * class initialization rather than being caught below.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        try {
            Class cls = class$java$rmi$server$RemoteRef;
            if (cls == null) {
                cls = loadClass("java.rmi.server.RemoteRef");
                class$java$rmi$server$RemoteRef = cls;
            }
            Class cls2 = class$java$rmi$Remote;
            if (cls2 == null) {
                cls2 = loadClass("java.rmi.Remote");
                class$java$rmi$Remote = cls2;
            }
            Class cls3 = class$java$lang$reflect$Method;
            if (cls3 == null) {
                cls3 = loadClass("java.lang.reflect.Method");
                class$java$lang$reflect$Method = cls3;
            }
            Class clsArr = array$Ljava$lang$Object;
            if (clsArr == null) {
                clsArr = loadClass("[Ljava.lang.Object;");
                array$Ljava$lang$Object = clsArr;
            }
            // Throws NoSuchMethodException when RemoteRef has no four-argument invoke, which skips
            // the next line and every Method lookup.
            cls.getMethod("invoke", cls2, cls3, clsArr, Long.TYPE);
            // Set before the Landlord lookups; if any of them throws NoSuchMethodException, the
            // catch clears it again, so the Method path is only used when all four Methods were
            // found.
            useNewInvoke = true;
            Class cls4 = class$com$sun$jini$lease$landlord$Landlord;
            if (cls4 == null) {
                cls4 = loadClass("com.sun.jini.lease.landlord.Landlord");
                class$com$sun$jini$lease$landlord$Landlord = cls4;
            }
            Class cls5 = class$java$lang$Object;
            if (cls5 == null) {
                cls5 = loadClass("java.lang.Object");
                class$java$lang$Object = cls5;
            }
            $method_cancel_0 = cls4.getMethod("cancel", cls5);
            Class cls6 = class$com$sun$jini$lease$landlord$Landlord;
            if (cls6 == null) {
                cls6 = loadClass("com.sun.jini.lease.landlord.Landlord");
                class$com$sun$jini$lease$landlord$Landlord = cls6;
            }
            Class clsArr2 = array$Ljava$lang$Object;
            if (clsArr2 == null) {
                clsArr2 = loadClass("[Ljava.lang.Object;");
                array$Ljava$lang$Object = clsArr2;
            }
            $method_cancelAll_1 = cls6.getMethod("cancelAll", clsArr2);
            Class cls7 = class$com$sun$jini$lease$landlord$Landlord;
            if (cls7 == null) {
                cls7 = loadClass("com.sun.jini.lease.landlord.Landlord");
                class$com$sun$jini$lease$landlord$Landlord = cls7;
            }
            Class cls8 = class$java$lang$Object;
            if (cls8 == null) {
                cls8 = loadClass("java.lang.Object");
                class$java$lang$Object = cls8;
            }
            // Long.TYPE is the primitive long class, which matches renew(Object, long) and not
            // renew(Object, Long).
            Class cls9 = Long.TYPE;
            $method_renew_2 = cls7.getMethod("renew", cls8, cls9);
            Class cls10 = class$com$sun$jini$lease$landlord$Landlord;
            if (cls10 == null) {
                cls10 = loadClass("com.sun.jini.lease.landlord.Landlord");
                class$com$sun$jini$lease$landlord$Landlord = cls10;
            }
            Class clsArr3 = array$Ljava$lang$Object;
            if (clsArr3 == null) {
                clsArr3 = loadClass("[Ljava.lang.Object;");
                array$Ljava$lang$Object = clsArr3;
            }
            Class clsLongArr = array$J;
            if (clsLongArr == null) {
                // "[J" is the JVM class name for long[].
                clsLongArr = loadClass("[J");
                array$J = clsLongArr;
            }
            $method_renewAll_3 = cls10.getMethod("renewAll", clsArr3, clsLongArr);
        } catch (NoSuchMethodException e) {
            // Falls back to the operation-number protocol for all four methods.
            useNewInvoke = false;
        }
    }
}
