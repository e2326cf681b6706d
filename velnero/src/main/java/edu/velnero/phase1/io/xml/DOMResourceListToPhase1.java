package edu.velnero.phase1.io.xml;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Resource;
import edu.velnero.phase1.model.P1ResourceCategory;
import edu.velnero.phase1.model.P1ResourceComponent;
import edu.velnero.phase1.model.P1ResourceList;

import java.util.Iterator;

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

    public P1ResourceList resourceList(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_LIST);
	for (Iterator i = DOMToPhase1._children(context_node, XMLTags.RESOURCE_CATEGORY).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceList.RESOURCE_CATEGORIES_PROP,
				    resourceCategory((Node) i.next()));
	return new P1ResourceList(context.getMap());
    }

    public P1ResourceCategory resourceCategory(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_CATEGORY);
	context.addProperty(P1ResourceCategory.TYPE_PROP,
			    DOMToPhase1._requiredText(context_node, XMLTags.RESOURCE_TYPE));
	for (Iterator i = DOMToPhase1._children(context_node, XMLTags.RESOURCE).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceCategory.RESOURCES_PROP, resource((Node) i.next()));
	return new P1ResourceCategory(context.getMap());
    }

    public P1Resource resource(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE);
	context.addProperty(P1Resource.ID_PROP, DOMToPhase1._requiredAttr(context_node, RESOURCE_ID_ATTR));
	context.addProperty(P1Resource.NAME_PROP, DOMToPhase1._requiredText(context_node, XMLTags.RESOURCE_NAME));
	for (Iterator i = DOMToPhase1._children(context_node, XMLTags.RESOURCE_COMP).iterator(); i.hasNext();)
	    context.addListProperty(P1Resource.COMPONENTS_PROP, resourceComp((Node) i.next()));
	return new P1Resource(context.getMap());
    }

    public P1ResourceComponent resourceComp(Node context_node) throws P1Exception {
	MapContext context = new MapContext(XMLTags.RESOURCE_COMP);
	context.addProperty(P1ResourceComponent.TYPE_PROP,
			    DOMToPhase1._requiredText(context_node, XMLTags.RESOURCE_COMP_TYPE));
	for (Iterator i = DOMToPhase1._children(context_node, XMLTags.RESOURCE_COMP_NAME).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceComponent.NAMES_PROP, DOMUtils.getText((Node) i.next()));
	for (Iterator i = DOMToPhase1._children(context_node, XMLTags.RESOURCE_COMP).iterator(); i.hasNext();)
	    context.addListProperty(P1ResourceComponent.COMPONENTS_PROP, resourceComp((Node) i.next()));
	return new P1ResourceComponent(context.getMap());
    }
}
