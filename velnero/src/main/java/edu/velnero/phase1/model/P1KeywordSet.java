package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Node holding a keyword category and a list of keyword strings.
 */
public final class P1KeywordSet extends P1NodeBase
{
	// property names
	public static final String CATEGORY_PROP = "Category";
	public static final String KEYWORDS_PROP = "Keywords";

	// default category
	public static final Category DEFAULT_CATEGORY = Category.NONE;

	// instance fields
	private transient Category _category = DEFAULT_CATEGORY;
	private List _keywords;

	/**
	* Constructor for P1KeywordSet.
	*/
	public P1KeywordSet()
	{
		super();
	}

	/**
	* Constructor using attributes map.
	*/
	public P1KeywordSet(Map attrMap)
	{
		Object obj = attrMap.get(CATEGORY_PROP);
		if (obj != null)
		{
			_category = (Category)obj;
		}
		obj = attrMap.get(KEYWORDS_PROP);
		if (obj != null)
		{
			// The list from the map is kept as given, while setKeywords stores a copy.
			_keywords = (List) obj;
		}
	}

	public Category getCategory()
	{
		return _category;
	}

	public List getKeywords()
	{
		if (_keywords == null)
		{
			return Collections.EMPTY_LIST;
		}
		else
		{
			return Collections.unmodifiableList(_keywords);
		}
	}

	private void readObject(ObjectInputStream in)
		throws IOException
	{
			try {
				in.defaultReadObject();
			} catch (ClassNotFoundException e) {
				// Wraps the class failure so the method only declares IOException.
				throw new IOException();
			}
		// Must be read after defaultReadObject, in the same order writeObject writes it.
		int typeCode = in.readInt();
		// Rejects codes outside TYPES, so a corrupt stream fails with IOException instead of an
		// array index error.
		if (typeCode < 0 || typeCode >= Category.TYPES.length)
		{
			throw new IOException("Invalide Category code: " + typeCode);
		}
		_category = Category.TYPES[typeCode];
	}

	public void setCategory(Category newValue)
	{
		Category oldValue = _category;
		// Reference comparison is enough because each category exists as a single instance.
		if (oldValue != newValue)
		{
			_category = newValue;
			firePropertyChange(CATEGORY_PROP, oldValue, newValue);
		}
	}

	public void setKeywords(List newList)
		throws ClassCastException
	{
		P1Util.checkListTypes(newList, String.class);
		// getKeywords() treats a null list as empty. For example, setting an empty list on a fresh
		// set fires no event and leaves the field null.
		List oldList = getKeywords();
		if (!oldList.equals(newList))
		{
			_keywords = new ArrayList(newList);
			firePropertyChange(KEYWORDS_PROP, oldList, 
				getKeywords());
		}
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.defaultWriteObject();
		// Written after the default fields; readObject reads it back in the same order.
		out.writeInt(_category.getTypeCode());
	}


	/**
	 * The class for describing the four types of keyword
	 * categories.
	 */
	public static final class Category extends P1TypeBase
	{
		// constructor
		private Category(int code, String name)
		{
			super(code, name);
		}

		// type code constants
		/**
		 * The keyword set's category is not specified.
		 */
		public static final int _NONE = 0;
		/**
		 * The keyword set's category is extragalactic.
		 */
		public static final int _EXTRA_GALACTIC = 1;
		/**
		 * The keyword set's category is galactic.
		 */
		public static final int _GALACTIC = 2;
		/**
		 * The keyword set's category is solar system.
		 */
		public static final int _SOLAR_SYSTEM = 3;
		// instances
		/** 
		 * The instance of Category for category not
		 * specified.
		 */
		public static final Category NONE = new Category(_NONE,
			"No Category");
		/** 
		 * The instance of Category for category extragalactic.
		 */
		public static final Category EXTRA_GALACTIC = new Category(
			_EXTRA_GALACTIC, "Extragalactic");
		/** 
		 * The instance of Category for category galactic.
		 */
		public static final Category GALACTIC = new Category(_GALACTIC,
			"Galactic");
		/** 
		 * The instance of Category for category solar system.
		 */
		public static final Category SOLAR_SYSTEM = new Category(_SOLAR_SYSTEM,
			"Solar System");

		/**
		* An array of all possible categories, used to convert 
		* type code to type object.
		*/
		public static final Category TYPES[] = { NONE, EXTRA_GALACTIC,
				GALACTIC, SOLAR_SYSTEM };
	}
}
