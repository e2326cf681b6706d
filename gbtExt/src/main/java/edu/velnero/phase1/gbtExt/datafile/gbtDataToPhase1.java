/*
 * Turns the root element of a parsed GBT data document into a gbtDataModel. document() requires
 * resourceList, resourceOverheads, submissionDetails and siteInfo/site, and throws P1Exception
 * IO_ERR when any of them is absent. Each section goes through a private helper that writes its
 * values under fixed keys into one shared MapContext. P1RequiredDataFile is built from that map
 * only after every helper has run. The site is parsed separately and paired with the data file in
 * the returned model.
 */
package edu.velnero.phase1.gbtExt.datafile;

import edu.velnero.phase1.io.xml.DOMDatesToPhase1;
import edu.velnero.phase1.io.xml.DOMInvestigatorsToPhase1;
import edu.velnero.phase1.io.xml.DOMResourceListToPhase1;
import edu.velnero.phase1.io.xml.DOMTimeUtils;
import edu.velnero.phase1.io.xml.DOMUtils;
import edu.velnero.phase1.io.xml.MapContext;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExceptionCodes;
import edu.velnero.phase1.model.P1RequiredDataFile;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Site;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.phase1.model.P1URLData;
import edu.velnero.shared.util.DateRange;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class gbtDataToPhase1 {

    /**
     * dueDate is optional, and nothing is stored when it is absent. When present it must hold a
     * date element that getShortDate converts; otherwise IO_ERR is thrown. The result is stored
     * under DueDate.
     */
    private void _addDueDate(Node node, MapContext mc) throws P1Exception {

        Node  subDue = DOMUtils.findElement(node, "dueDate");

        if (subDue == null) return;

        Node  dDate = DOMUtils.findElement(subDue, "date");

        if (dDate == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The dueDate element must have a date element.");

        DOMDatesToPhase1 dtn = new DOMDatesToPhase1();

        Date dd = dtn.getShortDate(dDate);

        if (dd == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser failed while parsing a date element in dueDate.");
	 
        mc.addProperty("DueDate", dd);

        return;
    }

    /**
     * Converts one overhead element into a P1Time and records it under ResourceOverheads together
     * with its resourceId. For example, text "0.5" with no units attribute yields 0.5 in the unit
     * that stringToUnits gives for "hours". A missing resourceId is fatal. _addOverheads ignores
     * the returned time.
     */
    private P1Time _addOneTime(Node node, MapContext mc) throws P1Exception { 

        String       resourceId = DOMUtils.getAttrValue(node, "resourceId");
        if (resourceId == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "An overhead element must have a resourceId attribute.");
        
        String       units      = DOMUtils.getAttrValue(node, "units");
        // Units are optional and default to hours.
        if (units == null) units = "hours";

        P1Time.Units  unt  = DOMTimeUtils.stringToUnits(units);

        // The element payload is just a raw double with some attributes.
         
        Double d = Double.valueOf(DOMUtils.getText(node));
         
        P1Time tme = new P1Time(d, unt);
         
        if (tme == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "Failed while creating units for partner time.");
         
        mc.addListProperty("ResourceOverheads", 
                           new P1RequiredDataFile.Overhead(resourceId, tme));
         
        return tme;
    }

    /**
     * Only direct children named "overhead" are converted; text nodes, comments and other elements
     * are skipped. An empty resourceOverheads element adds no overheads and is not an error.
     */
    private void _addOverheads(Node node, MapContext mc) throws P1Exception { 
        Node cNode = null;
        
        NodeList nl = null;
        
        int len=0;

        nl = node.getChildNodes();
		
        len = nl.getLength();
		
        if (len == 0) return;
        
        for(int i=0; i <len; i+=1) {
				
            cNode = nl.item(i);
            
            if ("overhead".equals(cNode.getNodeName())) _addOneTime(cNode, mc);
        }
        return;
    }

    /**
     * Unlike the title and due date, the semester limits are mandatory. A dateRange element inside
     * semesterLimits must convert to a DateRange, which is stored under SemesterLimits.
     */
    private void _addSemesterLimits(Node node, MapContext mc) throws P1Exception {

        Node  subNode = DOMUtils.findElement(node, "semesterLimits");

        DOMDatesToPhase1 dtn = new DOMDatesToPhase1();

        Node  dRange = DOMUtils.findElement(subNode, "dateRange");
        if (dRange == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The semesterLimits element must have a dateRange element.");

        DateRange dr = dtn.dateRange(dRange);

        if (dr == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, 
                                  "Parser failed while creating a dateRange element in semesterLimits.");
	 
        mc.addProperty("SemesterLimits", dr);

        return;
    }

    private void _addSemesterTitle(Node node, MapContext mc) throws P1Exception {

        // The element text is stored as it is under SemesterTitle, with no check on its content.
        Node  subTitle = DOMUtils.findElement(node, "semesterTitle");

        // The title element is optional.
        if (subTitle == null) return;

        String txt = DOMUtils.getText(subTitle);

        mc.addProperty("SemesterTitle", txt);

        return;
    }

    /**
     * Each urlData element in submissionDetails becomes a P1URLData added under URLData. If
     * findElements returns null, no URL data is recorded. A single failed conversion aborts the
     * whole read.
     */
    private void _addURLs(Node node, MapContext mc) throws P1Exception { 
        P1URLData urlData = null;
        
        List li = DOMUtils.findElements(node, "urlData");
            
        if ( li == null) return;
            
        ListIterator li2 = li.listIterator();
            
        while(li2.hasNext()) {
            urlData = urlData((Node)li2.next());
                if (urlData == null)
                    throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser failed while creating a urlData.");

                mc.addListProperty("URLData", urlData);
            }
        return;
    }

    /**
     * Converts a parsed document into a gbtDataModel.
     */
    public gbtDataModel convert(Document doc) throws P1Exception {
        // Works on the root element, so callers pass the whole Document rather than a node inside
        // it.
        return document(doc.getDocumentElement());
    }
    
	//
	// Given a root Element for the document, returns the equivalent gbtDataModel.
	//

    public gbtDataModel document(Node node) throws P1Exception {

        // This one context collects every property of the required data file, across resources,
        // overheads and submission details.
        MapContext mc = new MapContext("requiredDataFile");

        gbtDataModel dm = null;

        Node resNode = DOMUtils.findElement(node, "resourceList");
        if (resNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The edu.gbt.data document must have a resourceList element.");

        DOMResourceListToPhase1 drltp1 = new DOMResourceListToPhase1();

        // The resource list must convert to a non-null P1ResourceList; it is stored under
        // AvailableResources.
        P1ResourceList prl = drltp1.resourceList(resNode);
        if (prl == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser failed while creating the available resource list.");

        mc.addProperty("AvailableResources", prl);

        Node overNode = DOMUtils.findElement(node, "resourceOverheads");
        if (overNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The edu.gbt.data document must have an resourceOverheads element.");

        // After this returns, overheads has been added to mc.
        _addOverheads(overNode, mc);
	 
        // Title, limits, due date and URLs are all read from this same node. They must be written
        // into mc before the data file is built from its map.
        Node subNode = DOMUtils.findElement(node, "submissionDetails");
        if (subNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The edu.gbt.data document must have a submissionDetails element.");

        _addSemesterTitle(subNode, mc);
        _addSemesterLimits(subNode, mc);
        _addDueDate(subNode, mc);
        _addURLs(subNode, mc);
        
        // The map is taken only after every section has been added. The site is parsed afterwards
        // because it goes to gbtDataModel directly, not through mc.
        P1RequiredDataFile prdf = new P1RequiredDataFile(mc.getMap());
        
        // The GBT site is nested as siteInfo/site.
        Node siteNode = DOMUtils.findElement(node, "siteInfo");
        
        if (siteNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The edu.gbt.data document must have a siteInfo/site element.");
        
        // siteNode is reused: first it holds siteInfo, then that element's site child. The same
        // message is thrown whichever level is missing.
        siteNode = DOMUtils.findElement(siteNode, "site");
        if (siteNode == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "The edu.gbt.data document must have a siteInfo/site element.");

        DOMInvestigatorsToPhase1 di = new DOMInvestigatorsToPhase1();
        
        // The site is converted with the investigators converter's site method, not by a
        // GBT-specific parser.
        P1Site site = di.site(siteNode);
        
        if (site == null)
            throw new P1Exception(P1ExceptionCodes.IO_ERR, "Parser failed while creating the GBT siteInfo.");

        dm = new gbtDataModel(prdf, site);

        return dm;
    }

    //
    // Subscanner for parsing urldata elements from a submission document. Returns
    // the object that has been formed from the element.
    //

    private P1URLData urlData(Node node) throws P1Exception {

        // Each urlData element gets its own context, so hint and URL properties never mix between
        // entries.
        MapContext      mc = new MapContext("urlData");

        String          str = null;

        Node            subNode = null;

        // A missing hint attribute is stored as an empty string, so the Hint key is set for every
        // urlData.
        str = DOMUtils.getAttrValue(node, "hint");
        if (str==null) str = "";
        mc.addProperty("Hint", str);

        subNode = DOMUtils.findElement(node, "submitUrl");

        // submitUrl is optional. When present, its type defaults to Rfc1867 and its text becomes
        // SubmitURL. When absent, neither SubmitType nor SubmitURL is set.
        if (subNode != null) {
            str = DOMUtils.getAttrValue(subNode, "type");
            if (str == null) str = "Rfc1867";
            mc.addProperty("SubmitType", str);
            mc.addProperty("SubmitURL", DOMUtils.getText(subNode));
        } 

        subNode = DOMUtils.findElement(node, "fetchUrl");

        // fetchUrl follows the same pattern as submitUrl, but its type defaults to Jar and the
        // keys are FetchType and FetchURL.
        if (subNode != null) {
            str = DOMUtils.getAttrValue(subNode, "type");
            if (str == null) str = "Jar";
            mc.addProperty("FetchType", str);
            mc.addProperty("FetchURL", DOMUtils.getText(subNode));
        }

        return new P1URLData(mc.getMap());
    }

}
