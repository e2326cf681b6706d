package edu.velnero.phase1.tool.app.resTree;

import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1ResourcePath;
import edu.velnero.shared.util.Assert;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Utility methods used to set up and update the tree model used by the resources tree panel.
 */
public class ResTreeModelUtil {

    /**
     * Tree shape: root (resource list) > categories > resources > components > name nodes and
     * nested components. Categories and components are labelled with getType(), resources with
     * getName().
     */
    private static void _addCategories(DefaultMutableTreeNode root, List categories) {
        for (int i=0; i<categories.size(); ++i) {
            P1ResourceCategory category = (P1ResourceCategory) categories.get(i);
            ResElement cElement = new ResElement(category, category.getType());
            DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cElement);
            _addResources(cNode, category.getResources());
            root.add(cNode);
        }
    }

    /**
     * Name nodes carry a null p1Node. ResSelectUtil treats these as leaf components, and addPath
     * never adds below them.
     */
    private static void _addComponentNames(DefaultMutableTreeNode root, List names) {
        for (int i=0; i<names.size(); ++i) {
            String name = (String) names.get(i);
            ResElement element = new ResElement(null, name);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
            root.add(node);
        }
    }

    private static void _addComponents(DefaultMutableTreeNode root, List components) {
        for (int i=0; i<components.size(); ++i) {
            P1ResourceComponent c = (P1ResourceComponent) components.get(i);
            ResElement ele = new ResElement(c, c.getType());
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(ele);
            _addComponentNames(n, c.getNames());
            // Name nodes are added before sub-components, so they always come first under a
            // component.
            _addComponents(n, c.getComponents());
            root.add(n);
        }
    }

    private static void _addResources(DefaultMutableTreeNode root, List resources) {
        for (int i=0; i<resources.size(); ++i) {
            P1Resource res = (P1Resource) resources.get(i);
            ResElement rElement = new ResElement(res, res.getName());
            DefaultMutableTreeNode rNode = new DefaultMutableTreeNode(rElement);
            _addComponents(rNode, res.getComponents());
            root.add(rNode);
        }
    }

    /**
     * A String is matched against the label text. An IP1Node is matched by identity (==), not
     * equals(). Any other type never matches and yields null.
     */
    private static DefaultMutableTreeNode _findChildNode(DefaultMutableTreeNode root, Object obj) {
        int childCount = root.getChildCount();
        for (int i=0; i<childCount; ++i) {
            DefaultMutableTreeNode topNode = (DefaultMutableTreeNode) root.getChildAt(i);
            ResElement topElement = (ResElement) topNode.getUserObject();

            if (obj instanceof String) {
                String compName = (String) obj;
                if (compName.equals(topElement.elementText)) {
                    return topNode;
                }
            } else if (obj instanceof IP1Node){
                IP1Node resCompObj = (IP1Node) obj;
                if (topElement.p1Node == resCompObj) return topNode;
            }
        }
        return null;
    }

    /**
     * Removes the node, then removes each ancestor that is left with no children. It returns the
     * lowest ancestor that keeps at least one child. The root is never removed, and a node without
     * a parent is returned unchanged.
     */
    private static DefaultMutableTreeNode _removeParents(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent == null) return node;
        node.removeFromParent();
        if (parent.getChildCount() == 0) {
            return _removeParents(parent);
        }
        return parent;
    }

    /**
     * Add a resource to the tree resources panel from a resource path.
     *
     *
     * @param rl the resource list the path refers to
     * @param model the tree model to be updated
     * @param resPath the resource path to be added
     *
     */
    public static void addPath(P1ResourceList rl, DefaultTreeModel model, P1ResourcePath resPath) {
        Object[] resElements = resPath.getResourceElements(rl);

        // Look for the appropriate child to append the resource to
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        // After the loop, root is the deepest node that matched and i is the index of the first
        // path element with no node.
        int i = 0;
        for (int len=resElements.length; i<len; ++i) {
            DefaultMutableTreeNode matchingChild = _findChildNode(root, resElements[i]);
            if (matchingChild == null) break;
            root = matchingChild;
        }
        ResElement mostFilledInElement = (ResElement) root.getUserObject();
        // Name nodes take no children, so there is nothing to add below them.
        if (mostFilledInElement.p1Node == null) {
            // do nothing, its one of the leaf resource components.
            return;
        }

        IP1Node p1Node = mostFilledInElement.p1Node;
        DefaultMutableTreeNode newNode = null;
        // The type of the deepest matched node decides what the next element becomes: list →
        // category, category → resource, resource → component, component → name or sub-component.
        // Each new node is built with its full subtree.
        if (p1Node instanceof P1ResourceList) {
            P1ResourceCategory newCat = (P1ResourceCategory) resElements[i];
            ResElement newCatElement = new ResElement(newCat, newCat.getType());
            newNode = new DefaultMutableTreeNode(newCatElement);
            _addResources(newNode, newCat.getResources());
        }
        else if (p1Node instanceof P1ResourceCategory) {
            P1Resource newRes = (P1Resource) resElements[i];
            ResElement newResElement = new ResElement(newRes, newRes.getName());
            newNode = new DefaultMutableTreeNode(newResElement);
            _addComponents(newNode, newRes.getComponents());
        }
        else if (p1Node instanceof P1Resource) {
            P1ResourceComponent newRC = (P1ResourceComponent) resElements[i];
            ResElement newRCElement = new ResElement(newRC, newRC.getType());
            newNode = new DefaultMutableTreeNode(newRCElement);
            _addComponentNames(newNode, newRC.getNames());
            _addComponents(newNode, newRC.getComponents());
        }
        else if (p1Node instanceof P1ResourceComponent) {
            Object nextElement = resElements[i];
            if (nextElement instanceof String) {
                String compName = (String) nextElement;
                ResElement nextString = new ResElement(null, compName);
                newNode = new DefaultMutableTreeNode(nextString);
            } else {
                P1ResourceComponent newRC = (P1ResourceComponent) resElements[i];
                ResElement newRCElement = new ResElement(newRC, newRC.getType());
                newNode = new DefaultMutableTreeNode(newRCElement);
                _addComponentNames(newNode, newRC.getNames());
                _addComponents(newNode, newRC.getComponents());
            }
        }

        if (newNode != null) {
            root.add(newNode);
            // Only the subtree under the parent that gained a node is reloaded.
            model.reload(root);
        }
    }

    /**
     * Given a resource list, sets up the tree model.  The root node is labeled
     * with the given label and has the resource categories as its children.
     *
     * @param rl the resource list
     * @param label label for the root node
     */
    public static DefaultTreeModel createTreeModel(P1ResourceList rl, String label) {
        List categories = rl.getResourceCategories();

        //Create the root node for the resources and add categories as its children.
        ResElement rootElement = new ResElement(rl, label);
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootElement);
        _addCategories(rootNode, categories);
        return new DefaultTreeModel(rootNode);
    }

    /**
     * Remove the resource path and all ancestors without any siblings, from the
     * tree resources panel.
     *
     *
     * @param model the tree model to be updated
     * @param resPath the resource path to be removed
     */
    public static void removePath(DefaultTreeModel model, P1ResourcePath resPath) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode leaf = ResSelectUtil.findLeafNode(root, resPath);
        // The path must already be in the tree, or the assertion fails.
        Assert.notNull(leaf);
        DefaultMutableTreeNode mostFilledInNode = _removeParents(leaf);
        // The reload starts at the deepest ancestor that survived the removal.
        model.reload(mostFilledInNode);
    }
}
