/*
 * Models a selectable resource that other nodes can point at. Its components are a child list kept
 * like other node lists: type-checked, copied and exposed read-only. References to it live in a
 * lazily created P1ReferentSupport, and each change to them fires REFERENCES_PROP with before and
 * after arrays. fireRemovalNotice takes every reference out of the list holding it before the
 * resource leaves its parent.
 */
package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A resource of an observatory, such as an instrument, with its catalog id,
 * its name and its components.  Observation lists refer to selected
 * resources through P1References.
 *
 * @see P1ResourceList
 */
public final class P1Resource extends P1NodeBase implements IP1ResourceComponentList, IP1Referent {

    public static final String ID_PROP = "Id";
    public static final String NAME_PROP = "Name";

    private List _components;
    private String _id;
    private String _name = "";
    private P1ReferentSupport _refSup;

    /**
     * Creates a resource with the given catalog id.
     */
    public P1Resource(String id) {
        _id = id;
    }

    /**
     * Absent keys keep the defaults.  Components is a List of
     * P1ResourceComponents.
     */
    public P1Resource(Map map) {
        // The id has no setter and is left null when the map lacks it.
        _id = (String) map.get(ID_PROP);
        Object obj = map.get(NAME_PROP);
        if (obj != null) {
            _name = (String) obj;
        }
        obj = map.get(COMPONENTS_PROP);
        if (obj != null) {
            setComponents((List) obj);
        }
    }

    private P1ReferentSupport _getRefSupport() {
        if (_refSup == null) {
            _refSup = new P1ReferentSupport(this);
        }
        return _refSup;
    }

    public void addReference(P1Reference ref) {
        // Both arrays are copies from P1ReferentSupport, so the old snapshot is not altered by the
        // add.
        P1Reference[] old = getReferences();
        _getRefSupport().addReference(ref);
        firePropertyChange(REFERENCES_PROP, old, getReferences());
    }

    /**
     * Reentrant: taking each reference out of its list calls back into removeReference here, which
     * fires its own event. With two references, listeners see two to one and one to zero, then
     * this method's event from two to zero, before the parent is cleared.
     */
    public void fireRemovalNotice() {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.fireRemovalNotice();
            firePropertyChange(REFERENCES_PROP, old, getReferences());
        }
        setParent(null);
    }

    public List getComponents() {
        if (_components == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_components);
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    /**
     * Reads the count without creating the support, unlike getReferences.
     */
    public int getReferenceCount() {
        return (_refSup == null) ? 0 : _refSup.getReferenceCount();
    }

    public P1Reference[] getReferences() {
        return _getRefSupport().getReferences();
    }

    public void removeReference(P1Reference ref) {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.removeReference(ref);
            firePropertyChange(REFERENCES_PROP, old, getReferences());
        }
    }

    public void setComponents(List components) throws ClassCastException {
        P1Util.checkListTypes(components, P1ResourceComponent.class);
        List oldVal = _components;
        P1Util.updateParent(this, oldVal, components);
        _components = new ArrayList(components);
        firePropertyChange(COMPONENTS_PROP, oldVal, getComponents());
    }

    public void setName(String name) {
        String oldVal = _name;
        if (P1Util.stringsDiffer(oldVal, name)) {
            _name = name;
            firePropertyChange(NAME_PROP, oldVal, name);
        }
    }
}
