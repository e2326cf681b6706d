package edu.velnero.shared.corba.namesutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * NamesUtil and ObjectServer against a name server started on this machine: a
 * real object is bound, resolved, listed and unbound, and a name held by an
 * object that can no longer be reached is registered again, while one held by a
 * running object is not.
 */
public class NamesUtilTest {

    private Process _server;
    private File _iorFile;

    @Before
    public void startNameServer() throws Exception {
        _iorFile = File.createTempFile("names", ".ior");
        _server = _startNameServer(_iorFile);
    }

    /**
     * Starts a name server on a free port and writes its IOR to iorFile.
     */
    private static Process _startNameServer(File iorFile) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"),
            "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer",
            "-ORBInitialPort", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = r.readLine()) != null && !line.startsWith("IOR:")) {
        }
        assertTrue("the name server printed no IOR", line != null);
        Files.writeString(iorFile.toPath(), line + "\n");
        return server;
    }

    @After
    public void stopNameServer() {
        NamesUtil.destroy();
        ObjectServer.destroy();
        _server.destroy();
        _iorFile.delete();
    }

    @Test
    public void aRealObjectIsBoundResolvedListedAndUnbound() throws Exception {
        ORB orb = ORB.init(new String[0], null);
        NamesUtil nu = NamesUtil.instance();
        nu.init(orb, _iorFile.toURI().toString());
        // The root context is a real object that the server can hold.
        org.omg.CORBA.Object object = NamesUtil.getRootNamingContext(orb, _iorFile.toURI().toString());

        nu.bind("/velnero/services/Root", object);
        assertEquals(nu.toIOR(object), nu.resolve("/velnero/services/Root"));

        List names = new ArrayList();
        for (Enumeration e = nu.enumerate("/velnero/services"); e.hasMoreElements();) {
            names.add(((NamesUtil.BindingItem) e.nextElement()).id);
        }
        assertEquals(List.of("Root"), names);

        nu.unbind("/velnero/services/Root");
        try {
            nu.resolve("/velnero/services/Root");
            fail("an unbound name resolved");
        } catch (SERVER_FAILURE ex) {
            assertEquals(SERVER_FAILURE.NAME_NOT_FOUND, ex.minor);
        }
    }

    @Test(timeout = 20000)
    public void aNameHeldByAnUnreachableObjectIsTakenOverAndOneHeldByARunningObjectIsNot() throws Exception {
        // Connecting to the stopped server is given up after half a second instead of a minute.
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "100:500:100");
        ORB orb = ORB.init(new String[0], props);
        NamesUtil nu = NamesUtil.instance();
        nu.init(orb, _iorFile.toURI().toString());
        File goneIor = File.createTempFile("gone", ".ior");
        Process goneServer = _startNameServer(goneIor);
        org.omg.CORBA.Object gone = NamesUtil.getRootNamingContext(orb, goneIor.toURI().toString());
        goneServer.destroy();
        goneServer.waitFor();
        goneIor.delete();

        ObjectServer os = ObjectServer.instance();
        os.init(orb, _iorFile.toURI().toString());
        org.omg.CORBA.Object live = NamesUtil.getRootNamingContext(orb, _iorFile.toURI().toString());
        assertEquals("Root", os.registerObject(gone, "velnero", "Root", true));
        assertEquals("Root", os.registerObject(live, "velnero", "Root", false));
        // The running object keeps its name.
        assertEquals("Root-1", os.registerObject(gone, "velnero", "Root", false));
        assertEquals(nu.toIOR(live), nu.resolve(os.getPath("velnero", "Root")));
    }
}
