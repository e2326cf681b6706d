package edu.velnero.shared.corba.namesutil;

import edu.velnero.shared.util.VelneroProperties;

import java.util.Enumeration;
import java.util.StringTokenizer;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * NamesUtil is a 'wrapper' class that provides easy access to many of the
 * CORBA Java Naming Service functions.
 * <p>
 * To use the NamesUtil, the init() method is called with an initialized
 * org.omg.CORBA.ORB object.
 * <p>
 * Paths are absolute and '/' delimited. All elements but the last are
 * contexts; the last element is an object or a context depending on the
 * operation.
 * <p>
 * Failures are reported with the INTERNAL, SERVER_FAILURE and COMM_FAILURE
 * exceptions of this package, each carrying a minor code.
 * <p>
 * Most of the methods in this class are not synchronized.
 * If any synchronization is required by the callers, they must provide it.
 */
public final class NamesUtil {

    /**
     * Describes an entity in the name server heiarachy.
     */
    public class BindingItem {
	public String id;
	public String kind;

	/**
	 * BindingItem is an inner, non-static class, so instances are made through a NamesUtil object,
	 * as in outer.new BindingItem(...).
	 */
	public BindingItem(String id, String kind) {
	    this.id = id;
	    this.kind = kind;
	}

	/**
	 * Example: id "services" with kind "ncontext" gives "<services,ncontext>".
	 */
	public String toString() {
	    return "<" + id + "," + kind + ">";
	}

    }

    /**
     * The kind is part of each CosNaming name, so the same id bound as an object and as a context
     * are two different names. Only the last element of an object path gets this kind.
     */
    private static final String DEFAULT_OBJECT_KIND = "nobject";

    private static final String DEFAULT_CONTEXT_KIND = "ncontext";
    /**
     * Minor code of a CORBA COMM_FAILURE when no connection could be made.
     */
    private static final int NO_CONNECTION = 6;

    /**
     * The singleton instance.
     */
    private static NamesUtil _instance;

    /**
     * Ping an object. Hopefully never has to print out exception info.
     *
     * @param o the object to test
     * @return the result of _non_existent() on the object, false if it could
     *  not be tested.
     */
    private boolean _ping(org.omg.CORBA.Object o) {
	// A failed call also yields false, the same result as for an existing object.
	boolean pingResult = false;

	try {
	    pingResult = o._non_existent();
	} catch(Exception e) {
	    System.out.println("Can't test existence");
	}

	return pingResult;
    }

    private ORB _orb;

    /**
     * The root naming context.
     */
    private NamingContext _rootContext = null;

    /**
     * Bind the object to an absolute path in the name server. Creates any
     * contexts that do not already exist. If a path exists, it is forcefully
     * overwritten.
     * <p>
     * Exceptions thrown (internal ID, not CORBA):
     * <table border="" width="100%">
     * <tr><td>INTERNAL</td><td>4 (minor code)</td><td>bad path</td></tr>
     * <tr><td>INTERNAL</td><td>2 (minor code)</td><td>Root context has not been initialized</td></tr>
     * <tr><td>COMM_FAILURE</td><td></td><td>System Exception (Could not reach context)</td></tr>
     * </table>
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path absolute path name the object should have in the name server.
     * @param o the object to be bound in the name server
     *
     * @exception INTERNAL if path is not of correct format, the root context has
     *	not been initialized, or an internal error occurs.
     * @exception COMM_FAILURE if any COMM_FAILURE occurs which can not be resolved
     *	locally.
     */
    public void bind(String path, org.omg.CORBA.Object o) throws INTERNAL, COMM_FAILURE {
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	// Throws INTERNAL 4 for a null or relative path, and INTERNAL 5 for "/", which cannot be
	// bound.
	NameComponent[] name = getName(path, false);
	// Navagate through the path - creating any new contexts we need
	NamingContext ctx = _rootContext;
	// A one-element name is reused for each step, so every call addresses a single component
	// relative to the current ctx.
	NameComponent[] elem = new NameComponent[1];
	try {
            // Declared outside the loop so that afterwards i is name.length - 1, the index of the
            // last element.
            int i;
	    for(i = 0;i < name.length - 1;i++) {
		elem[0] = name[i];

		try {
		    // bind_new_context both creates and binds the next context. If the name is already
		    // bound, the existing context is resolved and reused instead.
		    ctx = ctx.bind_new_context(elem);
		} catch(org.omg.CosNaming.NamingContextPackage.AlreadyBound abe) {
		    org.omg.CORBA.Object existObj = ctx.resolve(elem);

		    // NamingContextHelper.narrow returns null only for a nil reference. A binding that is
		    // not a context makes it throw a CORBA system exception, which the outer handler
		    // reports as COMM_FAILURE.
		    ctx = org.omg.CosNaming.NamingContextHelper.narrow(existObj);

		    if(ctx == null) {
			throw new INTERNAL(1);
		    }
		}
	    }

	    // Bind the object at the last element
	    elem[0] = name[i];
	    // An existing binding at the last element is replaced by rebind, so binding the same path
	    // twice keeps only the second object.
	    try {
		ctx.bind(elem, o);
	    } catch(org.omg.CosNaming.NamingContextPackage.AlreadyBound abe) {
		ctx.rebind(elem, o);
	    }
        } catch(org.omg.CosNaming.NamingContextPackage.InvalidName e) {
	    // Minor codes 1, 2 and 3 stand for InvalidName, NotFound and CannotProceed, the same
	    // mapping as in resolveToObject().
	    throw new SERVER_FAILURE(1);
        } catch(org.omg.CosNaming.NamingContextPackage.NotFound e) {
	    throw new SERVER_FAILURE(2);
	} catch(org.omg.CosNaming.NamingContextPackage.CannotProceed e) {
	    throw new SERVER_FAILURE(3);
	} catch(org.omg.CORBA.SystemException e) {
	    // Any CORBA system exception, including one thrown by narrow above, becomes COMM_FAILURE
	    // without a minor code.
	    throw new COMM_FAILURE();
	}
    }

    /**
     * Only create the context if it's not already there.
     * Same exceptions as bind().
     */
    public void bindContext(String path) throws INTERNAL, COMM_FAILURE {

	// First make sure _rootContext has been set
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	// With ctxFlag true every element, including the last, is a context. Existing contexts are
	// reused, so repeating the call changes nothing.
	NameComponent[] name = getName(path, true);

	// Navagate through the path, creating context when necessary
	NamingContext ctx = _rootContext;
	NameComponent[] elem = new NameComponent[1];
	try
	{
	
	    // Unlike bind(), the loop covers the last element as well.
	    for(int i = 0;i < name.length;i++)
	    {
		elem[0] = name[i];

		try {
		    ctx = ctx.bind_new_context(elem);
		} catch(org.omg.CosNaming.NamingContextPackage.AlreadyBound abe) {
		    org.omg.CORBA.Object existObj = ctx.resolve(elem);	       

		    ctx = org.omg.CosNaming.NamingContextHelper.narrow(existObj);
		    if(ctx == null) {
			throw new INTERNAL(1);
		    }
		}
	    }
	}
	catch(org.omg.CosNaming.NamingContextPackage.InvalidName e) {
	    throw new SERVER_FAILURE(1);
	} catch(org.omg.CosNaming.NamingContextPackage.NotFound e) {
	    throw new SERVER_FAILURE(2);
	} catch(org.omg.CosNaming.NamingContextPackage.CannotProceed e) {
	    throw new SERVER_FAILURE(3);
	} catch(org.omg.CORBA.SystemException e) {
	    throw new COMM_FAILURE();
	}
    }

    /**
     * Notify the instance that this object should be destroyed.
     * Currently:
     *	- set ORB to null
     *  - set rootContext to null
     *  - set instance to null
     */
    public static synchronized void destroy() {
	// Requires that instance() has already created the singleton; there is no null check. This
	// takes the class lock, not the instance lock that init() takes. Afterwards, callers keeping
	// the old reference get INTERNAL 2, and instance() builds a new object that needs init()
	// again.
	_instance._orb = null;
	_instance._rootContext = null;
	_instance = null;
    }

    /**
     * For debug purposes, dump the array of NameComponent objects.
     *
     */
    private void dumpNameArray(NameComponent[] a) {

	if(a == null)
	    return;

	for(int i = 0;i < a.length;i++)
	    System.out.println("" + i + " (" + a[i].id + "," + a[i].kind + ")");
    }

    /**
     * Enumerate subcontexts and objects. The returned Enumeration yields
     * NamesUtil.BindingItem objects.
     * <p>
     * Exceptions thrown:
     * <pre>
     *       root context has not been initialized      -> INTERNAL (2)
     *       Any server failure resolving the path      -> SERVER_FAILURE (4)
     *       No connection                              -> COMM_FAILURE (2)
     * </pre>
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path an absolute path; "/" is the root context.
     *
     * @exception INTERNAL if there is an internal error, the _rootContext has
     *  not been initialized, or the path is not valid.
     * @exception SERVER_FAILURE any server failure such as an invalid name
     *  passed to get the object.
     * @exception COMM_FAILURE COMM_FAILURE which can not be resolved locally.
     */
    public Enumeration enumerate(String path) throws INTERNAL, COMM_FAILURE, SERVER_FAILURE {

	// First make sure _rootContext has been set
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	NamesUtilEnumerator e = null;

	try {
	    NamingContext ctx = null;
	    org.omg.CORBA.Object obj = null;

	    try {
		obj = resolveToObject(path, true);
	    } catch(INTERNAL e2) {

		// Minor code 5 means the path was "/", so the root context itself is enumerated. Minor
		// code 4 (null or relative path) is passed on.
		if(e2.minor == 5)
		    obj = _rootContext;
		else
		    throw e2;
	    } catch(SERVER_FAILURE e2) {
		// Every server failure, including NotFound, collapses to minor code 4. Since the path is
		// resolved with the context kind, a path naming an object is reported this way too.
		throw new SERVER_FAILURE(4);
	    }

	    ctx = org.omg.CosNaming.NamingContextHelper.narrow(obj);

	    // Enumerate the bindings of the context
	    e = new NamesUtilEnumerator(ctx, this);
	} catch(org.omg.CORBA.COMM_FAILURE e2) {
	    // A COMM_FAILURE with any other minor code becomes COMM_FAILURE without a minor code.
	    if(e2.minor == NO_CONNECTION) {
		throw new COMM_FAILURE(2);
	    }
	    throw new COMM_FAILURE();
	} catch(org.omg.CORBA.SystemException e2) {
	    throw new COMM_FAILURE();
	}

	return e;
    }

    /**
     * Change a delimited path to an array of NameComponents.
     * <p>
     * Format:<br>
     *   "/child1/child2/.../child"<br>
     * 
     * @param path Path to the object
     * @param ctxFlag a boolean value indicating whether an object or context
     * 	  is being described.
     * 
     * @return A NameComponent array containing, in order, the path.
     *
     * @exception INTERNAL Bad format for path (not absolute, minor code 4) or
     *    the path is "/" (minor code 5)
     */
    private NameComponent[] getName(String path, boolean ctxFlag) throws INTERNAL {
	StringTokenizer tok;
	NameComponent[] name;

	// A null or empty path is rejected with minor code 4.
	if((path == null) || (path.length() == 0) || (path.charAt(0) != '/'))
	{
	    throw new INTERNAL(4);
	}
        else if(path.length() == 1)
        {
            throw new INTERNAL(5);
        }

	// Delimiters are not returned and empty tokens are skipped, so "//a//b/" yields the same two
	// elements as "/a/b". A path made only of slashes other than "/", such as "//", yields no
	// tokens and is rejected with minor code 4.
	tok = new StringTokenizer(path, "/", false);

	if(tok.countTokens() == 0)
	    throw new INTERNAL(4);

	name = new NameComponent[tok.countTokens()];

	int i;

	// Example: "/services/OdbServer" with ctxFlag false gives (services,ncontext) and
	// (OdbServer,nobject). With ctxFlag true, both are ncontext.
	for(i = 0;i < name.length - 1;i++)
	    name[i] = new NameComponent(tok.nextToken(), DEFAULT_CONTEXT_KIND);

	name[i] = new NameComponent(tok.nextToken(), 
		ctxFlag ? DEFAULT_CONTEXT_KIND : DEFAULT_OBJECT_KIND);

	return name;
    }

    /**
     * Obtain an object reference to a persistent or transient name server.
     * Lists the root context to check the connection.
     * 
     * @param orb Initialized org.omg.CORBA.ORB object.
     * 
     * @return a NamingContext object representing the root naming context.
     * 
     * @exception COMM_FAILURE Unable to get reference to root context.
     */
    public static NamingContext getRootNamingContext(ORB orb) throws COMM_FAILURE {
	return getRootNamingContext(orb, null);
    }

    /**
     * Obtain an object reference to a persistent or transient name server.
     * Lists the root context to check the connection.
     * 
     * @param orb Initialized org.omg.CORBA.ORB object.
     * @param defaultURL passed to NamesFileReader to locate the initial
     *    references; may be null.
     * 
     * @return a NamingContext object representing the root naming context.
     * 
     * @exception COMM_FAILURE Unable to get reference to root context or 
     *    there is a problem listing objects in the root context.
     */
    public static NamingContext getRootNamingContext(ORB orb, String defaultURL) throws COMM_FAILURE {
	String refs;
	// MalformedURLException is a subclass of IOException, so it must be caught first to keep its
	// own minor code 4.
	try {
	    refs = NamesFileReader.resolve_initial_references(defaultURL);
	} catch(java.net.MalformedURLException e) {
	    throw new COMM_FAILURE(4);
	} catch(java.io.IOException e) {
	    throw new COMM_FAILURE(1);
	}
 
	// Keeps the text from the first "IOR" onward. If refs holds no "IOR", indexOf returns -1 and
	// substring throws StringIndexOutOfBoundsException.
	String ior = refs.substring(refs.indexOf("IOR"));
	System.out.println("Root context is " + ior);
	// This narrow is outside the try, so a reference that is not a naming context surfaces as the
	// CORBA exception itself.
	NamingContext nc = org.omg.CosNaming.NamingContextHelper.narrow(orb.string_to_object(ior));

	BindingListHolder bl = new org.omg.CosNaming.BindingListHolder();
	BindingIteratorHolder bi = new org.omg.CosNaming.BindingIteratorHolder();

        try {
	    // Lists at most one binding only to prove that the server answers; the result is not used.
	    nc.list(1, bl, bi);
        } catch(org.omg.CORBA.COMM_FAILURE e2) {
    	    // Minor code 6 becomes COMM_FAILURE 2. A COMM_FAILURE with any other minor code
    	    // becomes COMM_FAILURE 3.
    	    if(e2.minor == 6)
        	throw new COMM_FAILURE(2);
    	    throw new COMM_FAILURE(3);
        } catch(org.omg.CORBA.SystemException se) {
    	    throw new COMM_FAILURE(3);
        }

	return nc;
    }

    /** 
     * Initialize a singleton instance using the input org.omg.CORBA.ORB object
     * reference.
     * A naming service must have already been running.
     * 
     * @param orb Initialized org.omg.CORBA.ORB object.
     * 
     * @exception INTERNAL Error encountered during initialization. 
     *  NamesUtil may have been initialized previously or internal Java  
     *  ORB error.
     * @exception COMM_FAILURE Unable to initialize root context.
     */
    public synchronized void init(ORB orb) throws INTERNAL, COMM_FAILURE {
	init(orb, null);
    }

    /** 
     * Initialize a singleton instance using the input org.omg.CORBA.ORB object
     * reference.
     * A naming service must have already been running.
     *
     * @param orb Initialized org.omg.CORBA.ORB object.
     * @param defaultURL passed to NamesFileReader to locate the initial
     *    references; may be null.
     * 
     * @exception INTERNAL Error encountered during initialization. 
     *  NamesUtil may have been initialized previously or internal Java  
     *  ORB error.
     * @exception COMM_FAILURE Unable to initialize root context.
     */
    public synchronized void init(ORB orb, String defaultURL) throws INTERNAL, COMM_FAILURE {
	// A second init on the same instance fails with minor code 3 until destroy() clears the root
	// context.
	if(_rootContext != null)
	    throw new INTERNAL(3);

	// The ORB is stored only after the root context is obtained, so a failed init leaves both
	// fields as they were.
	_rootContext = getRootNamingContext(orb, defaultURL);
	_orb = orb;
    }

    /**
     * Obtain a reference to the singleton instantiation of this class,
     * creating it if needed. It still has to be initialized with init().
     */
    public static synchronized NamesUtil instance() {
	// Created under the class lock; the new instance has no root context until init() succeeds.
	if(_instance == null) {
	    _instance = new NamesUtil();
	}

	return _instance;
    }

    /**
     * List the objects bound in the given context. Prints output to System.out.
     * Suppresses the BindingIterator.
     * <p>
     * Exceptions thrown:
     * <pre>
     *       root context has not been initialized      -> INTERNAL (2)
     *       Any server failure resolving the path      -> SERVER_FAILURE (4)
     *       No connection                              -> COMM_FAILURE (2)
     * </pre>
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path a path to the context.
     *
     * @exception INTERNAL if there is an internal NamesUtil error, the path is
     * 	not valid, or the root context has not been initialized.
     * @exception SERVER_FAILURE any server failure such as an invalid name
     *  passed to get the object or the object is not a context.
     * @exception COMM_FAILURE any COMM_FAILURE that can not be resolved locally.
     */
    public void list(String path) throws INTERNAL, COMM_FAILURE, SERVER_FAILURE {

	// First make sure _rootContext has been set
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	try { // Try to avoid any system exceptions
		org.omg.CORBA.Object obj = null;
		NamingContext nc = null;
		try {
		    obj = resolveToObject(path, true);
		} catch(INTERNAL e) { 
		    if(e.minor == 5) // must be "/" for the root context
			obj = _rootContext; // Empty path - operate on the root context
		    else
			throw e;
		} catch(SERVER_FAILURE sf) {
		    // All server failures, including NotFound and a path naming an object, become minor
		    // code 4.
		    throw new SERVER_FAILURE(4);
		}

		// Convert to context
		nc = org.omg.CosNaming.NamingContextHelper.narrow(obj);

		// The first batch comes from list() and later ones from next_n(), each holding at most 3
		// bindings. For example, 7 bindings print as batches of 3, 3 and 1.
		int iterNum = 3;
		int itemNum = 3;

		BindingListHolder bl = new BindingListHolder();
		BindingIteratorHolder bi = new BindingIteratorHolder();

		nc.list(iterNum, bl, bi);
		obj = null;
		nc = null;
		
		// Make sure there is something in the bindingList before the
		//  iterator is build.
		if(bl.value.length == 0) {
		    System.out.println("No objects in context.");
		} else {
		    do {
		    	Binding[] b = bl.value;

		    	System.out.println("Context has: " + b.length + " items.");
		    
		    	for(int i = 0;i < b.length;i++)
				System.out.println("<" + b[i].binding_name[0].id
		    	    	    		+ "," +	b[i].binding_name[0].kind + ">");

		    	if(bi.value == null || bi.value.next_n(itemNum, bl) == false)
		    		break;

		    } while(true);
		}
		
		// Done with the iterator
		if(bi.value != null)
		    bi.value.destroy();

		bl = null;
		bi = null;
	} catch(org.omg.CORBA.COMM_FAILURE e) {
	    // Minor code 6 becomes COMM_FAILURE 2. Other COMM_FAILURE minor codes become
	    // COMM_FAILURE without a minor code.
	    if(e.minor == 6)
		throw new COMM_FAILURE(2);
	    throw new COMM_FAILURE();
	} catch(org.omg.CORBA.SystemException se) {
	    throw new COMM_FAILURE();
	}
    }

    /**
     * Manual test run against a running name server. The steps depend on each other: the bind
     * steps create the bindings that the later resolve, list, enumerate and unbind steps use, so
     * reordering changes which steps fail. An unexpected failure exits with -1.
     */
    public static void main(String[] args) {
	System.out.println(" **** Starting Java NamesUtil tests ****");
	
	try
	{
	    VelneroProperties.init();
	}
	catch(Exception e)
	{
	    System.err.println(e.getMessage());
	    
	    System.exit(-1);
	}

	System.out.println(System.getProperty(VelneroProperties.PROPS_FILE_PROPERTY));
	
	ORB orb = ORB.init(args, null);

	final NamesUtil nu = NamesUtil.instance();
	
	// Initialize on the default http server port
	System.out.println(" ******** Init with default http ******* ");
	try {
	    nu.init(orb);
	} catch(NamesException ne) {
	    System.out.println(ne);
	    
	    System.exit(-1);
	}

	System.out.println("Success");

	String linda1 = "/Archivers";

	System.out.println(" ******** Enumerate " + linda1 + " ******* ");
	try {	    
	    Enumeration e = nu.enumerate(linda1);
	    
	    for(;e.hasMoreElements();) {
		NamesUtil.BindingItem i = (NamesUtil.BindingItem)e.nextElement();
		
		System.out.println("BindingItem " + i);
	    }
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	System.out.println(" ******** Bind tests ******* ");
	
	String bindString = "/services/OdbServer";
	System.out.println(" ******** Bind " + bindString + " ******* ");
	try {
	    // Binds a null object; the resolveToObject step below expects it back as null.
	    nu.bind(bindString, null);
	} catch(NamesException ne) {
	    System.out.println(ne);
	    
	    System.exit(-1);	    
	}
    
	bindString = "/services/SchedServer";
	System.out.println(" ******** Bind " + bindString + " ******* ");
	try {
	    nu.bind(bindString, null);
	} catch(NamesException ne) {
	    System.out.println(ne);
	    
	    System.exit(-1);	    
	}
    
	bindString = "/Server";
	System.out.println(" ******** Bind " + bindString + " ******* ");
	try {
	    nu.bind(bindString, null);
	} catch(NamesException ne) {
	    System.out.println(ne);
	    
	    System.exit(-1);	    
	}

	System.out.println(" ******** Bind tests complete ******* \n");
	
	System.out.println(" ******** Resolve tests ******* ");
	String s = null;
	
	String resolveString = "/services/OdbServer";
	System.out.println(" ******** Resolve " + resolveString + " ******* ");
	try {
	    s = nu.resolve(resolveString);
	} catch(NamesException e) {
	    System.out.println(e);

	    System.exit(-1);
	}

	System.out.println("Resolved " + resolveString + " to: " + s);

	resolveString = "/services";
	System.out.println(" ******** Resolve " + resolveString + " ******* ");
	// Fails because resolve() looks up "services" with the object kind, while it is bound as a
	// context.
	System.out.println("Should generate an exception.");
	try {
	    s = nu.resolve(resolveString);
	} catch(NamesException e) {
	    System.out.println(e);
	} 
	
	resolveString = "/services/OdbServer";
	org.omg.CORBA.Object obj = null;

	System.out.println(" ******** Resolve object " + resolveString + " ******* ");
	try {
	    obj = nu.resolveToObject(resolveString);
	} catch(NamesException e) {
	    System.out.println(e);

	    System.exit(-1);
	}

	System.out.println("Resolved " + resolveString + " to obj: " + obj +
				" -- should be null.");

	resolveString = "/A/B/C";
	System.out.println(" ******** Resolve non-exist object " + resolveString + " ******* ");
	System.out.println("Should generate exception!");
	try {
	    s = nu.resolve(resolveString);
	} catch(NamesException e) {
	    System.out.println(e);
	}

	System.out.println(" ******** Resolve tests complete ******* \n");
	System.out.println(" ******** List tests ******* ");

	String listString = "/A/B";
	System.out.println("List non-exist path: " + listString);
	System.out.println("Should generate exception.");
	try {
	    nu.list(listString);

	} catch(NamesException e) {
	    System.out.println(e);
	}

	// Fails because list() looks up the last element with the context kind.
	listString = "/services/OdbServer";
	System.out.println("List object path: " + listString);
	System.out.println("Should generate exception." );
	try {
	    nu.list(listString);

	} catch(NamesException e) {
	    System.out.println(e);
	}
	
	listString = "/services";
	System.out.println("List object path: " + listString);
	try {
	    nu.list(listString);

	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	listString = "/";
	System.out.println("List object path: " + listString);
	try {
	    nu.list(listString);

	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	System.out.println(" ******** List tests complete ******* \n");
	System.out.println(" ******** Enumerate tests ******* ");

	String enumerateString = "/services";
	System.out.println(" ******** Enumerate " + enumerateString + " ******* ");
	try {	    
	    Enumeration e = nu.enumerate(enumerateString);
	    
	    for(;e.hasMoreElements();) {
		NamesUtil.BindingItem i = (NamesUtil.BindingItem)e.nextElement();
		
		System.out.println("BindingItem " + i);
	    }
	} catch(NamesException ne) {
	    System.out.println(ne);
	}
	enumerateString = "/";
	System.out.println(" ******** root " + enumerateString + " ******* ");
	try {	    
	    Enumeration e = nu.enumerate(enumerateString);
	    
	    for(;e.hasMoreElements();) {
		NamesUtil.BindingItem i = (NamesUtil.BindingItem)e.nextElement();
		
		System.out.println("BindingItem " + i);
	    }
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	enumerateString = "/A/B";
	System.out.println(" ******** Non-existant " + enumerateString + " ******* ");
	System.out.println("Should generate an exception.");
	try {	    
	    Enumeration e = nu.enumerate(enumerateString);
	    
	    for(;e.hasMoreElements();) {
		NamesUtil.BindingItem i = (NamesUtil.BindingItem)e.nextElement();
		
		System.out.println("BindingItem " + i);
	    }
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	enumerateString = "/services/OdbServer";
	System.out.println(" ******** object " + enumerateString + " ******* ");
	System.out.println("Should generate an exception.");
	try {	    
	    Enumeration e = nu.enumerate(enumerateString);
	    
	    for(;e.hasMoreElements();) {
		NamesUtil.BindingItem i = (NamesUtil.BindingItem)e.nextElement();
		
		System.out.println("BindingItem " + i);
	    }
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	System.out.println(" ******** Enumerate tests complete ******* \n");
	System.out.println(" ******** Unbind tests ******* ");
	
	// Fails because unbind() uses the object kind; a context needs unbindContext().
	String unbindString = "/services";
	try {
	    System.out.println("Try to unbind a context: " + unbindString);
	    System.out.println("Should cause an exception.");

	    nu.unbind(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);
	}
	
	unbindString = "/services/SchedServer";
	try {
	    System.out.println("Try to unbind a good context: " + unbindString);
	    
	    nu.unbind(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}
	try {
	    System.out.println("Try to unbind it again: " + unbindString);
	    System.out.println("Should cause an exception.");

	    nu.unbind(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	unbindString = "/Server";
	try {
	    System.out.println("Try to unbind a good context: " + unbindString);
	    
	    nu.unbind(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	System.out.println(" ******** Unbind tests complete ******* \n");
	System.out.println(" ******** Unbind context tests ******* ");

	// Fails with NotEmpty while OdbServer is still bound. Once OdbServer is removed below, the
	// same call succeeds.
	unbindString = "/services";
	try {
	    System.out.println("Try to unbind a non-empty context: " + unbindString);
	    System.out.println("Should cause an exception.");
	    
	    nu.unbindContext(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);
	}

	unbindString = "/services/OdbServer";
	try {
	    System.out.println("Try to unbind last object: " + unbindString);
	    
	    nu.unbind(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	unbindString = "/services";
	try {
	    System.out.println("Try to unbind context: " + unbindString);

	    nu.unbindContext(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	unbindString = "/";
	try {
	    System.out.println("List root: " + unbindString);

	    nu.list(unbindString);
	} catch(NamesException ne) {
	    System.out.println(ne);

	    System.exit(-1);
	}

	System.out.println(" ****** Unbind context tests complete ***** \n");

	System.out.println(" **** Stopping Java NamesUtil tests ****");
	
	System.exit(0);

    }

    /**
     * Ping an object. Hopefully never has to print out exception info.
     *
     * @param o the object to test.
     *
     * @return the result of _non_existent() on the object, false if it could
     *  not be tested.
     *
     * @exception INTERNAL if the root context has not been initialized.
     */
    public boolean ping(org.omg.CORBA.Object o) {
	// Check for init
	if(_rootContext == null) {
	    // Checked even though _ping does not use the root context, so ping is refused until
	    // init().
	    throw new INTERNAL(2);
	}
	
	return _ping(o);
    }

    /**
     * Resolve an object in the name server to its IOR.
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path Absolute path of the object. 
     *
     * @return String IOR of the object
     * 
     * @exception INTERNAL NamesUtil has not been initialized or internal Java ORB error
     * @exception SERVER_FAILURE failure converting path name to IOR 
     * @exception COMM_FAILURE Problem communicating with the name server
     */
    public String resolve(String path) throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	org.omg.CORBA.Object o = resolveToObject(path, false);

	return _orb.object_to_string(o);
    }

    /**
     * Resolve an object in the name server.
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path Absolute path of the object. 
     *
     * @return org.omg.CORBA.Object matching this NameServer path.
     * 
     * @exception INTERNAL An internal Java ORB or NamesUtil error.
     * @exception SERVER_FAILURE failure converting path name to IOR 
     * @exception COMM_FAILURE Problem communicating with the Java ORB.
     */
    public org.omg.CORBA.Object resolveToObject(String path) throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {
        if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	// Public lookups always use the object kind for the last element.
	return resolveToObject(path, false);
    }

    /**
     * Resolve a context or object in the name server.
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path Absolute path of context or object. 
     * @param bCheckContext true if the last element of the path names a context.
     *
     * @return org.omg.CORBA.Object matching this NameServer path.
     * 
     * @exception INTERNAL An internal Java ORB or NamesUtil error.
     * @exception SERVER_FAILURE failure converting path name to IOR 
     * @exception COMM_FAILURE Problem communicating with the Java ORB.
     */
    private org.omg.CORBA.Object resolveToObject(String path, boolean bCheckContext) throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {
	// "/" throws INTERNAL 5 here, and only list() and enumerate() treat that as the root.
	NameComponent[] name = getName(path, bCheckContext);
	org.omg.CORBA.Object o = null;

        try {
	    // The whole multi-component name is resolved from the root in one call. There is no init
	    // check here; each caller checks _rootContext first.
	    o = _rootContext.resolve(name);
        } catch(org.omg.CosNaming.NamingContextPackage.InvalidName e) {
	    throw new SERVER_FAILURE(1);
        } catch(org.omg.CosNaming.NamingContextPackage.NotFound e) {
	    throw new SERVER_FAILURE(2);   
	} catch(org.omg.CosNaming.NamingContextPackage.CannotProceed e) {
	    throw new SERVER_FAILURE(3); 
	} catch(org.omg.CORBA.SystemException e) {
	    throw new COMM_FAILURE();
	}

	return o;
    }

    /**
     * Get an IOR from an object
     *
     * @exception INTERNAL NamesUtil has not been initialized.
     */
    public String toIOR(org.omg.CORBA.Object obj) throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {
     
	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	// Checked because _orb is set only by init().
	return _orb.object_to_string(obj);
    }

    /**
     * Get an object from an IOR
     *
     * @exception INTERNAL NamesUtil has not been initialized.
     */
    public org.omg.CORBA.Object toObject(String ior) throws INTERNAL, SERVER_FAILURE, COMM_FAILURE {

	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	return _orb.string_to_object(ior);
    }

    /** 
     * Unbind an object from the name server. The object must be a name
     * object.
     * <p><b><FONT COLOR="#FF0000">Not Synchronized</FONT></b><br><br>
     *
     * @param path Path of the object being unbound.
     *
     * @exception INTERNAL Internal name server error or the root context
     * 	has not been initialized.
     * @exception COMM_FAILURE any COMM_FAILURE that can not be resolved locally.
     * @exception SERVER_FAILURE failure converting path name to IOR. If the path
     * 	has not been bound, minor code 5 will be returned.
     */
    public void unbind(String path) throws INTERNAL, COMM_FAILURE, SERVER_FAILURE {

	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	try {
	    // Check to make sure that the object actually exists
	    try {
		// Resolving first lets a missing name be reported as minor code 5, apart from a NotFound
		// raised by the unbind itself, which stays 2. A path naming a context also ends here,
		// because the lookup uses the object kind.
		resolveToObject(path, false);
	    } catch(SERVER_FAILURE sf) {
		// NotFound (minor code 2) becomes 5; other server failures keep their code.
		if(sf.minor == 2)
		    throw new SERVER_FAILURE(5);
		else
		    throw sf;
	    }
	
	    // This is the same name as in the lookup above, rebuilt for the unbind call.
	    NameComponent[] name = getName(path, false);

	    try {
		_rootContext.unbind(name);
	    } catch(org.omg.CosNaming.NamingContextPackage.InvalidName e) {
		throw new SERVER_FAILURE(1);
    	    } catch(org.omg.CosNaming.NamingContextPackage.NotFound e) {
			throw new SERVER_FAILURE(2);
	    } catch(org.omg.CosNaming.NamingContextPackage.CannotProceed e) {
			throw new SERVER_FAILURE(3);
	    }
	} catch(org.omg.CORBA.COMM_FAILURE e) {
	    if(e.minor == 6)
		throw new COMM_FAILURE(2);
	    throw new COMM_FAILURE();
	} catch(org.omg.CORBA.SystemException se) {
	    throw new COMM_FAILURE();
	}
    }

    /** 
     * Unbind a context from the name server. The unbindContext only works on
     * contexts that DO NOT contain any objects or bindings. The context
     * must also be destroyed before it will be removed from the name server.
     * 
     * @param path Path of the context being unbound.
     * 
     * @exception INTERNAL Internal name server error or the root context
     * 	has not been initialized.
     * @exception COMM_FAILURE any COMM_FAILURE that can not be resolved locally.
     * @exception SERVER_FAILURE failure converting path name to IOR. If the path
     * 	has not been bound, minor code 4 will be returned; if the context is
     * 	not empty, minor code 6.
     */
    public void unbindContext(String path) throws INTERNAL, COMM_FAILURE, SERVER_FAILURE {

	if(_rootContext == null) {
	    throw new INTERNAL(2);
	}

	try {
	    org.omg.CORBA.Object obj = null;

	    try {
		obj = resolveToObject(path, true);	    
	    } catch(SERVER_FAILURE sf) {
		// NotFound becomes minor code 4. Because the context kind is used, a path naming an object
		// is reported the same way.
		if(sf.minor == 2)
		    throw new SERVER_FAILURE(4);
		else
		    throw sf;
	    }

	    NamingContext nc = NamingContextHelper.narrow(obj);

	    // Destroy the context
	    try {
		// Destroying before unbinding means a non-empty context fails with NotEmpty while its
		// binding is still in place, so the name tree is left unchanged in that case.
		nc.destroy();
	    } catch(org.omg.CosNaming.NamingContextPackage.NotEmpty ne) {
		throw new SERVER_FAILURE(6);
	    }

	    // Remove the context from the table
	    NameComponent[] name = getName(path, true);
    
	    try {
		_rootContext.unbind(name);
	    } catch(org.omg.CosNaming.NamingContextPackage.InvalidName e) {
		throw new SERVER_FAILURE(1);
    	    } catch(org.omg.CosNaming.NamingContextPackage.NotFound e) {
			throw new SERVER_FAILURE(2);
	    } catch(org.omg.CosNaming.NamingContextPackage.CannotProceed e) {
			throw new SERVER_FAILURE(3);
	    }
	} catch(org.omg.CORBA.COMM_FAILURE e) {
	    if(e.minor == 6)
		throw new COMM_FAILURE(2);
	    throw new COMM_FAILURE();
	} catch(org.omg.CORBA.SystemException se) {
	    throw new COMM_FAILURE();
	}
    }  
}
