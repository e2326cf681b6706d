/*
 * Holds the scheduling constraints of a node. These are three lists of DateRange values, stored
 * under the optimal, impossible and sync observing date properties, plus start time, stop time,
 * session repeats, repeat interval, two comments and a name, all kept as plain strings. Values
 * arrive either through the Map constructor or through the setters, and each setter reports its
 * change through the inherited firePropertyChange so listeners on the node see it. References to
 * the node are tracked by a P1ReferentSupport that is created lazily on the first addReference.
 * The nested classes are fixed sets of typed constants whose codes match their positions in each
 * TYPES array.
 */
package edu.velnero.phase1.gbtExt.model;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.P1NodeBase;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1ReferentSupport;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.model.P1Util;
import edu.velnero.shared.util.DateRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ObsScheduling extends P1NodeBase implements IP1Constraint {
    /**
     * Property names serve both as keys into the constructor's map and as the names in the change
     * events the setters fire, so one constant ties the two together.
     */
    public static final String OPTIMAL_DATES_PROP       = "OptimalDates";
    public static final String IMPOSSIBLE_DATES_PROP    = "ImpossibleDates";
    public static final String SYNC_OBSERVING_DATES_PROP= "SyncObservingDates";
    public static final String START_TIME_PROP          = "StartTime";
    public static final String STOP_TIME_PROP           = "StopTime";
    public static final String SESS_REPEATS_PROP        = "SessRepeats";
    public static final String REP_INTERVAL_PROP        = "RepInterval";
    public static final String SYNC_COMMENT_PROP        = "SyncComment";
    public static final String IMPOSSIBLE_COMMENT_PROP  = "ImpossibleComment";

    /**
     * Each list stays null until first set. The getters turn null into an empty list, and the
     * setters store a private copy that holds only DateRange items.
     */
    private List _optimalDates;
    private List _impossibleDates;
    private List _syncObservingDates;
    /**
     * String fields start as empty strings, so getters return "" for anything never set. The Map
     * constructor never stores null, but the setters do if passed null.
     */
    private String _startTime = "";
    private String _stopTime = "";
    private String _sessRepeats = "";
    private String _repInterval = "";
    private String _impossibleComment = "";
    private String _syncComment = "";
    private String _consecDays = "";
    private String _name = "";
    /**
     * Null means no reference was ever added; clone also resets it to null.
     */
    private P1ReferentSupport _refSup;

    public ObsScheduling() {
    }

    /**
     * A null map, or missing or null entries, leave the field defaults in place. List entries go
     * through the setters, so they are type-checked, copied and announced by a change event.
     * String entries are cast and stored directly without events, so a non-String value throws
     * ClassCastException.
     */
    public ObsScheduling(Map params) {
        if (params != null) {
            Object p;

            p = params.get(OPTIMAL_DATES_PROP);
            if (p != null) {
                setOptimalDates((List) p);
            }

            p = params.get(IMPOSSIBLE_DATES_PROP);
            if (p != null) {
                setImpossibleDates((List) p);
            }

            p = params.get(SYNC_OBSERVING_DATES_PROP);
            if (p != null) {
                setSyncObservingDates((List) p);
            }

            if ( (p = params.get(START_TIME_PROP)) != null)
                _startTime = (String) p;

            if ( (p = params.get(STOP_TIME_PROP)) != null)
                _stopTime = (String) p;

            if ( (p = params.get(SESS_REPEATS_PROP)) != null)
                _sessRepeats = (String) p;

            if ( (p = params.get(REP_INTERVAL_PROP)) != null)
                _repInterval = (String) p;

            if ( (p = params.get(IMPOSSIBLE_COMMENT_PROP)) != null)
                _impossibleComment = (String) p;

            if ( (p = params.get(SYNC_COMMENT_PROP)) != null)
                _syncComment = (String) p;

            // The key is a literal here and matches the event name that setName fires.
            if ( (p = params.get("Name")) != null)
                _name = (String) p;
        }
    }

    /**
     * The support object is created on demand, and the array is taken before the add so the
     * References event carries both the previous and the current arrays.
     */
    public void addReference(P1Reference ref) {
        if (_refSup == null)
            _refSup = new P1ReferentSupport(this);
        P1Reference[] old = getReferences();
        _refSup.addReference(ref);
        super.firePropertyChange(
            "References", old, getReferences());
    }

    /**
     * The copy starts without reference support, so it reports zero references and getReferences
     * returns null until something is added to it. If the superclass refuses to clone, a message
     * is printed and the process exits with status -1 instead of returning.
     */
    public Object clone() {
        ObsScheduling obj = null;
        try {
            obj = (ObsScheduling) super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on "+
                getClass().getName()+
                " but clone() is not supported.");
            System.exit(-1);
        }
        obj._refSup = null;
        return obj;
    }

    /**
     * References are notified and a References event is fired only when support exists; the parent
     * link is cleared in every case.
     */
    public void fireRemovalNotice() {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.fireRemovalNotice();
            super.firePropertyChange(
                "References", old, getReferences());
        }
        setParent(null);
    }

    public String getConsecDays() {
        return _consecDays;
    }

    public String getImpossibleComment() {
        return _impossibleComment;
    }

    /**
     * Returns a read-only view of the stored copy, or the shared empty list when never set, so
     * callers cannot change the stored dates through it. Because a setter replaces the list
     * object, a view obtained earlier keeps showing the old dates.
     */
    public List getImpossibleDates() {
        return (_impossibleDates == null) ? Collections.EMPTY_LIST :
            Collections.unmodifiableList(_impossibleDates);
    }

    public String getName() {
        return _name;
    }

    public List getOptimalDates() {
        return (_optimalDates == null) ? Collections.EMPTY_LIST :
            Collections.unmodifiableList(_optimalDates);
    }

    public int getReferenceCount() {
        int ret = 0;
        if (_refSup != null)
            ret = _refSup.getReferenceCount();
        return ret;
    }

    /**
     * Returns null, not an empty array, when no reference was ever added or after clone, so
     * callers must check for null.
     */
    public P1Reference[] getReferences() {
        P1Reference[] ret = null;
        if (_refSup != null)
            ret = _refSup.getReferences();
        return ret;
    }

    public String getRepInterval() {
        return _repInterval;
    }

    public String getSessRepeats() {
        return _sessRepeats;
    }

    public String getStartTime() {
        return _startTime;
    }

    public String getStopTime() {
        return _stopTime;
    }

    public String getSyncComment() {
        return _syncComment;
    }

    public List getSyncObservingDates() {
        return (_syncObservingDates == null) ? Collections.EMPTY_LIST :
            Collections.unmodifiableList(_syncObservingDates);
    }

    public String getType() {
        return "Scheduling";
    }

    /**
     * If no reference was ever added, nothing happens and no event fires.
     */
    public void removeReference(P1Reference ref) {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.removeReference(ref);
            super.firePropertyChange(
                "References", old, getReferences());
        }
    }

    /**
     * The check compares string references, not contents, so an equal but distinct string still
     * replaces the value and fires an event. The other string setters work the same way, except
     * setName.
     */
    public void setImpossibleComment(String value) {
        String oldValue = _impossibleComment;
        if (oldValue != value) {
            _impossibleComment = value;
            super.firePropertyChange(IMPOSSIBLE_COMMENT_PROP, oldValue, value);
        }
    }

    /**
     * The type check runs before any state changes, so a list holding a non-DateRange item leaves
     * the old dates in place. The stored list is a fresh copy, so later edits to the caller's list
     * are not seen. The event's old value is the previous internal list, which may be null, and
     * its new value is the read-only view.
     */
    public void setImpossibleDates(List value)
        throws ClassCastException
    {
        P1Util.checkListTypes(value, DateRange.class);
        
        List old = _impossibleDates;
        _impossibleDates = new ArrayList(value);
        super.firePropertyChange(
            IMPOSSIBLE_DATES_PROP, old, getImpossibleDates());
    }

    public void setName(String value) {
        String oldValue = _name;
        // Unlike the other string setters, the comparison goes through P1Util.stringsDiffer
        // instead of reference identity.
        if (P1Util.stringsDiffer(oldValue, value)) {
            _name = value;
            super.firePropertyChange("Name", oldValue, value);
        }
    }

    /**
     * Uses the same check, copy and fire sequence as setImpossibleDates, applied to the optimal
     * dates.
     */
    public void setOptimalDates(List value)
        throws ClassCastException
    {
        P1Util.checkListTypes(value, DateRange.class);
        
        List old = _optimalDates;
        _optimalDates = new ArrayList(value);
        super.firePropertyChange(
            OPTIMAL_DATES_PROP, old, getOptimalDates());
    }

    public void setRepInterval(String value) {
        String oldValue = _repInterval;
        if (oldValue != value) {
            _repInterval = value;
            super.firePropertyChange(REP_INTERVAL_PROP, oldValue, value);
        }
    }

    public void setSessRepeats(String value) {
        String oldValue = _sessRepeats;
        if (oldValue != value) {
            _sessRepeats = value;
            super.firePropertyChange(SESS_REPEATS_PROP, oldValue, value);
        }
    }

    public void setStartTime(String value) {
        String oldValue = _startTime;
        if (oldValue != value) {
            _startTime = value;
            super.firePropertyChange(START_TIME_PROP, oldValue, value);
        }
    }

    public void setStopTime(String value) {
        String oldValue = _stopTime;
        if (oldValue != value) {
            _stopTime = value;
            super.firePropertyChange(STOP_TIME_PROP, oldValue, value);
        }
    }

    public void setSyncComment(String value) {
        String oldValue = _syncComment;
        if (oldValue != value) {
            _syncComment = value;
            super.firePropertyChange(SYNC_COMMENT_PROP, oldValue, value);
        }
    }

    /**
     * Uses the same check, copy and fire sequence as setImpossibleDates, applied to the sync
     * observing dates.
     */
    public void setSyncObservingDates(List value)
        throws ClassCastException
    {
        P1Util.checkListTypes(value, DateRange.class);
        
        List old = _syncObservingDates;
        _syncObservingDates = new ArrayList(value);
        super.firePropertyChange(
            SYNC_OBSERVING_DATES_PROP, old, getSyncObservingDates());
    }


    /**
     * The private constructor means only these four instances exist, so they can be compared with
     * ==. Each code equals the constant's index in TYPES, for example PERCENT_80 has code 2 and
     * sits at TYPES[2].
     */
    public static class SkyBackground extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final SkyBackground PERCENT_20 = new SkyBackground(_PERCENT_20, "20%");
        public static final SkyBackground PERCENT_50 = new SkyBackground(_PERCENT_50, "50%");
        public static final SkyBackground PERCENT_80 = new SkyBackground(_PERCENT_80, "80%");
        public static final SkyBackground ANY = new SkyBackground(_ANY, "Any");
        public static final SkyBackground[] TYPES = new SkyBackground[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private SkyBackground(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * This set has five values, so its codes run from 0 to 4 rather than 0 to 3.
     */
    public static class CloudCover extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_70 = 2;
        public static final int _PERCENT_90 = 3;
        public static final int _ANY = 4;
        public static final CloudCover PERCENT_20 = new CloudCover(_PERCENT_20, "20%");
        public static final CloudCover PERCENT_50 = new CloudCover(_PERCENT_50, "50%");
        public static final CloudCover PERCENT_70= new CloudCover(_PERCENT_70, "70%");
        public static final CloudCover PERCENT_90= new CloudCover(_PERCENT_90, "90%");
        public static final CloudCover ANY = new CloudCover(_ANY, "Any");
        public static final CloudCover[] TYPES = new CloudCover[] {
            PERCENT_20, PERCENT_50, PERCENT_70, PERCENT_90, ANY
        };
        private CloudCover(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * Four constants with codes 0 to 3, each matching its position in TYPES.
     */
    public static class WaterVapor extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final WaterVapor PERCENT_20 = new WaterVapor(_PERCENT_20, "20%");
        public static final WaterVapor PERCENT_50 = new WaterVapor(_PERCENT_50, "50%");
        public static final WaterVapor PERCENT_80 = new WaterVapor(_PERCENT_80, "80%");
        public static final WaterVapor ANY = new WaterVapor(_ANY, "Any");
        public static final WaterVapor[] TYPES = new WaterVapor[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private WaterVapor(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * Four constants with codes 0 to 3, each matching its position in TYPES.
     */
    public static class ImageQuality extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final ImageQuality PERCENT_20 = new ImageQuality(_PERCENT_20, "20%");
        public static final ImageQuality PERCENT_50 = new ImageQuality(_PERCENT_50, "50%");
        public static final ImageQuality PERCENT_80 = new ImageQuality(_PERCENT_80, "80%");
        public static final ImageQuality ANY = new ImageQuality(_ANY, "Any");
        public static final ImageQuality[] TYPES = new ImageQuality[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private ImageQuality(int typeCode, String name) {
            super(typeCode, name);
        }
    }
}
