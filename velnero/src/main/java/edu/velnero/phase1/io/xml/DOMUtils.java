package edu.velnero.phase1.io.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides access to XML Nodes through a DOM-like interface.
 */
public class DOMUtils {
     /**
      * Scratch buffer shared by getText and normalize; each clears it before appending, so a
      * result holds only the current call's characters.
      */
     private static StringBuffer _sbuffer = new StringBuffer();
     /**
      * Prefix put before every element and attribute name looked up here. It stays empty until
      * setNameSpace is called, so names then match without a prefix.
      */
     private static String _ns = "";
     private static final String _empty = "";

  /**
   * Escapes one character for XML output, e.g. "a<b" becomes "a&lt;b". mApos is always 0, so
   * carriage return, newline and tab are copied unchanged.
   */
  private static void _addChar(StringBuffer pBuffer, char ch) {
        int mApos = 0; // need to preserve carraige returns.
	switch (ch)
	    {
	    case '<':
		pBuffer.append("&lt;");
		break;
	    case '>':
		pBuffer.append("&gt;");
		break;
	    case '&':
		pBuffer.append("&amp;");
		break;
	    case '"':
		pBuffer.append("&quot;");
		break;
	    case '\r':
		if (mApos!=0)
		    pBuffer.append("&#12;");
		else pBuffer.append(ch);
		break;
	    case '\n':
		if (mApos!=0)
		    pBuffer.append("&#10;");
		else pBuffer.append(ch);
		break;
	    case '\t':
		if (mApos!=0)
		    pBuffer.append("&#9;");
		else pBuffer.append(ch);
		break;
	    default: pBuffer.append(ch);
	    }
    }
    /**
     * Find the first child Node with a matching name.
     * Inserts the namespace, before doing a node name match.
     *
     * @param pNode the node whose children are searched.
     * @param pName the name of the child node.
     *
     * @return The first child node with a matching name or null.
     */
    public static Node findElement(Node pNode, String pName){
        // get all the child nodes
        NodeList children = pNode.getChildNodes();
        int len = children.getLength();
        // No children gives null, the same as no match.
        if (len == 0) {
            return null;
        }

        // With namespace "p1" and pName "title" this is "p1:title". It is compared with
        // getNodeName, the qualified name, so the prefix in the document must be exactly this one.
        String name = new StringBuffer().append(_ns).append(pName).toString();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            if (name.equals(child.getNodeName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Get a list of Nodes from a Node.
     * Inserts the namespace, before doing an node name match.
     *
     * @param pNode the node whose children are searched.
     * @param pName the name of the child nodes.
     *
     * @return The nodes with a matching name, or null if the node has no children.
     */
    public static List findElements(Node pNode, String pName){
        // get all the child nodes
        NodeList children = pNode.getChildNodes();
        int numChildren = children.getLength();
        // Null only when there are no children at all. Children with no match give an empty list,
        // so callers must handle both.
        if (numChildren == 0) {
            return null;
        }

        String name = new StringBuffer().append(_ns).append(pName).toString();
        // The child count is an upper bound on matches.
        List kids = new ArrayList(numChildren);
        for (int i = 0; i < numChildren; i++) {
            Node child = children.item(i);
            if (name.equals(child.getNodeName())) {
                kids.add(child);
            }
        }
        return kids;
    }

    /**
     * Get Attribute value for an Element.
     * Inserts the namespace, before doing an attribute name match.
     *
     * @param pNode the element to get the attribute value from.
     * @param pAttrName the name of the attribute.
     *
     * @return The attribute value for the attribute name or null.
     */
    public static String getAttrValue(Node pNode, String pAttrName){
        NamedNodeMap atts = pNode.getAttributes();
        // DOM returns null attributes for non-element nodes.
        if (atts == null) return null;
        // The namespace prefix applies to attribute names too, so unprefixed attributes are not
        // found once a namespace is set.
        String name = new StringBuffer().append(_ns).append(pAttrName).toString();
        int len = atts.getLength();
        for (int i = 0; i < len; i++){
            if (name.equals(atts.item(i).getNodeName())) {
                return atts.item(i).getNodeValue();
            }
        }
        return null;
    }

    /**
     * @return the text for a Node element or an empty string.
     */
    public static String getText(Node pNode){
        // Never returns null; no children gives "".
        if (! pNode.hasChildNodes()) {
            return _empty;
        }

        NodeList children = pNode.getChildNodes();
        if (children == null) return _empty;
        _sbuffer.setLength(0);
        _sbuffer.append(_empty);
        int len = children.getLength();
        for (int i=0; i < len; i++){
            short type = children.item(i).getNodeType();
            // Only direct text and CDATA children are joined, e.g. <a>x<b>y</b>z</a> gives "xz".
            if ((type == Node.TEXT_NODE) || (type == Node.CDATA_SECTION_NODE)) {
                    _sbuffer.append(children.item(i).getNodeValue());
            }
        }
        return _sbuffer.toString();
    }

    /**
     * Print the names of all children elements for a node.
     */
    public static void listElements(Node pNode){
        // get all the child nodes
        NodeList children = pNode.getChildNodes();
        int len = children.getLength();

        if (len == 0) {
            System.err.println("No Children under: "+pNode.getNodeName());
            return;
        }

        System.err.println("Children under: "+pNode.getNodeName());
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            System.err.println("  "+child.getNodeName());
        }
    }

    /**
     * Normalize characters by escaping the XML special characters.
     */
    public static String normalize(String pInput) {
        // A null pInput throws NullPointerException at pInput.length().
        _sbuffer.setLength(0);
        for (int i=0; i < pInput.length(); i++)
            _addChar(_sbuffer,pInput.charAt(i));
        return _sbuffer.toString();
    }

    public static void setNameSpace(String pNS){
        // "p1" becomes "p1:". The setting is static and affects every later lookup; an empty
        // argument gives ":".
        _ns = new StringBuffer().append(pNS).append(":").toString();
    }
}
