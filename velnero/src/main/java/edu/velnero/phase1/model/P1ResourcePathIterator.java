/*
 * Walks a P1ResourceList depth-first and returns one leaf P1ResourcePath per end point. An end
 * point is each component name, each component with neither names nor children, and each category
 * or resource with no children. Each level pairs an IHelperImpl, which supplies the children and
 * that level's string, with an IPathHelper that asks its child helper for a list and prepends its
 * own string, so paths are built from the bottom up. next() drops the list-level string and keeps
 * the result for remove(). remove() resolves that path against the list, deletes its last element
 * and prunes containers left empty, working upward.
 */
package edu.velnero.phase1.model;

import edu.velnero.shared.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Iterates over a {@link edu.velnero.phase1.model.P1ResourceList}
 * returning the leaf paths to the resources, categories and resource components
 * found there.
 */
public final class P1ResourcePathIterator implements Iterator {

    /**
     * Describes one tree level: an iterator over a node's children, a helper for one child, and
     * the string this level adds to each path.
     */
    private interface IHelperImpl {
        IPathHelper   createHelper(IP1Node   node);
        Iterator      createIterator(IP1Node   node);
        String        getPathContribution();
    }

    /**
     * Each next() returns a mutable list of the elements from this level down, because callers
     * above insert their own string at the front.
     */
    private interface IPathHelper {
        boolean   hasNext();
        List      next();
    }


    /**
     * Chains the helpers of one container's children in order, moving to the next child when the
     * current one runs out.
     */
    private static class ResBranchPathHelper implements IPathHelper {

        private IHelperImpl   _impl;
        private Iterator      _it;
        private IPathHelper   _curHelper;

        ResBranchPathHelper(IHelperImpl impl, Iterator it) {
            _impl    = impl;
            _it      = it;
        }

        private IPathHelper   _nextHelper() {
            IPathHelper   helper;
            helper = null;

            if (_it.hasNext()) {
                helper = _impl.createHelper((IP1Node) _it.next());
            }
            return helper;
        }

        public boolean   hasNext() {
            // Skips children that yield nothing by recursing. next() uses _curHelper without
            // advancing, so hasNext must come first.
            if (_curHelper == null || !_curHelper.hasNext()) {
                _curHelper   = _nextHelper();
                if (_curHelper == null) {
                    return false;
                }
                return hasNext();
            }
            return true;
        }

        public List   next() {
            List   l;

            l   = _curHelper.next();
            // If the child returns [type, name], a resource level turns it into [resName, type,
            // name].
            l.add(0, _impl.getPathContribution());

            return l;
        }

    }

    /**
     * Serves a container with no children: exactly one single-element path.
     */
    private static class ResLeafPathHelper implements IPathHelper {

        private IHelperImpl   _impl;
        private boolean       _isFinished;

        ResLeafPathHelper(IHelperImpl impl) {
            _impl    = impl;
        }

        public boolean   hasNext() {
            return !_isFinished;
        }

        public List   next() {
            List   l;
            l   = new LinkedList();
            l.add(_impl.getPathContribution());

            _isFinished   = true;

            return l;
        }

    }

    /**
     * Chooses branch or leaf once, by whether the container has any children when it is
     * constructed.
     */
    private static class ResContainerPathHelper implements IPathHelper {

        private IPathHelper   _delegate;

        ResContainerPathHelper(IP1Node container, IHelperImpl impl) {
            Iterator   it;

            it   = impl.createIterator(container);
            if (it.hasNext()) {
                _delegate   = new ResBranchPathHelper(impl, it);
            } else {
                _delegate   = new ResLeafPathHelper(impl);
            }

        }

        public boolean   hasNext() {
            return _delegate.hasNext();
        }

        public List   next() {
            return _delegate.next();
        }
    }

    private static class ResListHelperImpl implements IHelperImpl {

        ResListHelperImpl() {
            ;
        }

        public IPathHelper   createHelper(IP1Node node) {

            P1ResourceCategory   cat;
            ResCatHelperImpl     impl;
            IPathHelper          helper;

            // Assumes the list's categories are P1ResourceCategory nodes.
            cat      = (P1ResourceCategory) node;
            impl     = new ResCatHelperImpl(cat);
            helper   = new ResContainerPathHelper(cat, impl);

            return helper;
        }

        public Iterator   createIterator(IP1Node node) {
            P1ResourceList   resList;

            resList   = (P1ResourceList) node;

            return resList.getResourceCategories().iterator();
        }

        public String   getPathContribution() {
            // Every path starts with this string, and the outer next() removes it.
            return "Resources";
        }
    }

    private static class ResCatHelperImpl implements IHelperImpl {

        private String   _pathContrib;

        ResCatHelperImpl(P1ResourceCategory cat) {
            // The category type is read once, at construction.
            _pathContrib   = cat.getType();
        }

        public IPathHelper   createHelper(IP1Node node) {

            P1Resource     res;
            ResHelperImpl  impl;
            IPathHelper    helper;

            res      = (P1Resource) node;
            impl     = new ResHelperImpl(res);
            helper   = new ResContainerPathHelper(res, impl);

            return helper;
        }

        public Iterator   createIterator(IP1Node node) {
            P1ResourceCategory   cat;

            cat   = (P1ResourceCategory) node;

            return cat.getResources().iterator();
        }

        public String   getPathContribution() {
            return _pathContrib;
        }
    }

    private static class ResHelperImpl implements IHelperImpl {

        private String   _pathContrib;

        ResHelperImpl(P1Resource res) {
            _pathContrib   = res.getName();
        }

        /**
         * Components go straight to ResCompHelper, which handles names and nesting itself instead
         * of going through ResContainerPathHelper.
         */
        public IPathHelper   createHelper(IP1Node node) {
            P1ResourceComponent   comp;
            ResCompHelper         helper;

            comp     = (P1ResourceComponent) node;
            helper   = new ResCompHelper(comp);

            return helper;
        }

        public Iterator   createIterator(IP1Node node) {
            P1Resource   res;

            res   = (P1Resource) node;

            return res.getComponents().iterator();
        }

        public String   getPathContribution() {
            return _pathContrib;
        }

    }

    /**
     * Yields [type, name] for each name, then [type, ...] for each path of a nested component, or
     * [type] alone when the component has neither.
     */
    private static class ResCompHelper implements IPathHelper {

        private P1ResourceComponent   _p1ResComp;
        private Iterator              _nameIT;
        private Iterator              _compIT;
        private IPathHelper           _curHelper;
        private boolean               _isLeaf;
        private boolean               _isFinished;

        ResCompHelper(P1ResourceComponent comp) {
            _p1ResComp   = comp;
            _nameIT      = comp.getNames().iterator();
            _compIT      = comp.getComponents().iterator();
            // Whether the component is a leaf is fixed here, before either iterator is consumed.
            _isLeaf      = !(_nameIT.hasNext() || _compIT.hasNext());
        }

        private IPathHelper   _nextHelper() {
            ResCompHelper             helper;
            P1ResourceComponent       comp;

            helper   = null;
            if (_compIT.hasNext()) {
                comp     = (P1ResourceComponent) _compIT.next();
                helper   = new ResCompHelper(comp);
            }

            return helper;
        }

        public boolean   hasNext() {

            if (_isLeaf) {
                return !_isFinished;
            }

            // Names come first, then the paths of the nested components.
            if (_nameIT.hasNext()) {
                return true;
            }

            return hasNextCompContrib();
        }

        private boolean   hasNextCompContrib() {

            // Uses the same advance-and-recurse pattern as ResBranchPathHelper.
            if (_curHelper == null || !_curHelper.hasNext()) {
                _curHelper   = _nextHelper();

                if (_curHelper == null) {
                    return false;
                }

                return hasNextCompContrib();
            }

            return true;
        }

        public List   next() {

            List   lst;
            if (_isLeaf) {
                _isFinished   = true;
                lst           = new LinkedList();
            } else if (_nameIT.hasNext()) {
                lst   = new LinkedList();
                lst.add(_nameIT.next());
            } else {
                // Reached only after hasNext has confirmed a nested path and set _curHelper.
                lst   =  _curHelper.next();
            }

            // A component "Channel" with name "Millar" gives [Channel, Millar].
            lst.add(0, _p1ResComp.getType());

            return lst;
        }

    }


    private P1ResourceList   _p1ResourceList;
    private IPathHelper      _pathHelper;
    /**
     * The path last returned by next(), which remove() uses. It is null before the first next().
     */
    private P1ResourcePath   _curPath;


    public P1ResourcePathIterator(P1ResourceList p1ResList) {
        _p1ResourceList   = p1ResList;
        _pathHelper       = new ResContainerPathHelper(p1ResList, new ResListHelperImpl());
    }

    /**
     * Replaces the category's resource list with a copy minus p1Res, then removes the category too
     * if the copy is empty.
     */
    private void _trimResource(P1Resource p1Res, Object[] resObjs, int index) {

        List                 lst;
        P1ResourceCategory   p1ResCat;

        p1ResCat   = (P1ResourceCategory) resObjs[index];
        lst        = new ArrayList(p1ResCat.getResources());

        lst.remove(p1Res);
        p1ResCat.setResources(lst);

        if (lst.size() > 0) {
            return;
        }

        _trimResourceCategory(p1ResCat);
    }

    private void _trimResourceCategory(P1ResourceCategory p1ResCat) {

        List           lst;
        lst = new ArrayList(_p1ResourceList.getResourceCategories());

        lst.remove(p1ResCat);
        _p1ResourceList.setResourceCategories(lst);
    }

    private void _trimResourceComponent(P1ResourceComponent p1ResComp, Object[] resObjs, int index) {

        List                          lst;
        IP1ResourceComponentList      p1ResCompList;

        // resObjs[index] is the direct container. The post-decrement leaves index at that
        // container's own parent for the recursion.
        p1ResCompList   = (IP1ResourceComponentList) resObjs[index--];
        lst             = new ArrayList(p1ResCompList.getComponents());

        lst.remove(p1ResComp);
        p1ResCompList.setComponents(lst);

        // The container stays while it has other components, or is a component that still has
        // names.
        if (lst.size() > 0 || (p1ResCompList instanceof P1ResourceComponent
                && ((P1ResourceComponent) p1ResCompList).getNames().size() > 0)) {
            return;
        }

        if (p1ResCompList instanceof P1ResourceComponent) {
            _trimResourceComponent((P1ResourceComponent) p1ResCompList, resObjs, index);
        } else if (p1ResCompList instanceof P1Resource) {
            _trimResource((P1Resource) p1ResCompList, resObjs, index);
        } else {
            String   clsName;

            clsName   = p1ResCompList.getClass().getName();

            throw new RuntimeException("Resource component container type is unexpected: " + clsName);
        }

    }

    private void _trimResourceComponentName(String p1ResCompName, Object[] resObjs, int index) {

        List                  lst;
        P1ResourceComponent   p1ResComp;

        // resObjs[index] is the component that owns the name.
        p1ResComp   = (P1ResourceComponent) resObjs[index--];
        lst         = new ArrayList(p1ResComp.getNames());

        lst.remove(p1ResCompName);
        p1ResComp.setNames(lst);


        if (lst.size() > 0) {
            return;
        }

        // The component is removed only when both its names and its subcomponents are empty.
        if (p1ResComp.getComponents().size() > 0) {
            return;
        }

        _trimResourceComponent(p1ResComp, resObjs, index);
    }


//=====================================================================================================================
//
//  INTERFACE'S INSTANCE METHODS

    /**
     * Declared in the Iterator interface.
     */
    public boolean hasNext() {
        return _pathHelper.hasNext();
    }

    /**
     * Declared in the Iterator interface.
     */
    public Object next() {

        List     l;
        String   path[];

        l          = _pathHelper.next();
        // ["Resources","Earth","America","Canada"] becomes the leaf path Earth:America:Canada.
        l.remove(0);

        path       = (String[]) l.toArray(new String[l.size()]);
        // Every returned path is flagged as a leaf.
        _curPath   = new P1ResourcePath(path, true);

        return _curPath;
    }

    /**
     * Declared in the Iterator interface.
     */
    public void remove() {

        Object[]  resObjs;
        Object    resObj;
        int       index;

        // The elements run category, resource, then components, followed by the name string for a
        // leaf path. Trimming starts from the last one.
        resObjs   = _curPath.getResourceElements(_p1ResourceList);
        index     = resObjs.length;

        // Requires at least one resolved element. index then points at the last element's
        // container.
        Assert.notFalse(--index >= 0);
        resObj    = resObjs[index--];

        // The type of the last element decides which trim starts the upward pruning.
        if (resObj instanceof String) {
            _trimResourceComponentName((String) resObj, resObjs, index);
        } else if (resObj instanceof P1ResourceComponent) {
            _trimResourceComponent((P1ResourceComponent) resObj, resObjs, index);
        } else if (resObj instanceof P1Resource) {
            _trimResource((P1Resource) resObj, resObjs, index);
        } else if (resObj instanceof P1ResourceCategory) {
            _trimResourceCategory((P1ResourceCategory) resObj);
        }

    }

}
