package edu.velnero.phase1.model;

import edu.velnero.shared.util.EventSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * Tracks which resources are selected out of a list of available resources.
 * <p>
 * The <code>P1ResourceManager</code> is initialized with a
 * {@link P1ResourceList} that represents the <em>available</em> resources from
 * which subsets may be selected.  The manager provides a facility for reading
 * out the set of selections (via {@link #getSelectedResources()}), as well as a
 * facility for changing them (via the {@link #setSelected} method).  Unless a
 * selected list is supplied on construction, the selection set starts out
 * empty.</p>
 * <p>
 * Listeners may be told when paths are selected or deselected
 * (<code>P1ResourceManager.PathListener</code>) and when resources are added
 * to or removed from the selected list
 * (<code>P1ResourceManager.ResourceListener</code>).  A
 * <code>P1ResourceManager.ReferenceManager</code> keeps an
 * <code>IP1ResourceRefList</code> in step with the selected resources:
 * <pre>
 *     P1ResourceManager.ReferenceManager rm = rsrcManager.new ReferenceManager();
 *     rm.setResourceRefList(refList);
 * </pre>
 * <p>Resources are then selected and deselected, given a <code>path</code>, with</p>
 * <pre>
 *     rsrcManager.setSelected(path, true)
 *     rsrcManager.setSelected(path, false)
 * </pre>
 * <p>
 * In order to query whether a resource is selected or not, one only has to call
 * the {@link #isSelected} method on a resource path.  A list of all the
 * selected resources is given by {@link #getSelectedResources}.
 */
public final class P1ResourceManager implements Serializable {
    /**
     * Set once at construction. Select paths are checked against it, and new resources copy their
     * id from it.
     */
    private P1ResourceList _availableList;
    private P1ResourceList _selectedList;

    public static interface PathListener extends EventListener {
        public void pathSelected(PathEvent event);
        public void pathDeselected(PathEvent event);
    }

    public static class PathEvent extends EventObject {
        private P1ResourcePath _path;
        public PathEvent(Object source, P1ResourcePath path) {
            super(source);
            _path = path;
        }

        public P1ResourcePath getPath() {return _path;}
    }

    /**
     * Transient, so listeners are not serialized. The support object is built on first use,
     * including after deserialization, and then starts with no listeners.
     */
    private transient EventSupport _pathEventSupport;
    public void addPathSelectionListener(PathListener listener) {_getPathEventSupport().addListener(listener);}
    public void removePathSelectionListener(PathListener listener) {_getPathEventSupport().removeListener(listener);}

    private void _firePathSelected(P1ResourcePath path) {
        PathEvent evt = new PathEvent(this, path);
        _getPathEventSupport().fireEvent(evt, "pathSelected");
    }

    private void _firePathDeselected(P1ResourcePath path) {
        PathEvent evt = new PathEvent(this, path);
        _getPathEventSupport().fireEvent(evt, "pathDeselected");
    }

    public static interface ResourceListener extends EventListener {
        public void resourceAdded(ResourceEvent event);
        public void resourceRemoved(ResourceEvent event);
    }

    public static class ResourceEvent extends EventObject {
        private P1Resource _resource;
        public ResourceEvent(Object source, P1Resource resource) {
            super(source);
            _resource = resource;
        }
        public P1Resource getResource() {return _resource;}
    }

    private transient EventSupport _resEventSupport;
    public void addResourceListener(ResourceListener listener) {_getResourceEventSupport().addListener(listener);}
    public void removeResourceListener(ResourceListener listener) {_getResourceEventSupport().removeListener(listener);}

    private void _fireResourceAdded(P1Resource resource) {
        ResourceEvent evt = new ResourceEvent(this, resource);
        _getResourceEventSupport().fireEvent(evt, "resourceAdded");
    }

    private void _fireResourceRemoved(P1Resource resource) {
        ResourceEvent evt = new ResourceEvent(this, resource);
        _getResourceEventSupport().fireEvent(evt, "resourceRemoved");
    }

    private EventSupport _getPathEventSupport() {
        if (_pathEventSupport == null) {
            _pathEventSupport = new EventSupport(
                P1ResourceManager.PathListener.class,
                P1ResourceManager.PathEvent.class);
        }
        return _pathEventSupport;
    }

    private EventSupport _getResourceEventSupport() {
        if (_resEventSupport == null) {
            _resEventSupport = new EventSupport(
                P1ResourceManager.ResourceListener.class,
                P1ResourceManager.ResourceEvent.class);
        }
        return _resEventSupport;
    }

    /**
     * Keeps one IP1ResourceRefList in step with the selected resources by listening for add and
     * remove events.
     */
    public class ReferenceManager implements ResourceListener {
        private IP1ResourceRefList _p1RefList;

        public ReferenceManager() {
            // Registration is permanent. quitManagingRefList only clears the list, so later events
            // become no-ops.
            P1ResourceManager.this.addResourceListener(this);
        }

        public void quitManagingRefList() {setResourceRefList(null);}

        public void setResourceRefList(IP1ResourceRefList refList) {
            // A null list ends management without touching the previously managed list.
            _p1RefList = refList;
            _updateP1RefList();
        }

        public void resourceAdded(ResourceEvent event) {
            if (_p1RefList == null) return;
            List refs = new ArrayList(_p1RefList.getResourceReferences());
            refs.add(new P1Reference(event.getResource()));
            _p1RefList.setResourceReferences(refs);
        }

        public void resourceRemoved(ResourceEvent event) {
            if (_p1RefList == null) return;
            P1Resource resource = event.getResource();
            List refs = new ArrayList(_p1RefList.getResourceReferences());
            int existingIdx = -1;
            for (int i = 0; i < refs.size(); i++) {
                P1Reference ref = (P1Reference) refs.get(i);
                Object referent = ref.getReferent();
                // Matches by identity and drops only the first match. The list is written back
                // even when nothing matched.
                if ((P1Resource) referent == resource) {
                    existingIdx = i;
                    break;
                }
            }
            if (existingIdx != -1) {
                refs.remove(existingIdx);
            }
            _p1RefList.setResourceReferences(refs);
        }

        /**
         * Given the current state of the <code>P1ResourceManager</code>, join
         * the state of the <code>IP1ResourceRefList</code> with it.  That is
         * to say, take out any references not found in the selected resources
         * and add those that are selected.
         */
        private void _updateP1RefList() {
            if (_p1RefList == null) {return;}
            List p1Refs = new ArrayList(_p1RefList.getResourceReferences());
            List selResources = getSelectedResources();

            boolean changed = false;
            int refCount = p1Refs.size();
            List compatibles = new ArrayList();
            // Walks backwards so removals do not shift the entries still to be visited. Dropped
            // references are also told to remove themselves. Example: refs [A, C] with selection
            // [A, B] becomes [A, B].
            for (int i=refCount - 1; i >= 0; i--) {
                P1Reference ref = (P1Reference) p1Refs.get(i);
                P1Resource resource = (P1Resource) ref.getReferent();
                if (selResources.contains(resource)) {
                    compatibles.add(resource);
                } else {
                    p1Refs.remove(ref);
                    ref.removeReference();
                    changed = true;
                }
            }

            refCount = selResources.size();
            for (int i=0; i<refCount; i++) {
                P1Resource r = (P1Resource) selResources.get(i);
                if (!compatibles.contains(r)) {
                    p1Refs.add(new P1Reference(r));
                    changed = true;
                }
            }

            // Writes back only on a real change, so an already consistent list fires no event.
            if (changed) {
                _p1RefList.setResourceReferences(p1Refs);
            }
        }
    }

    /**
     * objList holds the path elements already present in the selected list: index 0 the category,
     * 1 the resource, then components. Each step creates only the levels beyond objList's size.
     * Returns the new resource, or null when the resource already existed.
     */
    private P1Resource _selectHelper(P1ResourcePath rsrcPath, List objList) {
        P1Resource rsrcResult = null;
        int pathLength = rsrcPath.getPathCount();

        // Check for the creation of the P1ResourceCategory.
        if (objList.size() == 0) {
            // Create a P1ResourceCategory.
            String rscType = rsrcPath.getResourceCategoryType();
            P1ResourceCategory newCat = new P1ResourceCategory();
            newCat.setType(rscType);

            // Add the category to the working list.
            objList.add(newCat);

            // Add the P1ResourceCategory to the selected resource list.
            List existCategories = new ArrayList(getSelectedResourceList().getResourceCategories());
            existCategories.add(newCat);
            getSelectedResourceList().setResourceCategories(existCategories);

            // A one-element path selects only the category, so no resource is created or reported.
            if (pathLength == 1) {
                return rsrcResult;
            }
        }

        // Check for the creation of the P1Resource.
        if (objList.size() == 1) {
            // Create a P1Resource.
            P1ResourcePath catPath = new P1ResourcePath(rsrcPath.getResourceCategoryType(), rsrcPath.getResourceName());
            // Non-null because _select has checked the path against the available list. The new
            // resource takes its id from that definition and its name from the path.
            P1Resource rsrcDef = catPath.getResource(getAvailableResourceList());
            String rsrcId = rsrcDef.getId();
            String rsrcName = rsrcPath.getResourceName();
            P1Resource newRsrc = new P1Resource(rsrcId);
            newRsrc.setName(rsrcName);

            // Add the P1Resource to the list and to the category.
            objList.add(newRsrc);
            P1ResourceCategory rsrcCat = (P1ResourceCategory) objList.get(0);
            List rsrcList = new ArrayList(rsrcCat.getResources());
            rsrcList.add(newRsrc);
            rsrcCat.setResources(rsrcList);

            // Record the action taken.
            rsrcResult = newRsrc;
            if (pathLength == 2) {
                return rsrcResult;
            }
        }

        // Add any P1ResourceComponents.
        int elementLengthToCheck;
        // For a leaf path the last element is stored as a name on the deepest component, not as a
        // component of its own. Example: a leaf path of 4 elements with objList of size 2 creates
        // one component at index 2, then adds the name to it.
        if (rsrcPath.isLeaf()) {
            // If leaf, then we ignore the last element, but use all the elements up to it.
            elementLengthToCheck = pathLength - 1;
        } else {
            // If non-leaf, then we need to go right through all the elements.
            elementLengthToCheck = pathLength;
        }

        // Go right through, and create the P1ResourceComponents.
        for (int i = objList.size(); i < elementLengthToCheck; i++) {
            String currentElement = rsrcPath.getPathElement(i);

            // Create a new P1ResourceComponent.
            P1ResourceComponent component = new P1ResourceComponent();
            component.setType(currentElement);

            // Add the P1ResourceComponent to objList, and get a parent node.
            objList.add(component);
            // The parent is the element just before, either the resource or the previous
            // component.
            IP1ResourceComponentList parentComponentList = (IP1ResourceComponentList) objList.get(i - 1);

            // Add the P1ResourceComponent to parent.
            List existingComponents = new ArrayList(parentComponentList.getComponents());
            existingComponents.add(component);
            parentComponentList.setComponents(existingComponents);
        }

        // If leaf, add information to the final P1ResourceComponent.
        if (rsrcPath.isLeaf()) {
            P1ResourceComponent component = (P1ResourceComponent) objList.get(elementLengthToCheck - 1);

            List names = new ArrayList(component.getNames());
            names.add(rsrcPath.getLastPathElement());
            component.setNames(names);
        }

        return rsrcResult;
    }

    /**
     * Removes from the bottom up and stops at the first level that still has other children, so
     * shared ancestors stay. Returns whether anything changed.
     */
    private boolean _deselect(P1ResourcePath path) {
        boolean changed = false;

        // If no path, return because there is nothing to do.
        if (path.getPathCount() == 0) {
            return changed;
        }

        // Try and deselect from the bottom up.
        // If the parent node still has other children, then we make no changes to the objects
        // at the parent's level nor higher.
        Object[] objList = path.getResourceElements(getSelectedResourceList());
        int index = objList.length - 1;
        if (index < 0) {
            return changed;
        }

        // Firstly, attempt to remove the last name from the last found thing.
        // Remember because the thing has a name must be a P1ResourceComponent.
        if (objList[index] instanceof String) {
            // Remove the name.
            String name = (String) objList[index--];

            // Get the P1ResourceComponent to remove name from.
            P1ResourceComponent component = (P1ResourceComponent) objList[index];
            List names = new ArrayList(component.getNames());
            names.remove(name);
            component.setNames(names);
            changed = true;

            // If there are still names, we need do nothing.
            if (names.size() > 0) {
                return changed;
            }
        }

        // Remove P1ResourceComponents from parents, as long as the current
        // original object is a P1ResourceComponent.
        while (objList[index] instanceof P1ResourceComponent) {
            // Get the P1ResourceComponent to remove.
            P1ResourceComponent component = (P1ResourceComponent) objList[index--];

            // Get the list of P1ResourceComponents to remove from.
            IP1ResourceComponentList parentCompList = (IP1ResourceComponentList) objList[index];

            // Remove the P1ResourceComponent.
            List componentList = new ArrayList(parentCompList.getComponents());
            componentList.remove(component);
            parentCompList.setComponents(componentList);
            changed = true;

            // If the P1ResourceComponent list still contains elements after the
            // component has been taken out, we need to do nothing.
            if (componentList.size() > 0) {
                return changed;
            }
        }

        P1Resource resourceToRemove = null;

        // Remove P1Resources from parent.
        // Only do this if current original object is a P1Resource.
        if (objList[index] instanceof P1Resource) {
            // Get the P1Resource to remove.
            resourceToRemove = (P1Resource) objList[index--];

            // Get the list of P1Resources to remove from.
            P1ResourceCategory parentResList = (P1ResourceCategory) objList[index];

            List resourceList = new ArrayList(parentResList.getResources());
            resourceList.remove(resourceToRemove);
            parentResList.setResources(resourceList);
            changed = true;
            // The removal event fires only once the resource has left its category. When the
            // category is emptied too, the event waits until the category is gone, so listeners
            // see a consistent selected list.
            if (resourceList.size() > 0) {
                _fireResourceRemoved(resourceToRemove);
                return changed;
            }
        }

        // Remove P1ResourceCategories from parent.
        // Only do this if current original objects is a P1ResourceCategory.
        if (objList[index] instanceof P1ResourceCategory) {
            // Get the P1ResourceCategory to remove.
            P1ResourceCategory resCat = (P1ResourceCategory) objList[index];

            // Get the P1ResourceList to remove the P1ResourceCategory from.
            P1ResourceList resList = getSelectedResourceList();

            List catList = new ArrayList(resList.getResourceCategories());
            catList.remove(resCat);
            resList.setResourceCategories(catList);
            changed = true;

            if (resourceToRemove != null) {
                _fireResourceRemoved(resourceToRemove);
            } else {
                List catResources = new ArrayList(resCat.getResources());
                for (int i = 0; i < catResources.size(); i++) {
                    _fireResourceRemoved((P1Resource) catResources.get(i));
                }
            }
        }

        return changed;
    }

    private boolean _select(P1ResourcePath path) {
        // If the length of the path is 0, we return as there is nothing to add.
        if (path.getPathCount() == 0) {
            return false;
        }

        // If the whole path is already selected, we return as there is nothing to add.
        P1ResourcePath displayPath = path.getPathForExistingElements(getSelectedResourceList());
        // An already selected path returns false before the validity check, so it never throws
        // here.
        if (displayPath.equals(path)) {
            return false;
        }

        // Check to make sure all the elements of path are in the P1ResourceList.
        boolean isValidPath = path.isFoundInList(getAvailableResourceList());
        if (!isValidPath) {
            // Thrown before any change, so a failed select leaves the selected list untouched.
            throw new IllegalStateException(path.toString() + " not found in available resources");
        }

        // Create an array of objects that are part of the working list
        Object[] existingElements = displayPath.getResourceElements(getSelectedResourceList());

        // Add the resources elements to the modifiable list, and use it to process addition.
        List modifiableList = new ArrayList();
        for (int i = 0; i < existingElements.length; i++) {
            modifiableList.add(existingElements[i]);
        }
        P1Resource newResource = _selectHelper(path, modifiableList);
        if (newResource != null) {
            // Fires only when a resource was created. Adding a category, component or name alone
            // reports no resource.
            _fireResourceAdded(newResource);
        }
        return true;
    }

    public P1ResourceList getAvailableResourceList() {return _availableList;}
    public P1ResourceList getSelectedResourceList() {
        // Built lazily, also when the two-argument constructor was given null.
        if (_selectedList == null) {
            _selectedList = new P1ResourceList();
        }
        return _selectedList;
    }

    /**
     * A fresh list each call, flattened in category order; editing it does not change the
     * selection.
     */
    public List getSelectedResources() {
        P1ResourceList resList = getSelectedResourceList();
        List catList = resList.getResourceCategories();
        List resources = new ArrayList();
        for (int i = 0, size = catList.size(); i < size; i++) {
            P1ResourceCategory cat = (P1ResourceCategory) catList.get(i);
            resources.addAll(cat.getResources());
        }
        return resources;
    }

    public boolean isSelected(P1ResourcePath path) {
        return path.isFoundInList(getSelectedResourceList());
    }

    /**
     * resourceAdded and resourceRemoved fire before the matching path event. Path events fire only
     * when the selection really changed.
     */
    public void setSelected(P1ResourcePath path, boolean select) throws IllegalStateException {
        if (select) {
            if (_select(path)) {
                _firePathSelected(path);
            }
        } else {
            if (_deselect(path)) {
                _firePathDeselected(path);
            }
        }
    }

    public P1ResourceManager(P1ResourceList availableList) {
        _availableList = availableList;
    }

    public P1ResourceManager(P1ResourceList availableList, P1ResourceList selectedList) {
        this(availableList);
        _selectedList = selectedList;
    }


}
