package edu.velnero.phase1.model;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A singleton factory that takes care of loading the various extension properties
 * and constructs instances of IP1ObservatoryExtension implementing classes.
 *
 */
public final class P1ExtensionFactory implements Serializable {
	/**
	 * The default extension property file name.
	 * @see #setExtensionFileName
	 */
	public static final String DEFAULT_EXTENSION_FILE_NAME = "extension.properties";
	
	/**
	 * The property holding the observatory identifier of an extension.
	 * @see ExtInfo#obsID
	 */
	public static final String EXT_OBS_ID_PROP = "obsID";
	
	/**
	 * The name of the {@link IP1ObservatoryExtension} implementing class.
	 * @see ExtInfo#extClass
	 */
	public static final String EXT_CLASS_PROP = "extClass";
	
	/**
	 * A nice name that identifies this extension.
	 * @see ExtInfo#displayName
	 */
	public static final String EXT_DISPLAY_NAME_PROP = "displayName";
	
	/*
	 * Holds the extension property file name.
	 */
	private static String _extFileName     = DEFAULT_EXTENSION_FILE_NAME;
	
	/*
	 * The singleton factory instance.
	 */
	private static P1ExtensionFactory _fact = null;
	
	/*
	 * Class that hold information for a particular IP1ObservatoryExtension.
	 */
	private final static class ExtInfo {
		/**
		 * extClass stays null until _getObsExtClass first resolves it, and is then reused.
		 */
		String obsID, displayName; Properties props; Class extClass;
		
		ExtInfo(String obsID, Properties props) {
			this.obsID = obsID;
			this.props = props;
		}
	}
	
	/*
	 * For all located property files, a hash map of IP1ObservatoryExtension
	 * property file infos indexed by their associated obsID.
	 */
	private HashMap _extH;
	
	
	/**
	 * Constructs by attempting to locate all extension files and loading them.
	 * @throws  P1Exception if a failure occurs determining the URLs holding
	 *                       extension property files or if an I/O error occurs
	 *                       accessing the extension property files.
	 */
	private P1ExtensionFactory()
		throws P1Exception {
		//create a map that will map an obsID to its extension property set
		_extH = new HashMap();
		
		// Every file is loaded here, so one bad or incomplete file makes construction fail as a
		// whole.
		_loadPropertyFiles();
	}
	
	/*
	 * Creates an observatory extension and initializes it using the
	 * Constructor identified the specified parameterType and invoke it
	 * with the specified parameters.
	 */
	private IP1ObservatoryExtension _createObservatoryExtension(Class extClass, Class[] parameterTypes, Object[] parameters)
	throws P1Exception {
		//get the extension's constructor matching the given parameter types
		Constructor constructor;
		try {
			// getConstructor finds only public constructors whose parameter types match exactly.
			constructor = extClass.getConstructor(parameterTypes);
		} catch (Exception ex) {
			throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR,
		                          "Could not get constructor matching: "+extClass.getName()+"("+String.class.getName()+").");
		}
		
		//instantiate the extension class
		Object o;
		try {
			// Any failure, including an exception thrown by the extension's own constructor,
			// becomes INSTANTIATION_ERR and the cause is dropped.
			o = constructor.newInstance(parameters);
		} catch (Exception ex) {
			throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR, "Could not construct an instance of `"+extClass.getName()+"\'.");
		}
		
		//ensure the given class declares a IP1ObservatoryExtension type
		if (!(o instanceof IP1ObservatoryExtension))
			throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR, "`"+extClass.getName()+"\' does not implement "+IP1ObservatoryExtension.class.getName());
		
		return (IP1ObservatoryExtension) o;
	}
	
	/*
	 * Returns the extension info structure associated with the given obsID.
	 * @throws  P1RuntimeException if the property file associated with the given
	 *                             obsID could not be found.
	 */
	private ExtInfo _getExtInfo(String obsID)
	throws P1RuntimeException {
		ExtInfo extInfo = (ExtInfo) _extH.get(obsID);
		// An unknown obsID is an unchecked exception here. _getObsExtClass turns it into a checked
		// one.
		if (extInfo == null) throw new P1RuntimeException(P1ExceptionCodes.NOT_FOUND_ERR, "The property file associated with `"+obsID+"\' was not found.");
		return extInfo;
	}
	
	/*
	 * This method looks up the extension property file for the given obsID
	 * and attempts to determine the associated IP1ObservatoryExtension class.
	 * The resolved class is cached in the extension info for later queries.
	 * @throws  P1Exception if the associated property file is not found or the
	 *                       property file doesn't define the "extClass" property
	 *                       or it identifies a class that doesn't exist.
	 */
	private Class _getObsExtClass(String obsID)
	throws P1Exception {
		//lookup this obsID's extension info intended to contain the class name
		ExtInfo extInfo;
		try {
			extInfo = _getExtInfo(obsID);
		} catch (P1RuntimeException ex) {
			// Converted to a checked P1Exception for the factory methods.
			throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR, "The property file associated with `"+obsID+"\' was not found.");
		}
		
		//check if we already resolved and saved the extension class for this obsID
		if (extInfo.extClass != null) return extInfo.extClass;
		
		//get the value of the extension class property defined for this obsID
		String extClassName = extInfo.props.getProperty(EXT_CLASS_PROP);
		// A missing class name is not cached, so every call fails again the same way.
		if (extClassName == null) throw new P1Exception(P1ExceptionCodes.NOT_FOUND_ERR, "Property `"+EXT_CLASS_PROP+"\' missing in `"+obsID+"\' property file.");
		
		//get a reference to the extension class
		Class extClass;
		try {
			// Failure is not cached, so a later call tries to resolve the class again.
			extClass = Class.forName(extClassName);
		} catch (ClassNotFoundException cnf) {
			throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR, "Could not find the class definition for class `"+extClassName+"\'.");
		}
		
		// Saved so later creations for this obsID skip the lookup.
		extInfo.extClass = extClass;  //save for next time
		return extClass;
	}
	
	/*
	 * Loads a particular extension property file and indexes using
	 * the loaded obsID property.  Throws exception if obsID is not
	 * specified as the property key name.
	 * @param url  a URL that should identify an extension property file.
	 *
	 * @throws P1Exception if an exception occurs loading the property file
	 *                        or if the obsID property is missing.
	 */
	private void _loadPropertyFile(URL url)
	throws P1Exception {
		//create an empty properties list to load into
		Properties props = new Properties();
		
		//load the properties list
		InputStream in = null;
		try {
			// Any open or parse error becomes IO_ERR and stops loading of the remaining files.
			in = url.openStream();
			props.load(in);
		} catch (Exception e) {
			throw new P1Exception(P1ExceptionCodes.IO_ERR, "Could not load properties file in url `"+url+"\': "+e);
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
		
		//get the obsID property because its absence means a bad extension
		String obsID = props.getProperty(EXT_OBS_ID_PROP);
		// A file without obsID aborts the whole load. A later file with the same obsID replaces
		// the earlier entry.
		if (obsID == null) throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR, "Property file `"+url+"\' does not contain the `"+EXT_OBS_ID_PROP+"\'.");
		
		/*
		 * Index the info for this obsID's extension properties.
		 * The ExtInfo structure delays obtaining the extension's 
		 * class from the extension's class name property until needed.
		 */
		_extH.put(obsID, new ExtInfo(obsID, props));
	}
	
	/*
	 * Locates all extension property files with the configured file name
	 * on the system class path and loads them.
	 */
	private void _loadPropertyFiles()
		throws P1Exception {
		Enumeration urls;
		try {
			getClass().getClassLoader();
			// Every resource with this name visible to the system class loader is found, so
			// several files may be loaded. The name is read only when the factory is built.
			urls = ClassLoader.getSystemResources(_extFileName);
		} catch (Exception e) {
			throw new P1Exception(P1ExceptionCodes.INSTANTIATION_ERR, "Could not get the extension property files: "+e);
		}
		
		//load all of the properties files found on this resource path
		while (urls.hasMoreElements()) _loadPropertyFile((URL) urls.nextElement());
	}

	/**
	 * Creates an instance of this factory and loads the property
	 * files for every located extension.
	 * @throws  P1Exception is an error occurs processing the extensions property files.
	 */
	public static P1ExtensionFactory createInstance()
		throws P1Exception {
		//check if already instantiated
		if (_fact == null) {
			try {
				// Only the first successful call builds and loads the factory.
				_fact = new P1ExtensionFactory();
			} catch (P1Exception ex) {
				//don't save this _fact instance, throw the exception
				_fact = null;
				// _fact stays null after a failure, so a later call tries again.
				throw ex;
			}
		}
		// Later calls return this same instance, even if the file name has changed since.
		return _fact;
	}
	
	/**
	 * Factory method, that creates a {@link IP1ObservatoryExtension} instance
	 * using the default string query constructor.
	 */
	public IP1ObservatoryExtension createObservatoryExtension(String obsID)
	throws P1Exception {
		// The extension class must have a public constructor taking one String, which receives the
		// obsID.
		return _createObservatoryExtension(_getObsExtClass(obsID), 
		                                   new Class[] {String.class}, 
		                                   new Object[] {obsID});
	}
	
	/**
	 * Factory method, that creates a {@link IP1ObservatoryExtension} instance
	 * using the instantiation constructor.
	 * @param obsID        the observatory identifier for this extension.  
	 * @param constraints  a list of constraints. 
	 * @param extensions   a list of extensions. 
	 */
	public IP1ObservatoryExtension createObservatoryExtension(String obsID, List constraints, List extensions)
	throws P1Exception {
		//get the class to be instantiated
		Class extClass = _getObsExtClass(obsID);
		
		/*
		 * Create a Map containing properties used to initialize
		 * an IP1ObservatoryExtension implementing class.
		 */
		Map map = new HashMap();
		// These are the key names the extension's (String, Map) constructor receives.
		map.put("Constraints", constraints);
		map.put("Extensions", extensions);
		
		//instantiate and return the extension class using its constructor
		return _createObservatoryExtension(extClass,
		                                   new Class[] {String.class, Map.class},
		                                   new Object[] {obsID, map});
	}

	/**
	 * Returns the display name associated with the extension which handles
	 * a particular obsID or, if not set, returns the ID as the display name.
	 */
	public String getDisplayName(String obsID)
		throws P1RuntimeException {
		String displayName = getProperty(obsID, EXT_DISPLAY_NAME_PROP);
		// When the file has no displayName, the obsID itself is used as the display name.
		return (displayName == null) ? obsID : displayName;
	}
	
	/**
	 * Returns the number of extensions loaded.
	 */
	public int getExtensionCount() {
		return _extH.size();
	}
	
	/**
	 * Returns a reference to the {@link P1ExtensionFactory} singleton.
	 * Note: call to pre-{@link #createInstance()} will return null.
	 */
	public static P1ExtensionFactory getInstance() {
		// This returns null until createInstance succeeds.
		return _fact;
	}
	
	/**
	 * Returns an iterator of strings holding the observatory identifiers found.
	 */
	public Iterator getObservatoryIDs() {
		// The iteration order of the HashMap is unspecified.
		return _extH.keySet().iterator();
	}
	
	/**
	 * Gets a specified property for a given obsID extension property file.
	 * Returns null upon not found.
	 * @throws  P1RuntimeException if the property file associated with the given
	 *                             obsID could not be found.
	 */
	public String getProperty(String obsID, String propName)
		throws P1RuntimeException {
		// Returns null for an absent property, but throws for an unknown obsID.
		return _getExtInfo(obsID).props.getProperty(propName);
	}
	
	/**
	 * Checks for the existence of an obsID key in the loaded extension properties.
	 */
	public boolean obsIDExists(String obsID) {
		return _extH.containsKey(obsID);
	}
	
	/**
	 * Checks for the existence of a property in a given extension property file.
	 * @throws  P1RuntimeException if the property file associated with the given
	 *                             obsID could not be found.
	 */
	public boolean propertyExists(String obsID, String propName)
		throws P1RuntimeException {
		return _getExtInfo(obsID).props.containsKey(propName);
	}
	
	/**
	 * Returns a list of the keys in a particular property file.
	 * @throws  P1RuntimeException if the property file associated with the given
	 *                             obsID could not be found.  
	 */
	public Enumeration propertyNames(String obsID)
	throws P1RuntimeException {
		return _getExtInfo(obsID).props.propertyNames();
	}
	
	/**
	 * Sets the extension property file name.
	 */
	public static void setExtensionFileName(String extFileName) {
		// This takes effect only before the first successful createInstance.
		_extFileName = extFileName;
	}
	
	/**
	 * Sets a specified property value for a given obsID extension property file.
	 * @throws  P1RuntimeException if the property file associated with the given
	 *                             obsID could not be found.
	 */
	public void setProperty(String obsID, String propName, String value)
		throws P1RuntimeException {
		ExtInfo extInfo = _getExtInfo(obsID);
		// Only the in-memory properties change; the file on disk is not written.
		extInfo.props.setProperty(propName, value);
	}
}
