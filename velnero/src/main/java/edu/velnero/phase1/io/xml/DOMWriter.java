/*
 * Serializes a DOM tree as XML text to standard output in UTF-8 by recursive descent from
 * print(Node). Each node kind is written by its own switch branch, and elements recurse into their
 * children before getting an end tag after the switch. Attribute, text and CDATA values pass
 * through normalize. The canonical flag, fixed at construction, drops the XML declaration, expands
 * entity references in place and writes CR and LF as character references; node kinds with no
 * branch, such as comments, produce no output.
 */
package edu.velnero.phase1.io.xml;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMWriter {
    //
    // Data
    //
    private PrintWriter out;
    private boolean canonical;
    //
    // Constructors
    //
    public DOMWriter(boolean canonical) {
        try {
            // The PrintWriter wraps System.out with UTF-8 encoding, which matches the encoding
            // named in the declaration printed for documents.
            out = new PrintWriter(new OutputStreamWriter(System.out, "UTF8"));
        }
        catch (UnsupportedEncodingException e) {
            // This shouldn't happen because UTF8 is a standard
            // encoding.
        }
        this.canonical = canonical;
    }
    //
    // Private methods
    //
    // normalize and print attribute values
    private String normalize(String s) {
        StringBuffer str = new StringBuffer();
        // A null value gives len zero, so the result is an empty string rather than an exception.
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            switch (ch) {

                // Text and CDATA content get the same escaping as attribute values, so a double
                // quote in element text is also written as &quot;.
                case '<':
                    str.append("&lt;");
                    break;
                case '>':
                    str.append("&gt;");
                    break;
                case '&':
                    str.append("&amp;");
                    break;
                case '"':
                    str.append("&quot;");
                    break;

                case '\r':
                case '\n':
                    // Integer.toString on a char gives its decimal code, so CR becomes "&#13;" and
                    // LF "&#10;". Outside canonical mode the case falls through to append the raw
                    // character.
                    if (this.canonical) {
                        str.append("&#");
                        str.append(Integer.toString(ch));
                        str.append(';');
                        break;
                    }
                    // else, default append char
                default:
                    str.append(ch);
            }
        }
        return (str.toString());
    }
    //
    // Public methods
    //
    public static void print(Document d, boolean canonical) {
        // Builds a writer for a single document; any exception raised during the walk is printed
        // to standard error instead of reaching the caller.
        try {
            new DOMWriter(canonical).print(d);
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
    /**
     * Recursion depth follows tree depth, because each element prints every child before its end
     * tag is written.
     */
    public void print(Node node) {

        // is there anything to do?
        if (node == null) {
            return;
        }

        int type = node.getNodeType();
        switch (type) {
            // print document
            case Node.DOCUMENT_NODE:
                {
                    if (!this.canonical) {
                        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    }
                    print(((Document) node).getDocumentElement());
                    // Only the document branch flushes, so printing a lone element leaves its
                    // output buffered in out until a later flush.
                    out.flush();
                    break;
                }

            // print element with attributes
            case Node.ELEMENT_NODE:
                {
                    out.print('<');
                    out.print(node.getNodeName());
                    // Attributes are written in name order from sortAttributes, so the output does
                    // not depend on the order the DOM map returns them in.
                    Attr attrs[] = sortAttributes(node.getAttributes());
                    for (int i = 0; i < attrs.length; i++) {
                        Attr attr = attrs[i];
                        out.print(' ');
                        out.print(attr.getNodeName());
                        out.print("=\"");
                        out.print(normalize(attr.getNodeValue()));
                        out.print('"');
                    }
                    out.print('>');
                    NodeList children = node.getChildNodes();
                    if (children != null) {
                        int len = children.getLength();
                        for (int i = 0; i < len; i++) {
                            print(children.item(i));
                        }
                    }
                    break;
                }

            // handle entity reference nodes
            case Node.ENTITY_REFERENCE_NODE:
                {
                    // In canonical mode the reference is replaced by its expanded child nodes;
                    // otherwise it is written back unexpanded as &name;.
                    if (this.canonical) {
                        NodeList children = node.getChildNodes();
                        if (children != null) {
                            int len = children.getLength();
                            for (int i = 0; i < len; i++) {
                                print(children.item(i));
                            }
                        }
                    }
                    else {
                        out.print('&');
                        out.print(node.getNodeName());
                        out.print(';');
                    }
                    break;
                }

            // print cdata sections
            case Node.CDATA_SECTION_NODE:
                {
                    // CDATA content is written as escaped ordinary text without CDATA delimiters,
                    // so "a<b" becomes "a&lt;b".
                    out.print(normalize(node.getNodeValue()));
                    break;
                }

            // print text
            case Node.TEXT_NODE:
                {
                    out.print(normalize(node.getNodeValue()));
                    break;
                }

            // print processing instruction
            case Node.PROCESSING_INSTRUCTION_NODE:
                {
                    out.print("<?");
                    out.print(node.getNodeName());
                    String data = node.getNodeValue();
                    // A space separates target and data only when data is non-empty, giving
                    // <?target?> when there is no data.
                    if (data != null && data.length() > 0) {
                        out.print(' ');
                        out.print(data);
                    }
                    out.print("?>");
                    break;
                }
        }

        // Every element gets a separate end tag after its children, even when it has none, so an
        // empty element a is written as <a></a>.
        if (type == Node.ELEMENT_NODE) {
            out.print("</");
            out.print(node.getNodeName());
            out.print('>');
        }
    }
    // sortAttributes
    private Attr[] sortAttributes(NamedNodeMap attrs) {

        // A null attribute map gives an empty array, so the element's start tag lists no
        // attributes.
        int len = (attrs != null) ? attrs.getLength() : 0;
        Attr array[] = new Attr[len];
        for (int i = 0; i < len; i++) {
            array[i] = (Attr) attrs.item(i);
        }
        // Selection sort by String.compareTo: each pass finds the smallest remaining name and
        // swaps it into slot i, so b, a, c becomes a, b, c after the first swap. Order is by
        // UTF-16 code unit, so uppercase names sort before lowercase ones.
        for (int i = 0; i < len - 1; i++) {

            String name = array[i].getNodeName();
            int index = i;
            for (int j = i + 1; j < len; j++) {
                String curName = array[j].getNodeName();
                if (curName.compareTo(name) < 0) {
                    name = curName;
                    index = j;
                }
            }
            if (index != i) {
                Attr temp = array[i];
                array[i] = array[index];
                array[index] = temp;
            }
        }

        return array;
    }    
}
