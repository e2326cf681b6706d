package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A bean that represents a list of resources that may be selected from.  The
 * top-level resources are all {@link P1ResourceCategory P1ResourceCategories}.
 *
 * @see P1ResourceManager
 * @see P1ResourcePath
 * @see P1Resource
 * @see P1ResourceCategory
 */
public final class P1ResourceList extends P1NodeBase implements IP1Extension {
    private List _resourceCategories;
    public static final String RESOURCE_CATEGORIES_PROP = "ResourceCategories";

    public P1ResourceList() {
    }

    /**
     * A missing key leaves the categories unset, which the getter reports as an empty list.
     */
    public P1ResourceList(Map modelInfo) {
        Object obj = modelInfo.get(RESOURCE_CATEGORIES_PROP);
        if (obj != null) {
            setResourceCategories((List) obj);
        }
    }

    public List getResourceCategories() {
        if (_resourceCategories == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_resourceCategories);
    }

    /**
     * Fixed type string for this extension; there is no setter.
     */
    public String getType() {
        return "resourceList";
    }

    public void setResourceCategories(List categories) throws ClassCastException {
        P1Util.checkListTypes(categories, P1ResourceCategory.class);
        List oldVal = _resourceCategories;
        P1Util.updateParent(this, oldVal, categories);
        // Keeps a copy of the caller's list. A null list ends in an exception.
        _resourceCategories = new ArrayList(categories);
        // Fires on every call, even when the contents are unchanged.
        firePropertyChange(RESOURCE_CATEGORIES_PROP, oldVal, getResourceCategories());
    }

}
