package edu.velnero.shared.corba.namesutil;

import org.omg.CORBA.ORB;

/**
 *  The OCS's object server. The following methods are used to work
 *  with OCS/CORBA Objects:
 *    <ul>
 *      <li> init - initialize the object server.
 *      <li> destroy - free up it's resources.
 *      <li> instance - return a reference to an ObjectServer.
 *      <li> registerObject - register an object with the ObjectServer.
 *      <li> find - attempt to find an object given a group name and
 *      object name.
 *    </ul>
 * 
 *  <tt>ObjectServer</tt> is a singleton. Once <tt>destroy</tt> has
 *  been called, it may not safely reinitialized. This cannot be
 *  enforced.
 *  <p>
 *  An <tt>ObjectServer</tt> has the concept of a <tt>naming
 *  context</tt>. Naming contexts are used to group related objects
 *  together, thereby preventing <tt>name space pollution</tt>.
 *  Objects are bound under <tt>/OcsApps/&lt;group&gt;/&lt;name&gt;</tt>.
 */
public final class ObjectServer {
    /**
     * Every binding path starts with this prefix; getPath adds the group and name after it.
     */
    static final String OCS_APP_CTX = "/OcsApps/";
    private NamesUtil _names = new NamesUtil();

    private ObjectServer() {
    }

    private static ObjectServer _instance = null;

    /**
     *  Used to return the result from registerObject.
     */
    private final class OSResult {
        public String name;
        public boolean result;

        OSResult(String name, boolean result) {
            this.name = name;
            this.result = result;
        }
    }

    /**
     * Binds objRef under the requested name and never derives another one, so the returned name is
     * always the one passed in.
     */
    private OSResult _forceRegister(
        org.omg.CORBA.Object objRef,
        String group,
        String name)
        throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {

        org.omg.CORBA.Object prevObjRef = null;
        String path = getPath(group, name);

        // If the object is already bound, try to unregister it
        // in hopes that it is orphaned, and register this one.

        prevObjRef = this.find(group, name);

        // A non-null result means something is already bound at this path. Null means the path is
        // free and the bind below goes ahead directly.
        if (prevObjRef != null) {
            System.out.println(path + " is AlreadyBound");
            if (!this._refIsRemoveable(prevObjRef) ||
                !(this.unregisterObject(group, name))) {
                return new OSResult(name, false);
            }
        }

        // If we haven't bailed, then rebind it!

        this._names.bind(path, objRef);

        return new OSResult(name, true);
    }

    /**
     * Check to see if the object is executing: one that no longer exists, or that cannot be
     * reached, is removeable; a running one is not.
     */
    private boolean _refIsRemoveable(org.omg.CORBA.Object ref) {

        if (ref == null) {
            return true;
        }

        // Ping it and decide. NamesUtil.ping gives false both for a running object and for one it
        // cannot reach, so the object is asked here.
        try {
            return ref._non_existent();
        } catch (org.omg.CORBA.SystemException se) {
            return true;
        }
    }

    /** <code>destroy</code> frees up the resources used by the
     *  ObjectServer.  At present it only sets the internal pointer to
     *  null.  Once they have been called on this object, <code>init</code>
     *  and <code>destroy</code> should not be called.
     */
    public static synchronized void destroy() {
        _instance = null;
    }

    /** Attempt to find an object already registered with the object
     *  server.
     *  <p>
     *  @param group string with the name for the naming context.
     *  @param name string with the object's name.
     *
     *  @return the object reference, or null if the name is not bound.
     *
     *  @exception edu.velnero.shared.corba.namesutil.NamesException
     */
    org.omg.CORBA.Object find(
        String group,
        String name)
        throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {

        org.omg.CORBA.Object objRef = null;
        
        if (this._names == null) {
            throw new INTERNAL(2);
        }

        // What path is the name bound under?

        String path = getPath(group, name);

        try {
            objRef = this._names.resolveToObject( path );
        } catch (SERVER_FAILURE sf) {
            // An unbound name is reported as NAME_NOT_FOUND and gives null.
            if (sf.minor != SERVER_FAILURE.NAME_NOT_FOUND) throw sf;
        }
	return objRef;
    }

    /**
     *  <code>getPath</code> forms the name path for the naming
     *  service.
     *  <p>
     *  @param group context specifier.
     *  @param name object's name.
     */
    String getPath(String group, String name) {
        return OCS_APP_CTX + group + "/" + name;
    }

    /** <code>init</code> is used to initialize the ObjectServer for
     *  operation.  By default the <code>Naming Service</code> host is
     *  assumed. <code>init</code> must be called after <code>ORB.init()</code>
     *  and before any object related operations are attempted.  
     * <p>
     *  @param orb initialized ORB object
     *
     *  @exception edu.velnero.shared.corba.namesutil.NamesException
     */
    public synchronized void init(ORB orb) throws INTERNAL, COMM_FAILURE {
        _names.init(orb);
    }

    /** <code>init</code> for use to initialize the ObjectServer for
     *  operation.  <code>Naming Service</code> host will set to that 
     *  passed in the string.
     *  Init must be called after <code>ORB.init()</code> 
     *  and before any object related functionality is used.  
     * <p>
     *  @param orb initialized ORB object 
     *  @param host reference to host for the <code>Naming Service</code>
     *
     *  @exception edu.velnero.shared.corba.namesutil.NamesException
     */
    public synchronized void init(ORB orb, String host) throws INTERNAL, COMM_FAILURE {
        _names.init(orb, host);
    }

    /**
     *  Will search for an existing instance, but if none is found will
     *  create one. Once <code>destroy</code> has been called on this
     *  instance, another should not be created. (Threadsafe)
     *  <p>
     *  @return pointer to the ObjectServer
     */
    public static synchronized ObjectServer instance() {
        if (_instance == null) {
            _instance = new ObjectServer();
        }
        return _instance;
    }

    /**
     * Manual check. The first init uses a host that should not resolve and is expected to throw.
     * The second uses a null host, and its failure ends the process with status -1.
     */
    public static void main(String[] args) {
        System.out.println(" **** Starting Java ObjectServer tests ****");
        ORB orb = ORB.init(args, null);
        ObjectServer os = ObjectServer.instance();

        System.out.println(" ******** Init with bad HTTP ******* ");
        System.out.println("Should generate an exception.");
        try {
            os.init(orb, "bad-host.example");
        }
        catch (NamesException ne) {
            System.out.println(ne);
        }

        System.out.println(" ******** Init with default http ******* ");
        try {
            os.init(orb, null);
        }
        catch (NamesException ne) {
            System.out.println(ne);
            System.exit(-1);
        }
        System.out.println("Success");
    }

    /**  Register an object with the ObjectServer.
     * <p>
     *  @param objRef reference to the object being registered.
     *  @param group naming context.
     *  @param name object name.
     *  @param doForce <code>true</code> if an existing gets rebound.
     *  @return name of the registered object.
     *  @exception edu.velnero.shared.corba.namesutil.NamesException
     */
    String registerObject(
        org.omg.CORBA.Object objRef,
        String group,
        String name,
        boolean doForce)
        throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {

	boolean exitLoop = false;
        String aName = name;
	org.omg.CORBA.Object testRef = null;
	int repeat = 1;
	
	//If "force" is set, immediately rebind object and return result
	if (doForce) {
		// On the force path the caller gets back the requested name, not a suffixed one.
		OSResult result = this._forceRegister(objRef, group, name);
		return result.result ? result.name : null;
	}

	// doForce not set thus need to check if object exists
	while (!exitLoop) 
	{
        	String path = getPath(group, aName);

		//Is the name already bound
        	testRef = this.find(group, aName);

		// Name not bound yet
        	if ( testRef == null ) 
		{
			// Bind name in Naming Service
            		this._names.bind(path,objRef);
			//Set looping result
			exitLoop = true; 
        	}
		else 
		// Name already in use
		{
            		System.out.println("No force: "+aName+" is AlreadyBound!");
			if (_refIsRemoveable(testRef) && this.unregisterObject(group,aName)) {
			//Try again with the same name
            		} 
			else // Update name
			{ 
            		// The suffix is always added to the original name, so tries go "obj", "obj-1",
            		// "obj-2", never "obj-1-2".
            		aName = name + "-" + repeat;  
                	repeat++;
			}
		}
	}

        return aName;
    }

    /**  <code>unregisterObject</code> removes the object's binding.
     *  <p>
     *  @param group context specifier.
     *  @param name object's name.
     *  @return <code>true</code> if unregistered.
     */
    boolean unregisterObject(String group, String name) {
        try {
            this._names.unbind(getPath(group, name));
        } catch (NamesException ne) {
            return false;
        }
        return true;
    }
}
