package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Class that extracts a resource list from Xml DOM nodes:
 * resourceList -> resourceCategory* -> |resourceType|resource*|,
 * resource -> |resourceName|resourceComp*| + resourceId,
 * resourceComp -> |resourceCompType|resourceCompName*|resourceComp*|
 */
public class DOMResourceListToPhase1
{
    /**
     * The attribute of a resource element that holds its catalog id.
     */
    public static final String RESOURCE_ID_ATTR = "resourceId";

    /**
     * Returns the children of context_node named tag, which may be none.
     */
    private List _children(Node context_node, String tag) {
	List l = DOMUtils.findElements(context_node, tag);
	return (l == null) ? Collections.EMPTY_LIST : l;
    }

    /**
     * Returns the text of the required child named tag.
     */
    private String _requiredText(Node context_node, String tag) throws P1Exception {
	Node next_node = DOMUtils.findElement(context_node, tag);
	if (next_node == null)
	    throw new P1Exception((short) 4, "A " + context_node.getNodeName() +
				  " element must contain a " + tag + " element.");
	return DOMUtils.getText(next_node);
    }

    public P1ResourceList resourceList(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_LIST);
	for (Iterator i = _children(context_node, XMLTags.RESOURCE_CATEGORY).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceList.RESOURCE_CATEGORIES_PROP,
				    resourceCategory((Node) i.next()));
	return new P1ResourceList(context.getMap());
    }

    public P1ResourceCategory resourceCategory(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_CATEGORY);
	context.addProperty(P1ResourceCategory.TYPE_PROP,
			    _requiredText(context_node, XMLTags.RESOURCE_TYPE));
	for (Iterator i = _children(context_node, XMLTags.RESOURCE).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceCategory.RESOURCES_PROP, resource((Node) i.next()));
	return new P1ResourceCategory(context.getMap());
    }

    public P1Resource resource(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE);
	String id = DOMUtils.getAttrValue(context_node, RESOURCE_ID_ATTR);
	if (id == null)
	    throw new P1Exception((short) 4, "A resource element must have a " + RESOURCE_ID_ATTR +
				  " attribute.");
	context.addProperty(P1Resource.ID_PROP, id);
	context.addProperty(P1Resource.NAME_PROP, _requiredText(context_node, XMLTags.RESOURCE_NAME));
	for (Iterator i = _children(context_node, XMLTags.RESOURCE_COMP).iterator(); i.hasNext();)
	    context.addListProperty(P1Resource.COMPONENTS_PROP, resourceComp((Node) i.next()));
	return new P1Resource(context.getMap());
    }

    public P1ResourceComponent resourceComp(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_COMP);
	context.addProperty(P1ResourceComponent.TYPE_PROP,
			    _requiredText(context_node, XMLTags.RESOURCE_COMP_TYPE));
	for (Iterator i = _children(context_node, XMLTags.RESOURCE_COMP_NAME).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceComponent.NAMES_PROP, DOMUtils.getText((Node) i.next()));
	for (Iterator i = _children(context_node, XMLTags.RESOURCE_COMP).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceComponent.COMPONENTS_PROP, resourceComp((Node) i.next()));
	return new P1ResourceComponent(context.getMap());
    }
}
