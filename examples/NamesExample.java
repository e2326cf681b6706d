/*
 * An example caller of the CORBA naming utilities: against a running name server, whose IOR the
 * properties file of -Dvelnero.propsfile names, it binds two naming contexts that the server
 * makes and an object that its own ORB exports, lists and enumerates them, resolves one, unbinds
 * one, and then looks up the name it unbound.
 */
import edu.velnero.shared.corba.namesutil.NamesException;
import edu.velnero.shared.corba.namesutil.NamesUtil;
import edu.velnero.shared.util.VelneroProperties;

import java.util.Enumeration;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CosNaming.NamingContext;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class NamesExample {

    /** An object with no operations, exported by this program's ORB. */
    static class Archive extends DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] objectId) {
            return new String[] { "IDL:velnero/Archive:1.0" };
        }

        public void invoke(ServerRequest request) {
        }
    }

    public static void main(String[] args) throws Exception {
        VelneroProperties.init();
        ORB orb = ORB.init(args, null);
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();

        NamesUtil nu = NamesUtil.instance();
        nu.init(orb);
        NamingContext root = NamesUtil.getRootNamingContext(orb);
        try {
            nu.bind("/velnero/contexts/Proposals", root.new_context());
            nu.bind("/velnero/contexts/Calls", root.new_context());
            nu.bind("/velnero/services/Archive", poa.servant_to_reference(new Archive()));
            System.out.println("Bound /velnero/contexts/Proposals, /velnero/contexts/Calls"
                               + " and /velnero/services/Archive");

            nu.list("/velnero/contexts");
            for (Enumeration e = nu.enumerate("/velnero"); e.hasMoreElements();) {
                System.out.println("In /velnero: " + e.nextElement());
            }
            System.out.println("Archive resolves to an object that exists: "
                               + !nu.resolveToObject("/velnero/services/Archive")._non_existent());

            nu.unbind("/velnero/contexts/Calls");
            System.out.println("Unbound /velnero/contexts/Calls");
            nu.resolve("/velnero/contexts/Calls");
        } catch (NamesException ex) {
            System.out.println(ex.getClass().getSimpleName() + " " + ex.minor + ": " + ex.getMessage());
        }
        orb.shutdown(false);
    }
}
