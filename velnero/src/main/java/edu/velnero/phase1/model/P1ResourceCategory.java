/*
 * Groups resources under a type label. The resource list is checked to hold only P1Resources,
 * passed with the old list to P1Util.updateParent, copied and exposed read-only. The type string
 * fires a change only when P1Util.stringsDiffer reports a difference.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A category of resources, such as the instruments, in a P1ResourceList.
 */
public final class P1ResourceCategory extends P1NodeBase {

    public static final String RESOURCES_PROP = "Resources";
    public static final String TYPE_PROP = "Type";

    private List _resources;
    private String _type = "";

    public P1ResourceCategory() {
    }

    /**
     * Absent keys keep the defaults.  Resources is a List of P1Resources.
     */
    public P1ResourceCategory(Map map) {
        Object obj = map.get(TYPE_PROP);
        if (obj != null) {
            _type = (String) obj;
        }
        // The type is assigned directly, but resources go through setResources to get the element
        // check and the copy.
        obj = map.get(RESOURCES_PROP);
        if (obj != null) {
            setResources((List) obj);
        }
    }

    public List getResources() {
        if (_resources == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_resources);
    }

    public String getType() {
        return _type;
    }

    public void setResources(List resources) throws ClassCastException {
        P1Util.checkListTypes(resources, P1Resource.class);
        // The fired old value is null on the first set, not an empty list.
        List oldVal = _resources;
        P1Util.updateParent(this, oldVal, resources);
        _resources = new ArrayList(resources);
        firePropertyChange(RESOURCES_PROP, oldVal, getResources());
    }

    public void setType(String type) {
        String oldVal = _type;
        if (P1Util.stringsDiffer(oldVal, type)) {
            _type = type;
            firePropertyChange(TYPE_PROP, oldVal, type);
        }
    }
}
