package edu.velnero.phase1.model;

import edu.velnero.shared.util.Assert;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains several static utility methods.
 * It should depend on {@link IP1Node}, not vice versa.
 */

public final class P1Util {

    /* Prevent instantiation. */
    private P1Util() {}

    /**
     * The first element's class alone decides whether the whole list is added. If it is an IP1Node
     * or a P1Reference, every element is added; otherwise none are. A null or empty list adds
     * nothing. Any exception is swallowed, including a null getter or a null first element.
     */
    private static void _addList(ArrayList kids, Object node, Method m) {
        Class c;

        try {
            List l = (List)m.invoke(node);
            if (l == null) return;
            int sz = l.size();
            if (sz == 0) return;
            c = l.get(0).getClass();
            if (IP1Node.class.isAssignableFrom(c)) {
                for (int i = 0; i < sz; i++) {
                    kids.add(l.get(i));
                }
            } else {
                if (P1Reference.class.isAssignableFrom(c)) {
                    for (int i = 0; i < sz; i++) {
                        kids.add(l.get(i));
                    }
                }
            }
        } catch (Exception ex) {
            // I guess we don't care
        }
    }

    /**
     * Recursively prints each bean property, indenting three more spaces per level. A failure in
     * getBeanInfo or in any getter prints a stack trace and stops output for this node only; the
     * caller carries on.
     */
    private static void _dump(Object node, String indent) {
        String indstr = indent + "   ";
        BeanInfo bi;

        try {
            // Introspection stops at P1NodeBase, so properties declared there or in its
            // superclasses are not listed.
            bi = Introspector.getBeanInfo(node.getClass(), P1NodeBase.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        PropertyDescriptor[] pd = bi.getPropertyDescriptors();

        for (int i = 0; i < pd.length; i++) {

            Class c = pd[i].getPropertyType();
            System.out.print(indstr + pd[i].getName() + " (" + c.getName() + ")");
            Method m = pd[i].getReadMethod();
            // A property without a read method keeps o as null and prints "= null".
            Object o = null;
            if (m != null) {
                try {
                    o = m.invoke(node);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            if (o == null) {
                System.out.println(" = null");
                continue;
            }
            if (List.class.isAssignableFrom(c)) {
                List l = (List)o;
                int sz = l.size();
                if (sz == 0) {
                    System.out.println(" [ EMPTY ]");
                    continue;
                }
                System.out.println();
                for (int j = 0; j < sz; j++) {
                    System.out.print(indstr + j + ") ");
                    Object t = l.get(j);
                    // List elements recurse only when they are P1NodeBase instances; any other
                    // element prints through toString.
                    if (P1NodeBase.class.isAssignableFrom(t.getClass())) {
                        System.out.println();
                        _dump(t, indstr);
                    } else {
                        System.out.println(" = [" + t.toString() + "]");
                    }
                }
            } else {
                // Recursion depends on the declared property type, not the runtime class of the
                // value.
                if (IP1Node.class.isAssignableFrom(c)) {
                    System.out.println();
                    _dump(o, indstr);
                } else {
                    System.out.println(" = [" + o.toString() + "]");
                }
            }
        }
    }

    /**
     * Verifies the type homogeneity of a list of objects.
     * @exception ClassCastException thrown when the class of any elements
     * in the List does not match the expected class.
     * @param  l  list of objects to be checked
     * @param  okClass expected java.lang.Class() object
     */
    public static void checkListTypes(List l, Class okClass) throws ClassCastException {
        // An empty list passes. A null element fails, because isInstance(null) is false. Only the
        // first offending element is reported.
        int n = l.size();
        for ( int i = 0; i < n; i++ ) {
            Object o = l.get( i );
            if ( !okClass.isInstance( o ) )
                throw new ClassCastException( "Object " + o + " is not instance of " +
                    okClass.getName() + "." );
        }
    }

    /**
     * Verifies the type homogeneity of a list of objects.
     * @exception ClassCastException thrown when the class of any elements
     * in the List does not match the expected class.
     * @param  l  list of objects to be checked
     * @param  okClass array of java.lang.Class() object
     */
    public static void checkListTypes(List l, Class[] okClass) throws ClassCastException {
        // An element passes if it is an instance of any class in okClass. With an empty okClass
        // array, every non-empty list fails.
        int n = l.size();
        for ( int i = 0; i < n; i++ ) {
            Object o = l.get( i );
            boolean ok = false;
            for ( int j = 0; j < okClass.length; j++ )
                if ( okClass[j].isInstance( o ) ) {
                    ok = true;
                    break;
                }
            if ( !ok )
                throw new ClassCastException( "Object " + o + " is not a valid instance for the List." );
        }
    }

    /**
     * Dump any {@link IP1Node} to System.out.  The entire subtree is dumped
     * depth-first.  It doesn't have to be the top level element from the
     * XML document.
     * @param node an {@link IP1Node}
     */
    public static void dump(IP1Node node) {
        // A null node throws NullPointerException here.
        Class c = node.getClass();
        System.out.println("TOP LEVEL ELEMENT (" + c.getName() + ")");
        _dump(node, "");
    }

    /**
     * Get an Iterator over the immediate children of the current {@link IP1Node}.
     * @return an Iterator over the child {@link IP1Node} objects.
     * @param node an {@link IP1Node}
     */
    public static Iterator getChildren(IP1Node node) {
        // This returns null rather than an empty iterator when introspection fails. A getter that
        // throws is ignored, and that property adds no child.
        ArrayList kids = new ArrayList();
        Class c = node.getClass();
        BeanInfo bi;

        try {
            bi = Introspector.getBeanInfo(node.getClass(), P1NodeBase.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        PropertyDescriptor[] pd = bi.getPropertyDescriptors();

        for (int i = 0; i < pd.length; i++) {

            // Non-null single IP1Node or P1Reference properties are added directly, List
            // properties go through _addList, and every other type is skipped.
            c = pd[i].getPropertyType();
            if (IP1Node.class.isAssignableFrom(c)) {
                Method m = pd[i].getReadMethod();
                if (m != null) {
                    try {
                        Object o = m.invoke(node);
                        if (o != null) {
                            kids.add(o);
                        }
                    } catch (Exception ex) {
                        // I guess we don't care
                    }
                }
                continue;
            }
            if (P1Reference.class.isAssignableFrom(c)) {
                Method m = pd[i].getReadMethod();
                if (m != null) {
                    Object o;
                    try {
                        o = m.invoke(node);
                        if (o != null) {
                            kids.add(o);
                        }
                    } catch (Exception ex) {
                        // I guess we don't care
                    }
                }
                continue;
            }
            if (List.class.isAssignableFrom(c)) {
                Method m = pd[i].getReadMethod();
                _addList(kids, node, m);
            }
        }
        return kids.iterator();
    }

    /**
     * Returns the {@link P1Document} within this document tree.
     * @param node any {@link IP1Node} in this tree.
     * @return the resident {@link P1Document} or <code>null</code>
     * if the node has not been attached to a document.
     */
    public static P1Document getDocument(IP1Node node) {
        // Walks parent links upward. The result is null once a node without a parent is reached
        // that is not itself a P1Document.
        if (node == null) return null;
        if (node instanceof P1Document) {
            return (P1Document) node;
        } else {
            return P1Util.getDocument(node.getParent());
        }
    }

    /**
     * Tell whether two strings differ.  Do not perform any kind of
     * string comparison because the intent is to discover <i>if</i>
     * they differ, not <i>how</i> they differ.
     */
    public static boolean stringsDiffer(String s1, String s2) {
        // Null-safe comparison. For example, (null, null) gives false, (null, "") gives true, and
        // ("a", "a") gives false.
        boolean sameness = true;
        if (s1 == s2) {
            // same reference, including both null
        } else if ((s1 == null) || (s2 == null)) {
            sameness = false;
        } else {
            sameness = s1.equals(s2);
        }
        return !sameness;
    }

    /**
     * Update the parent references of children being removed and added to the list
     * of a parent node.   Any child nodes being removed from the parent must have
     * their parent references set to null.   Any child nodes being added must have
     * parent references on the child set to the nodes supplied, and it is an error
     * if they are already set to something other than that node (that would violate
     * single-parent model).
     * @param node the node to which parents are attached
     * @param oldChildren list of children being replaced, possibly null
     * @param newChildren list of children replacing them, possibly null
     */
    public static void updateParent(
                    IP1Node    node, 
                    List       oldChildren,
                    List       newChildren ) {
        // Children present in both lists keep their parent. For example, with old [A, B] and new
        // [B, C], only A is detached, then B and C are set to node. removeAll uses equals, so an
        // old child that is equal to a new one is also kept.
        if ( oldChildren != null) {

            // copy of the old children, less any that are kept
            List removed = new ArrayList( oldChildren );

            // for all children being removed, delete the parent reference
            if ( newChildren != null )
                removed.removeAll( newChildren );
            for ( int i = 0, n = removed.size(); i < n; i++ ) {
                Object t = removed.get( i );
                // Elements that are not P1NodeBase are left untouched.
                if ( t instanceof P1NodeBase)
                    ((P1NodeBase) t).setParent( null );
            }
        }

        // for all new children, set the parent reference
        if ( newChildren != null )
            for ( int i = 0, n = newChildren.size(); i < n; i++ ) {
                Object t = newChildren.get( i );
                if ( t instanceof P1NodeBase ) {
                    P1NodeBase child = ( P1NodeBase ) t;
                    IP1Node op = child.getParent();
                    // A new child must either have no parent or already belong to this node. If a
                    // later child fails this check, the earlier children in the list have already
                    // been reattached.
                    Assert.notFalse( op == null ||
                                     op == node );
                    child.setParent( node );
                }
            }
    }
}
