/*
 * Starts the served Jini lookup service (reggie of Apache River) for SimpleLookup to find; it is
 * not a stand-in. Its settings file keeps it on this machine's loopback. It runs on Java 17 only
 * with the ActivationID stand-in of stubs/activation patched into the java.rmi module.
 */
package edu.velnero.stubs.lookup;

import com.sun.jini.reggie.TransientRegistrarImpl;

/**
 * A lookup service that keeps its state in memory, started with the
 * settings file its first argument names, until the process is ended.
 */
public class LookupServer extends TransientRegistrarImpl {

    LookupServer(String[] configArgs) throws Exception {
        super(configArgs, null);
    }

    public static void main(String[] args) throws Exception {
        LookupServer server = new LookupServer(args);
        System.out.println("Lookup service of the groups "
                           + String.join(", ", server.getMemberGroups()) + " at "
                           + server.getLocator());
        synchronized (server) {
            server.wait();
        }
    }
}
