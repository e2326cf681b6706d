/*
 * Models a path into a resource list: element 0 names a category type, element 1 a resource name,
 * and later elements name nested component types. When the leaf flag is set, the last element is
 * instead a name held by the deepest component. Constructors fill the element list, and lookups
 * resolve it against a P1ResourceList: first the category, then the resource, then one component
 * per level through the recursive private helpers, which stop at the component _isLastComponent
 * picks. equals, hashCode and toString all include the leaf flag, so two paths differing only in
 * that flag are distinct.
 */
package edu.velnero.phase1.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P1ResourcePath implements Serializable {

	public static final int RESOURCE_CATEGORY_TYPE_INDEX   = 0;
	public static final int RESOURCE_NAME_INDEX            = 1;
	public static final int RESOURCE_COMPONENT_TYPE_INDEX  = 2;

	/**
	 * Holds the String elements in order. Only constructors add to it, and equals and hashCode
	 * depend on it not changing afterwards.
	 */
	private List    _path   = new ArrayList();
    /**
     * Stays false unless a leaf-taking constructor sets it.
     */
    private boolean _isLeaf;


//=====================================================================================================================
//
//	C'TORS

	public P1ResourcePath() {
	}

	public P1ResourcePath(String resCategType) {
		this();
		_path.add(resCategType);
	}

    public P1ResourcePath(String resCategType, String resName) {
		this(resCategType);
		_path.add(resName);
	}

	public P1ResourcePath(String resCategType, String resName, String resCompType) {
		this(resCategType, resName);
		_path.add(resCompType);
	}

	/**
	 * The fourth string becomes a component name rather than a type, because the leaf flag changes
	 * how the last element is matched.
	 */
	public P1ResourcePath(String resCategType, String resName, String resCompType, String leaf) {
		this(resCategType, resName, resCompType);
		_path.add(leaf);
		_isLeaf = true;
	}

	/**
	 * The array's elements follow the category and resource name in order, so each one is one
	 * deeper component type.
	 */
	public P1ResourcePath(String resCategType, String resName, String[] resCompPath) {
		this(resCategType, resName);
		for (int i = 0; i < resCompPath.length; i++) {
			_path.add(resCompPath[i]);
		}
	}

	public P1ResourcePath(String resCategType, String resName, String[] resCompPath, String leaf) {
		this(resCategType, resName, resCompPath);
		_path.add(leaf);
		_isLeaf = true;
	}

	/**
	 * Lets callers such as getParentPath, pathByAddingChild and the iterator build a path from a
	 * whole array with an explicit leaf flag.
	 */
	public P1ResourcePath(String[] path, boolean isLeaf) {
		this();
		for (int i = 0; i < path.length; i++)
			_path.add(path[i]);
        _isLeaf = isLeaf;
	}


//=====================================================================================================================
//
//	PUBLIC VIRTUAL INSTANCE METHODS

	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		// The instanceof test also rejects null.
		if (!(obj instanceof P1ResourcePath)) {
			return false;
		}

		P1ResourcePath otherPath = (P1ResourcePath) obj;
		int count = getPathCount();
		if (otherPath.getPathCount() != count) {
			return false;
		}

		String[] _otherPath = otherPath.getPath();
		for (int i=0; i<count; i++) {
			if (!_otherPath[i].equals(getPathElement(i))) {
				return false;
			}
		}

        // Elements match in order, so the leaf flag decides the result: a leaf and a non-leaf path
        // with the same elements are not equal.
        return isLeaf() == otherPath.isLeaf();
	}

	public int hashCode() {
		int hashCode = 0;
		int count    = this.getPathCount();
		for (int i = 0; i < count; i++) {
			// Polynomial hash with base 37 over the elements, then the flag. For a non-leaf ["a"]:
			// 37*0+97 = 97, then 37*97+0 = 3589.
			hashCode = 37 * hashCode + this.getPathElement(i).hashCode();
		}

		hashCode = 37 * hashCode + (isLeaf() ? 1 : 0);
        return hashCode;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		int count = getPathCount();
		if (count > 0) {
			sb.append(getPathElement(0));
		}
		for (int i = 1; i < count; i++) {
			sb.append(':');
			sb.append(getPathElement(i));
		}

		/*
		 * A path that specifies a leaf doesn't end with ':'.
		 */
		if (!isLeaf()) {
			// A non-leaf ["Earth","America"] gives "Earth:America:" and the leaf form gives
			// "Earth:America". An empty non-leaf path gives ":".
			sb.append(':');
		}
		return sb.toString();
	}


//=====================================================================================================================
//
//	PUBLIC INSTANCE METHODS


	public P1ResourceCategory getCategory(P1ResourceList resList) {

		// Returns the first category whose type equals element 0. An empty path yields null here.
		String resCatType = getResourceCategoryType();
		if (resCatType == null) {
			return null;
		}

		P1ResourceCategory category = null;
        List categories = resList.getResourceCategories();
        int numCats = categories.size();
        for (int i=0; i < numCats; i++) {
			P1ResourceCategory cat = (P1ResourceCategory) categories.get(i);
    		if (cat.getType().equals(resCatType)) {
			    category = cat;
				break;
			}
		}

		return category;
	}

	/**
	 * Null for an empty path.
	 */
	public String getLastPathElement() {

		String lastElt = null;
		int count = getPathCount();
		if (count > 0) {
			lastElt = getPathElement(count-1);
		}
		return lastElt;
	}

	/**
	 * Paths with fewer than two elements have no parent. The parent is always non-leaf: a leaf
	 * ["a","b","c"] gives a non-leaf ["a","b"].
	 */
	P1ResourcePath getParentPath() {

		int count = getPathCount();
		if (count < 2) {
			return null;
		}
		String[] path = getPath();
		String[] ppath = new String[count-1];
		System.arraycopy(path, 0, ppath, 0, count-1);

		return new P1ResourcePath(ppath, false);
	}

	public String[] getPath() {
		String[] path = new String[getPathCount()];
		return (String[]) _path.toArray(path);
	}

	public int getPathCount() {
		return this._path.size();
	}

	/**
	 * An index at or past the end yields null instead of throwing, which the category, name and
	 * component lookups rely on for short paths.
	 */
	public String getPathElement(int index) {
		String element = null;
		if (getPathCount() > index) {
			element = (String) _path.get(index);
		}
		return element;
	}

	/**
	 * Returns the longest prefix that resolves in resList, or this when every level resolves. An
	 * unknown category gives an empty path, and an unknown resource gives the category alone. A
	 * failed component walk gives category, resource and the types of the components matched so
	 * far. For example, "Earth:America:Canada:Yukon:" with Canada present but Yukon missing yields
	 * "Earth:America:Canada:". Every prefix built here is non-leaf.
	 */
	public P1ResourcePath getPathForExistingElements(P1ResourceList resList) {

		P1ResourcePath p = this;

		int count = getPathCount();
		if (count == 0) {
			p = new P1ResourcePath();
		}
		else {

			P1ResourceCategory category = getCategory(resList);
			if (category == null) {
				p = new P1ResourcePath();
			}
			else if (count > 1) {

				P1Resource resource = _getResource(resList, category);
				if (resource == null) {
					p = new P1ResourcePath(category.getType());
				}
				else if (count > 2) {
					List trail = new ArrayList();
					// Index 2 is where the component types start. The trail also keeps the deepest
					// component when only its leaf name is missing.
					if (_getResourceComponents(resource.getComponents(), 2, trail)) {
						/*
						 * p already set
						 */
					}
					else {
						int len = trail.size();
						if (len == 0) {
							p = new P1ResourcePath(category.getType(), resource.getName());
						}
						else {
							String resCompPath[] = new String[len];
							for (int i=0; i < len; i++)
								resCompPath[i] = ((P1ResourceComponent) trail.get(i)).getType();

							p = new P1ResourcePath(category.getType(), resource.getName(), resCompPath);
						}
					}
				}
			}
		}

		return p;
	}

	/**
	 * Null when either the category or the resource is absent.
	 */
	public P1Resource getResource(P1ResourceList resList) {

		P1ResourceCategory category = getCategory(resList);
		if (category == null) {
			return null;
		}
		return _getResource(resList, category);
	}

	public String getResourceCategoryType() {
		return getPathElement(RESOURCE_CATEGORY_TYPE_INDEX);
	}

	/**
	 * Picks the deepest matched component; for a leaf path this is the component holding the name,
	 * not the name.
	 */
	public P1ResourceComponent getResourceComponent(P1ResourceList resList) {
		P1ResourceComponent[] comps = getResourceComponents(resList);
		if (comps == null || comps.length == 0) {
			return null;
		}
		return comps[comps.length-1];
	}

	/**
	 * Returns the components from outermost to deepest. It is null when the resource is missing,
	 * when the path has no component element (getPathElement(2) returns null), or when any level
	 * or the leaf name fails to match.
	 */
	public P1ResourceComponent[] getResourceComponents(P1ResourceList resList) {

		P1Resource resource = getResource(resList);
		if (resource == null) {
			return null;
		}
		List components = new ArrayList();
		if (!_getResourceComponents(resource.getComponents(), RESOURCE_COMPONENT_TYPE_INDEX, components)) {
			return null;
		}
		if (components.size() == 0) {
			return null;
		}

		P1ResourceComponent[] resourceComponents = new P1ResourceComponent[components.size()];
		return (P1ResourceComponent[]) components.toArray(resourceComponents);
	}

	public Object getResourceElement(P1ResourceList resList) {

		Object element = null;

		/*
		 * Scope right into the specified resource element.
		 */
		int count = getPathCount();
		// 0 elements gives null, 1 gives the category, 2 gives the resource, and 3 or more give
		// the deepest component.
		switch (count) {
		case 0:
			break;
		case 1:
			element = getCategory(resList);
			break;
		case 2:
			element = getResource(resList);
			break;
		default:
			element = getResourceComponent(resList);
		}

		return element;
	}

	public Object[] getResourceElements(P1ResourceList resList) {

		/*
		 * Always return [ResourceCategory, Resource, ...ResourceComponent]. Note
		 * that the last path element may be a user-defined name of some resource
		 * component.
		 */
		int count = getPathCount();
		// An empty path yields an empty array, while a failure at any level yields null. The
		// caller must tell the two apart.
		if (count == 0) {
			return new Object[0];
		}
		List elements = new ArrayList();

		P1ResourceCategory category = getCategory(resList);
		if (category == null) {
			return null;
		}
		elements.add(category);

		if (count > 1) {
			P1Resource resource = _getResource(resList, category);
			if (resource == null) {
				return null;
			}
			elements.add(resource);

			if (count > 2) {
				// Matched components are appended straight into elements, after the category and
				// resource.
				if (!_getResourceComponents(resource.getComponents(), 2, elements)) {
					return null;
				}
				if (isLeaf()) {
					// A leaf name is added only for paths longer than two.
					// P1ResourcePathIterator.remove relies on the name string coming last.
					elements.add(getLastPathElement());
				}
			}
		}
		return elements.toArray(new Object[elements.size()]);
	}

	public String getResourceName() {
		return getPathElement(RESOURCE_NAME_INDEX);
	}

	public boolean isDescendant(P1ResourcePath path) {

		// A leaf path cannot have descendants.
		if (this.isLeaf()) {
			return false;
		}
		int count = this.getPathCount();
		if (path.getPathCount() < count) {
			return false;
		}
		/*
		 * A descendant path is one that has all of the set (non-zero) leading path
		 * elements of the "this" path.
		 */
		for (int i=0; i < count; i++) {
			// The argument's own leaf flag is ignored, and an equal-length path with the same
			// elements counts as a descendant. "a:b:" accepts "a:b:c".
			if (!this.getPathElement(i).equals(path.getPathElement(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 *
	 * This path <em>exists</em> in <code>resList</code> iff it traverses described
	 * by "this" path are found in the <code>resList</code>.
	 *
	 * Say "this" path is:
	 * <pre>
	 * 	<code>"Earth:America::Canada:Alberta::British Columbia:Vancouver Island::Southern Vancouver Island:Telegraph Cove::Millar Channel</code>.
	 * </pre>
	 * Now, this path exists in the <code>resList</code> iff the traversals from
	 * <code>Earth</code> to <code>Southern Vancouver Island</code> to its last
	 * leaf resource component which is allowed to be named <code>Millar Channel</code>
	 * are all found in the <code>resList</code> along with the name if it is found
	 * at the end of the defined traversal.
	 */
	public boolean isFoundInList(P1ResourceList resList) {

		int count = getPathCount();
		if (count == 0) {
			// An empty path trivially exists.
			return true;
		}

		P1ResourceCategory category = getCategory(resList);
		if (category == null) {
			return false;
		}
		if (count > 1) {
			P1Resource resource = _getResource(resList, category);
			if (resource == null) {
				return false;
			}
			if (count > 2) {
				// For a leaf path, the walk also requires the last element to be one of the
				// deepest component's names.
				if (!_checkResourceComponents(resource.getComponents(), RESOURCE_COMPONENT_TYPE_INDEX)) {
					return false;
				}
			}
		}
		return true;
	}

    public boolean isLeaf() {
        return _isLeaf;
    }

    public P1ResourcePath pathByAddingChild(String child,
                                            boolean leaf) {
        // Returns a new path and leaves this one unchanged: ["a","b"] plus "c" becomes
        // ["a","b","c"] with the given flag.
        if (isLeaf()) throw new IllegalStateException("cannot extend a leaf resource path");

        int numExisting = getPathCount();

        String[] curPath = getPath();
        String[] newPath = new String[numExisting + 1];

        System.arraycopy(curPath, 0, newPath, 0, numExisting);
        newPath[numExisting] = child;

        return new P1ResourcePath(newPath, leaf);
    }

	/**
	 * Walks the same way as _getResourceComponents but collects nothing.
	 */
	private boolean _checkResourceComponents(List components, int index) {

		P1ResourceComponent component = _getResourceComponent(components, index);
		if (component == null) {
			return false;
		}
		if (_isLastComponent(component, index)) {
			if (isLeaf()) {
				return _isNameInComponent(component);
			}
			return true;
		}
		return _checkResourceComponents(component.getComponents(), index+1);
	}

	/**
	 * Returns the category's first resource whose name equals element 1, or null when the path has
	 * fewer than two elements.
	 */
	public P1Resource _getResource(P1ResourceList resList, P1ResourceCategory category) {

		String resName = getResourceName();
		if (resName == null) {
			return null;
		}
		P1Resource resource = null;
		List resources = category.getResources();
		int numResources = resources.size();
        for (int i=0; i < numResources; i++) {
            P1Resource res = (P1Resource) resources.get(i);
            if (res.getName().equals(resName)) {
				resource = res;
				break;
			}
		}
		return resource;
	}

	/**
	 * Searches only the given list for the first component whose type equals the element at index.
	 * It returns null when the index is past the end of the path.
	 */
	private P1ResourceComponent _getResourceComponent(List components, int index) {

		String resCompType = getPathElement(index);
		if (resCompType == null) {
			return null;
		}

		P1ResourceComponent retComponent = null;
        int numComps = components.size();
        for (int c=0; c < numComps; c++) {
			P1ResourceComponent component = (P1ResourceComponent) components.get(c);
			if (component.getType().equals(resCompType)) {
    			retComponent = component;
                break;
			}
		}

		return retComponent;
	}

	/**
	 * Collects the matching components into <code>trail</code> while walking the path.
	 */
	private boolean _getResourceComponents(List components, int index, List trail) {

		P1ResourceComponent component = _getResourceComponent(components, index);
		if (component == null) {
			return false;
		}
		// The component is added before the leaf-name check, so a trail from a failed name match
		// still ends with that component.
		trail.add(component);
		if (_isLastComponent(component, index)) {
			if (isLeaf()) {
				return _isNameInComponent(component);
			}
			return true;
		}
		return _getResourceComponents(component.getComponents(), index+1, trail);
	}

	private boolean _isLastComponent(P1ResourceComponent component, int index) {

		int count = getPathCount();
		// A non-leaf path ends on a component type. A leaf path's last element is a name, so the
		// component at count-2 is the last one: for a leaf ["c","r","t1","t2","n"], index 3 stops
		// the walk.
		if (index == count - 1) {
			return true;
		}
		if (isLeaf()) {
			if (index == count - 2) {
				return true;
			}
		}
		return false;
	}

	private boolean _isNameInComponent(P1ResourceComponent component) {
		// Checks whether the last path element appears among the component's names.
		return component.getNames().contains(getPathElement(getPathCount()-1));
	}
}
