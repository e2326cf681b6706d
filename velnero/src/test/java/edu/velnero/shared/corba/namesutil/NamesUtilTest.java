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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * NamesUtil against a name server started on this machine: a real object
 * is bound, resolved, listed and unbound.
 */
public class NamesUtilTest {

    private Process _server;
    private File _iorFile;

    @Before
    public void startNameServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        _server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"),
            "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer",
            "-ORBInitialPort", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(_server.getInputStream()));
        String line;
        while ((line = r.readLine()) != null && !line.startsWith("IOR:")) {
        }
        assertTrue("the name server printed no IOR", line != null);
        _iorFile = File.createTempFile("names", ".ior");
        Files.writeString(_iorFile.toPath(), line + "\n");
    }

    @After
    public void stopNameServer() {
        NamesUtil.destroy();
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
}
