package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.model.P1Contact;
import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.model.P1Site;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>PitXMLData</code> is a singleton class that reads data from an XML
 * data file and populates model data objects with that information.
 */
public final class PitXMLData {

    /**
     * Resolved by PitUtil.getResource under its resource root, giving
     * /resources/pit/xml/AstronomyPhase1Datan.xml.
     */
    public static final String XML_DATA_FILE =
            "xml/AstronomyPhase1Datan.xml";

    private static final String CATEGORY_ATTR  = "category";

    private static final String EXTRA_GALACTIC_CAT   = "extraGalactic";
    private static final String GALACTIC_CAT   = "galactic";
    private static final String SOLAR_CAT      = "solarSystem";

    private static final String KEYWORD_TAG    = "keyword";
    private static final String KEYWORDS_TAG   = "keywords";

    private static final String ADDRESS_TAG     = "address";
    private static final String CONTACT_TAG     = "contact";
    private static final String COUNTRY_TAG     = "country";
    private static final String EMAIL_TAG       = "email";
    private static final String FAX_TAG         = "fax";
    private static final String INSTITUTION_TAG = "institution";
    private static final String PHONE_TAG       = "phone";
    private static final String SITE_TAG        = "site";

    // ****************************************************** singleton

    /**
     * Singleton instance.
     */
    private static PitXMLData _instance;

    //******************************************************** members

    /**
     * For reading the XML data - retrieved when needed and then dumped
     * after its values are dumped into the keyword and site data
     */
    private Document _doc;
    /**
     * Keywords and sites each have their own lock, and each takes this document lock inside its
     * own. The lock order is therefore always keywords or sites first, then the document.
     */
    private Object _documentLock = new Object();

    /**
     * For reading keyword data - cannot access these arrays directly, but
     * only through the call to getKeywords
     */
    private Object _keywordsLock = new Object();

    /**
     * For reading site data - cannot access these arrays directly, but
     * only through the call to getSites
     */
    private Object _siteLock = new Object();

    /**
     * Stores all of the keywords that the class has read from the data
     * source
     */
    private String[][] _keywords;

    /**
     * Stores all of the sites that the class has read from the data source
     */
    private P1Site[] _sites;

    //********************************************************** methods

    private PitXMLData() throws Exception {
    }

    /**
     * Scrubs resources that are held in dynamic storage
     */
    private void _clearDoc() {
        // The parsed document is kept until both keywords and sites are built, so the second load
        // does not parse the file again.
        if ((_keywords != null) && (_sites != null)) {
            _doc = null;
        }
    }

    /**
     * Returns the DOM document.  If it has not been read, reads it.
     */
    private Document _getDocument() {
        // Read without the lock first. It is checked again under the lock, so only one thread
        // parses the file.
        if (_doc != null) {
            return _doc;
        }

        synchronized (_documentLock) {
            if (_doc == null) {
                // If the file is missing, url is null and openStream throws. That is caught below
                // and leaves _doc null.
                URL url = PitUtil.getResource(XML_DATA_FILE);
                BufferedReader bin = null;
                try {
                    bin = new BufferedReader(
                            new InputStreamReader(url.openStream()));
                    PitDataReader reader = new PitDataReader();
                    _doc = reader.readDocument(bin, false);
                } catch (Exception e) {
                    // _doc stays null here, so each later call tries to parse the file again.
                    e.printStackTrace();
                    // won't be able to do anything
                } finally {
                    if (bin != null) {
                        try {
                            bin.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
        return _doc;
    }

    private String[][] _initKeywords(Document doc) {
        // Indexed by category type code. A category with no keywords element keeps a null entry,
        // which getKeywords then returns.
        String[][] keywords = new String[P1KeywordSet.Category.TYPES.length][];
        // get all of the keyword elements
        NodeList keywordElems = doc.getElementsByTagName(KEYWORDS_TAG);
        for (int i = 0; i < keywordElems.getLength(); ++i) {
            Element    keywordElem = (Element) keywordElems.item(i);
            String     category    = keywordElem.getAttribute(CATEGORY_ATTR);
            // The category attribute must be one of the three names above. getAttribute returns ""
            // when the attribute is absent. A second element with the same category replaces the
            // first one's list.
            P1KeywordSet.Category cat = null;
            if (category.equals(SOLAR_CAT)) {
                cat = P1KeywordSet.Category.SOLAR_SYSTEM;
            } else if (category.equals(EXTRA_GALACTIC_CAT)) {
                cat = P1KeywordSet.Category.EXTRA_GALACTIC;
            } else if (category.equals(GALACTIC_CAT)) {
                cat = P1KeywordSet.Category.GALACTIC;
            }

            String[] types = _initKeywords(keywordElem, cat);
            keywords[cat.getTypeCode()] = types;
        }

        return keywords;
    }

    // Initializes keywords of a particular category
    private String[] _initKeywords(Element keywordElem,
                                   P1KeywordSet.Category type) {
        List kwList = new ArrayList();
        // Finds keyword elements at any depth below this element, in document order. That order is
        // kept in the result.
        NodeList keywordList = keywordElem.getElementsByTagName(KEYWORD_TAG);

        for (int j = 0; j < keywordList.getLength(); ++j) {
            Node keyword = keywordList.item(j);
            kwList.add(getTextContent(keyword));
        }
        return (String[]) kwList.toArray(new String[kwList.size()]);
    }

    /**
     * Initializes an P1Contact object by filling in the fields according to the
     * contact information in the data file contained in <code>contact</code>.
     */
    private void _initP1Contact(Element contact, P1Contact p1Contact) {
        List emails = new ArrayList(), faxes = new ArrayList(),
                phones = new ArrayList();

        // Only direct children are examined. Text, comment and other non-element nodes are
        // skipped.
        NodeList nodes = contact.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element elem = (Element) node;
            String tagName = elem.getNodeName();

            if (tagName.equals(EMAIL_TAG)) {
                emails.add(getTextContent(elem));

            } else if (tagName.equals(FAX_TAG)) {
                faxes.add(getTextContent(elem));

            } else if (tagName.equals(PHONE_TAG)) {
                phones.add(getTextContent(elem));
            }
        }

        // Each list is set only when it has entries, so absent tags leave the contact's existing
        // values alone.
        if (emails.size() > 0) {
            p1Contact.setEmail(emails);
        }

        if (faxes.size() > 0) {
            p1Contact.setFax(faxes);
        }

        if (phones.size() > 0) {
            p1Contact.setPhone(phones);
        }
    }

    /**
     * Initializes an P1Site object by filling in the fields according to the
     * site information in the data file contained in <code>siteX</code>.
     */
    private void _initP1Site(Element siteX, P1Site p1Site) {

        List addresses = new ArrayList();
        NodeList nodes = siteX.getChildNodes();

        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element elem = (Element) node;
            String tagName = elem.getNodeName();

            // If institution or country repeats, the last one wins. Addresses accumulate in
            // document order.
            if (tagName.equals(INSTITUTION_TAG)) {
                p1Site.setInstitution(getTextContent(elem));

            } else if (tagName.equals(ADDRESS_TAG)) {
                addresses.add(getTextContent(elem));

            } else if (tagName.equals(COUNTRY_TAG)) {
                p1Site.setCountry(getTextContent(elem));
            }

            // Fills the contact object that the site already holds, in place.
            if (tagName.equals(CONTACT_TAG)) {
                _initP1Contact(elem, p1Site.getContact());
            }
        }

        if (addresses.size() > 0) {
            p1Site.setAddress(addresses);
        }
    }

    /**
     * Initializes the sites.
     */
    private P1Site[] _initSites(Document doc) {

        List       sites = new ArrayList();
        // Matches site elements at any depth. Each one becomes one P1Site, in document order.
        NodeList  sitesX = doc.getElementsByTagName(SITE_TAG);

        for (int i = 0; i < sitesX.getLength(); ++i) {

            Element siteElem = (Element) sitesX.item(i);
            P1Site site = new P1Site();

            _initP1Site(siteElem, site);

            sites.add(site);
        }

        return (P1Site[]) sites.toArray(new P1Site[sites.size()]);
    }

    /**
     * Gets the singleton instance.
     */
    public static PitXMLData getInstance() {
        if (_instance == null) {
            // The lock is the PitXMLData Class object.
            synchronized (PitXMLData.class) {
                if (_instance == null) {
                    try {
                        // If the constructor throws, _instance stays null and this method returns
                        // null.
                        _instance = new PitXMLData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // never mind, will not be able to load object
                    }
                }
            }
        }
        return _instance;
    }

    /**
     * Gets the keywords of the requested category
     *
     * @param category category of keyword to retrieve
     */
    public String[] getKeywords(P1KeywordSet.Category category) {
        // A null document returns null without caching anything, so a later call can retry the
        // load.
        if (_keywords == null) {
            synchronized (_keywordsLock) {
                if (_keywords == null) {
                    Document doc = _getDocument();
                    if (doc == null) {
                        return null;
                    }
                    _keywords = _initKeywords(doc);
                }
            }
        }

        // Releases the document only after both keywords and sites exist.
        _clearDoc();
        return _keywords[category.getTypeCode()];
    }

    /**
     * Gets all of the telescope sites.
     */
    public P1Site[] getSites() {
        if (_sites == null) {
            synchronized (_siteLock) {
                if (_sites == null){
                    Document doc = _getDocument();
                    if (doc == null) {
                        return null;
                    }
                    _sites = _initSites(doc);
                }
            }
        }

        _clearDoc();
        return _sites;
    }

    private String getTextContent(Node node) {
        // Only the first child's value is used. An empty element gives "". If the first child is
        // an element rather than text, its node value is null.
        Node firstNode = node.getFirstChild();
        if (firstNode == null) {
            return "";
        }
        return (firstNode.getNodeValue());
    }

    /**
     * Spawns a thread that preloads the data from the data file source.
     */
    public static void preload() {
        // Loads keywords and sites together, so the document can be released once both are built.
        Runnable loadData = new Runnable() {
            public void run() {
                PitXMLData data = PitXMLData.getInstance();
                data.getKeywords(P1KeywordSet.Category.EXTRA_GALACTIC);
                data.getSites();
            }
        };

        Thread t = new Thread(loadData);
        // Runs one step below normal priority so the load gives way to other normal-priority
        // threads.
        t.setPriority(Thread.NORM_PRIORITY - 1);
        t.start();
    }
}
