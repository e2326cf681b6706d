/*
 * Holds the proposal's text fields (abstract, title, version) and four child nodes: investigators,
 * keywords, justification attachments and target catalog. It is built either empty or from a map
 * of property names to values; each non-null map entry replaces its default, and map-supplied
 * children are linked to this node as their parent. The child getters create an empty child on
 * first access and attach it, so they never return null. Only the abstract and title have setters,
 * and each fires a change event only on a real difference.
 */
package edu.velnero.phase1.model;

import java.util.Map;

public final class P1Common extends P1NodeBase {

    /**
     * These names are the keys read by the map constructor; ABSTRACT_PROP and TITLE_PROP also name
     * the property change events fired by the setters.
     */
    public static final String ABSTRACT_PROP = "Abstract";
    public static final String INVESTIGATORS_PROP = "Investigators";
    public static final String KEYWORD_SET_PROP = "KeywordSet";
    public static final String SCIENTIFIC_JUSTIFICATION_PROP =
        "ScientificJustification";
    public static final String TARGET_CATALOG_PROP = "TargetCatalog";
    public static final String TITLE_PROP = "Title";
    public static final String VERSION_PROP = "Version";

    /**
     * String fields start as "" so their getters return "" when unset; child fields stay null
     * until the map supplies them or a getter creates them.
     */
    private String _abstract = "";
    private P1Investigators _investigators;
    private P1KeywordSet _keywordSet;
    private P1AttachmentSet _scientificJustification;
    private P1TargetCatalog _targetCatalog;
    private String _title = "";
    private String _version = "";

    public P1Common() {
    }

    /**
     * Map values are cast unchecked, so a wrong type throws ClassCastException; a missing or null
     * entry keeps the field's default.
     */
    public P1Common(Map newState) {
        super();
        Object tmp;
        if ((tmp = newState.get(ABSTRACT_PROP)) != null) {
            _abstract = (String)tmp;
        }
        if ((tmp = newState.get(INVESTIGATORS_PROP)) != null) {
            _investigators = (P1Investigators)tmp;
            // Each map-supplied child gets this node as its parent, just as the lazy getters do
            // for children they create.
            setChildsParent(_investigators, true);
        }
        if ((tmp = newState.get(KEYWORD_SET_PROP)) != null) {
            _keywordSet = (P1KeywordSet)tmp;
            setChildsParent(_keywordSet, true);
        }
        if ((tmp = newState.get(SCIENTIFIC_JUSTIFICATION_PROP)) != null) {
            _scientificJustification = (P1AttachmentSet)tmp;
            setChildsParent(_scientificJustification, true);
        }
        if ((tmp = newState.get(TARGET_CATALOG_PROP)) != null) {
            _targetCatalog = (P1TargetCatalog)tmp;
            setChildsParent(_targetCatalog, true);
        }
        if ((tmp = newState.get(TITLE_PROP)) != null) {
            _title = (String)tmp;
        }
        if ((tmp = newState.get(VERSION_PROP)) != null) {
            _version = (String)tmp;
        }
    }

    /**
     * Gets the abstract.
     */
    public String getAbstract() {
        return _abstract;
    }

    /**
     * Gets the investigators.
     */
    public P1Investigators getInvestigators() {
        // Created on first request so callers can always add to the child directly; later calls
        // return the same instance.
        if (_investigators == null) {
            _investigators = new P1Investigators();
            _investigators.setParent(this);
        }
        return _investigators;
    }

    /**
     * Gets the keywords.
     */
    public P1KeywordSet getKeywordSet() {
        if (_keywordSet == null) {
            _keywordSet = new P1KeywordSet();
            _keywordSet.setParent(this);
        }
        return _keywordSet;
    }

    /**
     * Gets the scientific justification attachments.
     */
    public P1AttachmentSet getScientificJustification() {
        if (_scientificJustification == null) {
            _scientificJustification = new P1AttachmentSet();
            _scientificJustification.setParent(this);
        }
        return _scientificJustification;
    }

    /**
     * Gets the target catalog.
     */
    public P1TargetCatalog getTargetCatalog() {
        if (_targetCatalog == null) {
            _targetCatalog = new P1TargetCatalog();
            _targetCatalog.setParent(this);
        }
        return _targetCatalog;
    }

    /**
     * Gets the title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * Gets the version string.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * Sets the abstract.  If the new abstract differs from the current
     * abstract a property change event is fired for the abstract property.
     */
    public void setAbstract(String abs) {
        String old = _abstract;
        // The old value is captured before assignment so the event carries both values; setting
        // equal text again fires nothing.
        if (P1Util.stringsDiffer(old, abs)) {
            _abstract = abs;
            firePropertyChange(ABSTRACT_PROP, old, abs);
        }
    }

    /**
     * Sets the title.  If the new title differs from the current title a
     * property change event is fired for the title property.
     */
    public void setTitle(String title) {
        String old = _title;
        if (P1Util.stringsDiffer(old, title)) {
            _title = title;
            firePropertyChange(TITLE_PROP, old, title);
        }
    }
}
