package edu.velnero.phase1.tool.shared;

import edu.velnero.phase1.model.P1Document;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * This class stores information associated with each document
 * in the program.  Entries are organized by the P1Document that is
 * associated with them.
 */
public final class PitProposalStore {

    ///////////////////////////////////////////////
    ///
    /// The Storage Container
    ///
    ///////////////////////////////////////////////
    private static WeakHashMap _entryMap = new WeakHashMap();

    /**
     * Adds an <code>Entry</code> and returns it.
     */
    public static Entry addEntry(P1Document doc) {
        // If there is already an entry for the given document, return it.
        Entry entry = getEntry(doc);
        // Idempotent. A second call returns the existing entry, so the document keeps a single
        // PitTargetCatalog wrapper.
        if (entry != null)
            return entry;

        // Make a new entry, add it, and return it.
        entry = new Entry(doc, null);
        // The Entry constructor has already called doc.getCommon(), so a null document fails
        // before anything is stored.
        _entryMap.put(doc, entry);
        return entry;
    }

    /**
     * Adds an <code>Entry</code> and returns it.  The file path is also set.
     */
    public static Entry addEntry(P1Document doc, String filePath) {
        Entry entry = addEntry(doc);
        // Overwrites the path of an existing entry. Listeners are notified only if the path
        // actually changes.
        entry.setFilePath(filePath);
        return entry;
    }

    /**
     * Gets the aggregated set of <code>P1Document</code> objects.
     */
    public static Set getDocuments() {
        // Returns a copy, so callers can iterate over it while entries are added or removed.
        return new HashSet(_entryMap.keySet());
    }

    /**
     * Gets the <code>Entry</code> for the given proposal, or null, if no
     * entry exists for the given proposal.
     */
    public static Entry getEntry(P1Document doc) {
        // Lookup uses the document's equals and hashCode.
        return (Entry) _entryMap.get(doc);
    }

    /**
     * Gets the number of entries being stored.
     * @return number of entries in the store
     */
    public static int getEntryCount() {
        return _entryMap.size();
    }

    /**
     * Removes associated <code>Entry</code> structure for the given document.
     */
    public static Entry remove(P1Document doc) {
        // Returns the removed entry, or null if the document had none.
        return (Entry) _entryMap.remove(doc);
    }

    /**
     * Holds the properties stored for one document and notifies listeners
     * when they change.
     */
    public static class Entry {

        /**
         * The document key (enclosed in '#' so that it will never clash
         * with other keys).
         */
        public static String DOCUMENT_KEY = "#Document#";

        /**
         * The file path key (enclosed in '#' so that it will never clash
         * with other keys).
         */
        public static String FILE_PATH_KEY = "#FilePath#";

        /**
         * The target catalog key (enclosed in '#' so that it will never
         * clash with other keys).
         */
        public static String TARGET_CATALOG_KEY = "#TargetCatalog#";

        /**
         * The top level frame key (enclosed in '#' so that it will never
         * clash with other keys).
         */
        public static String TOP_LEVEL_FRAME_KEY = "#TopLevelFrame#";

        private HashMap _map;
        private PropertyChangeSupport _pcs;

        /**
         * Constructs with properties for the given document and file path.
         */
        private Entry(P1Document doc, String filePath) {

            _map = new HashMap();

            // Stored under DOCUMENT_KEY, which set() refuses to replace, so an entry always keeps
            // its document.
            _map.put(DOCUMENT_KEY, doc);
            _map.put(FILE_PATH_KEY, filePath);
            // Each entry wraps its document's target catalog once. The wrapper registers itself as
            // a listener on that catalog.
            _map.put(TARGET_CATALOG_KEY, new PitTargetCatalog(doc.getCommon().getTargetCatalog()));

            // Initialize the property change support with this entry.
            _pcs = new PropertyChangeSupport(this);
        }

        /**
         * Adds the given property change listener for events related to the
         * properties in this object.
         */
        public void addPropertyChangeListener(PropertyChangeListener l) {
            _pcs.addPropertyChangeListener(l);
        }

        /**
         * Parses a key (see above), and returns the associated object.
         */
        public Object get(String key) {
            // Any string can be a key. An unknown key gives null.
            return _map.get(key);
        }

        /**
         * Returns the <code>P1Document</code> currently associated with the
         * entry.
         */
        public P1Document getDocument() {
            return (P1Document) _map.get(DOCUMENT_KEY);
        }

        /**
         * Returns the file path if it has been set.
         */
        public String getFilePath() {
            return (String) _map.get(FILE_PATH_KEY);
        }

        /**
         * Gets the target catalog associated with this document entry.
         */
        public PitTargetCatalog getTargetCatalog() {
            return (PitTargetCatalog) _map.get(TARGET_CATALOG_KEY);
        }

        /**
         * Removes a PropertyChangeListener for a future PropertyChangeEvent.
         */
        public void removePropertyChangeListener(PropertyChangeListener l) {
            _pcs.removePropertyChangeListener(l);
        }

        /**
         * Parses a key (see above), and sets the specified property to
         * the given object.
         */
        public void set(String key, Object val) {

            // Disallow changing the document.
            if (key.equals(DOCUMENT_KEY)) {
                // Checked before any lookup, so no event is ever fired for DOCUMENT_KEY.
                throw new IllegalArgumentException(
                        "The document associated with a PitProposalStore Entry cannot be changed.");
            }

            // Get the old value.
            Object oldVal = _map.get(key);

            // Set the new value if the previous one was different.
            if ((oldVal == null) || !oldVal.equals(val)) {
                // An absent or null old value is always replaced, even by null; set(k, null) on a
                // missing key fires an event from null to null. A value equal to the current one
                // is not stored, so the existing object is kept and no event is fired.
                _map.put(key, val);
                _pcs.firePropertyChange(key, oldVal, val);
            }

        }

        /**
         * Sets the current file path and fires a PropertyChangeEvent.
         */
        public void setFilePath(String filePath) {
            set(FILE_PATH_KEY, filePath);
        }
    }
}
