package edu.velnero.phase1.model;

import java.util.Map;

/**
 *  This class contains configuration data for HTML based interfaces, which
 * can potentially push and pull the document data from elsewhere in the
 * world wide web.
 */
public final class P1URLData extends P1NodeBase
implements Cloneable, IP1ExtURLData
{

	//
	// PROPERTY NAME CONSTANTS
	//

	/** property name for accessing the hint property */
	public static final String HINT_PROP = "Hint";

	/** property name for accessing the fetch type property */
	public static final String FETCH_TYPE_PROP = "FetchType";

	/** property name for accessing the fetch URL property */
	public static final String FETCH_URL_PROP = "FetchURL";

	/** property name for accessing the submit type property */
	public static final String SUBMIT_TYPE_PROP = "SubmitType";

	/** property name for accessing the submit URL property */
	public static final String SUBMIT_URL_PROP = "SubmitURL";

	/**
	 *  This is the default value used for all sub strings, if no other one
	 * has been specified explicitly.
	 */
	public static final String DEFAULT_STRING = "";

	/**
	 *  This contains the hint text used to describe the type of document
	 * users are supposed to submit to this URL.
	 */
	private String _hint = "";

	/**
	 *  This contains the name of the fetch type used for this URL.
	 */
	private String _fetchType = "";

	/**
	 *  This contains the raw fetch URL supplied by users.
	 */
	private String _fetchURL = null;

	/**
	 *  This contains the name of the submit type used for this URL.
	 */
	private String _submitType = "";

	/**
	 *  This contains the raw submit URL supplied by users.
	 */
	private String _submitURL = null;

	/**
	 *  Constructor for class P1URLData.  It uses default values for
	 * all of the URL data.
	 */
	public P1URLData()
	{

		// nothing to be done

	}

	/**
	 *  Constructor for class P1URLData.  This constructor can be used for
	 * creating an object of class P1URLData instance based on application
	 * of the given properties.
	 * 
	 * @param props     properties describing the P1URLData
	 */
	public P1URLData(Map props)
	{

		// Each key is optional. A missing or null value leaves the field's initial value, so hint
		// and both types stay "" and both URLs stay null. A value that is not a String throws
		// ClassCastException.
		Object obj = null;

		obj = props.get(HINT_PROP);
		if (obj != null) {
			_hint = (String)obj;
		}

		obj = props.get(FETCH_TYPE_PROP);
		if (obj != null) {
			_fetchType = (String) obj;
		}

		obj = props.get(FETCH_URL_PROP);
		if (obj != null) {
			_fetchURL = (String) obj;
		}

		obj = props.get(SUBMIT_TYPE_PROP);
		if (obj != null) {
			_submitType = (String) obj;
		}

		obj = props.get(SUBMIT_URL_PROP);
		if (obj != null) {
			_submitURL = (String) obj;
		}

	}

	/**
	 *  This method return a clone of this object.
	 *  @return   the clone object
	 */
	public Object clone()
	{
		try {
			// Object.clone makes a shallow copy, so the clone shares the same String fields. Since
			// the class implements Cloneable, the catch branch is not expected to run; if it did,
			// the process would exit.
			return (P1URLData)super.clone();
		} catch (CloneNotSupportedException nse) {
			// This code can't be reached
			System.err.println("BUG: clone() called on " +
				getClass().getName() + " but clone() is not supported.");
			nse.printStackTrace();
			System.exit(-1);
		}

		// Java still needs a return here because it cannot tell that System.exit never returns
		// normally.
		return null;
	}

	/**
	 *  Print the URL data properties of this object to System.out.
	 * This method is intended for use in development and debugging.
	 */
	public void dump()
	{
		// The labels are padded so the colons line up. An unset URL prints as "null".
		System.out.println("         Hint:" + getHint());
		System.out.println(" getFetchType:" + getFetchType());
		System.out.println("  getFetchURL:" + getFetchURL());
		System.out.println("getSubmitType:" + getSubmitType());
		System.out.println(" getSubmitURL:" + getSubmitURL());
	}

	/**
	 *  Get the FetchType attribute of this IP1URLData object
	 * 
	 *  @return    the FetchType value
	 */
	public String getFetchType()
	{

		// return a copy of the string
		return new String(_fetchType);

	}

	/**
	 *  Get the FetchURL attribute of this IP1URLData object
	 * 
	 *  @return    the FetchURL value
	 */
	public String getFetchURL()
	{

		// return a copy of the string
		if (_fetchURL != null) {
			// Only the two URL getters can return null, when no URL was supplied. The other fields
			// are only ever assigned non-null values, so their getters never return null.
			return new String(_fetchURL);
		} else {
			return null;
		}

	}

	/**
	 *  Get the Hint attribute of this IP1URLData object
	 * 
	 *  @return    the Hint value
	 */
	public String getHint()
	{

		// return a copy of the string
		return new String(_hint);

	}

	/**
	 *  Get the SubmitType attribute of this IP1URLData object
	 * 
	 *  @return    the SubmitType value
	 */
	public String getSubmitType()
	{

		// return a copy of the string
		return new String(_submitType);

	}

	/**
	 *  Get the SubmitURL attribute of this IP1URLData object
	 * 
	 *  @return    the SubmitURL value
	 */
	public String getSubmitURL()
	{

		// return a copy of the string
		if (_submitURL != null) {
			return new String(_submitURL);
		} else {
			return null;
		}

	}


} // end class P1URLData
