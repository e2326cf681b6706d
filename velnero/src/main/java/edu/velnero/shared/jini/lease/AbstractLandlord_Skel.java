/*
 * Receives remote calls for an AbstractLandlord on the server side. dispatch maps each incoming
 * call to one of four lease operations, reads that operation's arguments from the call's input
 * stream, invokes the matching landlord method, and writes any return value to the result stream.
 * A negative method number means the caller named the operation by a per-method hash; otherwise
 * the number is used directly and only the whole-interface hash is checked. The operations array
 * lists the four methods in the same order as the switch cases, so each index and its case must
 * stay aligned.
 */
package edu.velnero.shared.jini.lease;

import com.sun.jini.lease.landlord.Landlord.RenewResults;

/**
 * edu.velnero.shared.jini.lease.AbstractLandlord_Skel
 * Machine-generated RMI skeleton for AbstractLandlord.
 */
public final class AbstractLandlord_Skel
implements java.rmi.server.Skeleton
{

    /**
     * The index order matches the case numbers in dispatch: 0 is cancel, 1 is cancelAll, 2 is
     * renew and 3 is renewAll.
     */
    private static final java.rmi.server.Operation[] operations =
    { new java.rmi.server.Operation("void cancel(java.lang.Object)"),
      new java.rmi.server.Operation("void cancelAll(java.lang.Object[])"),
      new java.rmi.server.Operation("long renew(java.lang.Object, long)"),
      new java.rmi.server.Operation("com.sun.jini.lease.landlord.Landlord.RenewResults renewAll(java.lang.Object[], long[])") };

    /**
     * Compared against hashArg only when the caller supplies a non-negative method number.
     */
    private static final long interfaceHash = -4837570428762750962L;

    public void dispatch(java.rmi.Remote remoteSuper, java.rmi.server.RemoteCall call, int methodNumberArg, long hashArg)
            throws java.lang.Exception {

        int methodNumber = methodNumberArg;

        // Each known per-method hash maps to a fixed case number; an unknown hash fails the call
        // as an unmarshalling error instead of reaching the switch.
        if (methodNumber < 0) {
            if (hashArg == -7019438009129597702L) {
                methodNumber = 0;
            } else if (hashArg == 8791774960970389254L) {
                methodNumber = 1;
            } else if (hashArg == 6383706010821042857L) {
                methodNumber = 2;
            } else if (hashArg == -6123150850103711266L) {
                methodNumber = 3;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            if (hashArg != interfaceHash) {
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
            }
        }

        // The cast assumes the dispatched object is an AbstractLandlord; any other Remote type
        // fails here with a ClassCastException.
        AbstractLandlord remote = (AbstractLandlord) remoteSuper;

        switch (methodNumber) {
            case 0: {
                Object arg1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = in.readObject();
                } catch (java.io.IOException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } catch (java.lang.ClassNotFoundException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } finally {
                    // The input stream is released in finally, so it is freed whether or not
                    // reading succeeded, and always before the landlord method runs.
                    call.releaseInputStream();
                }
                // Exceptions from cancel, such as UnknownLeaseException, propagate out of dispatch
                // before the result stream is opened.
                remote.cancel(arg1);
                try {
                    // Passing true marks a normal return; void methods write nothing further.
                    call.getResultStream(true);
                } catch (java.io.IOException error) {
                    throw new java.rmi.MarshalException("error marshalling return", error);
                }

                break;
            }
            case 1: {
                Object arg1[];
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (Object[]) in.readObject();
                } catch (java.io.IOException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } catch (java.lang.ClassNotFoundException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } finally {
                    call.releaseInputStream();
                }
                remote.cancelAll(arg1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException error) {
                    throw new java.rmi.MarshalException("error marshalling return", error);
                }

                break;
            }
            case 2: {
                Object arg1;
                long arg2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = in.readObject();
                    // Arguments are read in signature order: the cookie object first, then the
                    // extension as a raw primitive long.
                    arg2 = in.readLong();
                } catch (java.io.IOException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } catch (java.lang.ClassNotFoundException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } finally {
                    call.releaseInputStream();
                }
                long result = remote.renew(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeLong(result);
                } catch (java.io.IOException error) {
                    throw new java.rmi.MarshalException("error marshalling return", error);
                }

                break;
            }
            case 3: {
                Object arg1[];
                long arg2[];
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    arg1 = (Object[]) in.readObject();
                    // The long array travels as an object, so it is read with readObject and cast,
                    // unlike the single long in renew.
                    arg2 = (long[]) in.readObject();
                } catch (java.io.IOException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } catch (java.lang.ClassNotFoundException error) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", error);
                } finally {
                    call.releaseInputStream();
                }
                RenewResults result = remote.renewAll(arg1, arg2);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // RenewResults is written with writeObject, so marshalling it requires the
                    // object to be serializable.
                    out.writeObject(result);
                } catch (java.io.IOException error) {
                    throw new java.rmi.MarshalException("error marshalling return", error);
                }

                break;
            }
            default:
                // Reached only for a non-negative method number outside 0 to 3 whose interface
                // hash matched.
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    public java.rmi.server.Operation[] getOperations() {
        // Returning a clone keeps callers from replacing entries in the shared static table.
        return ((java.rmi.server.Operation[]) operations.clone());
    }

}
