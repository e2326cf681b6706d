/*
 * Holds one node of a resource tree: a type string, a list of child components and a list of
 * string names. Each list setter checks element types with P1Util.checkListTypes, stores its own
 * copy and fires a property change, while the getters return a read-only view or an empty list
 * when nothing is set. The Map constructor fills these values from keys named by the property
 * constants.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A <em>bean</em> that represents a sub-part of a higher-level resource.  Each
 * component may have a list of other sub-components as well as a list of names.
 */
public final class P1ResourceComponent extends P1NodeBase implements IP1ResourceComponentList {
    private List _components;
    private List _names;
    private String _type = "";
    public static final String COMPONENTS_PROP = "Components";
    public static final String NAMES_PROP = "Names";
    public static final String TYPE_PROP = "Type";

    public P1ResourceComponent() {
    }

    /**
     * Components and names go through their setters, so they are type-checked and fire events; the
     * type is assigned directly, and absent keys keep the defaults.
     */
    public P1ResourceComponent(Map values) {
        Object obj = values.get(COMPONENTS_PROP);
        if (obj != null) {
            setComponents((List) obj);
        }
        obj = values.get(NAMES_PROP);
        if (obj != null) {
            setNames((List) obj);
        }
        obj = values.get(TYPE_PROP);
        if (obj != null) {
            _type = (String) obj;
        }
    }

    public List getComponents() {
        if (_components == null) {
            return Collections.EMPTY_LIST;
        }
        // The view is read-only, so callers copy it, edit the copy and pass it back through
        // setComponents.
        return Collections.unmodifiableList(_components);
    }

    public List getNames() {
        if (_names == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_names);
    }

    public String getType() {
        return _type;
    }

    public void setComponents(List components) {
        P1Util.checkListTypes(components, P1ResourceComponent.class);
        List oldVal = _components;
        // The old list is read before the field is overwritten, so updateParent gets both the
        // previous and the new children.
        P1Util.updateParent(this, oldVal, components);
        _components = new ArrayList(components);
        // The old value may be null on the first set, while the new value is the read-only view of
        // the copy.
        firePropertyChange(COMPONENTS_PROP, oldVal, getComponents());
    }

    public void setNames(List names) throws ClassCastException {
        P1Util.checkListTypes(names, String.class);
        List oldVal = _names;
        _names = new ArrayList(names);
        firePropertyChange(NAMES_PROP, oldVal, getNames());
    }

    public void setType(String type) {
        String oldVal = _type;
        // Only a real change, as judged by stringsDiffer, updates the type and fires an event.
        if (P1Util.stringsDiffer(oldVal, type)) {
            _type = type;
            firePropertyChange(TYPE_PROP, oldVal, type);
        }
    }

}
