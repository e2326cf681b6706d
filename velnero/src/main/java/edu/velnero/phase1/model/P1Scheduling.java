/*
 * Holds scheduling requests as two times, two comments and three lists of DateRanges. Scalar
 * setters fire a change only when the value differs, by equals for times and by
 * P1Util.stringsDiffer for comments. The list setters always fire, after _copyDates checks the
 * element types and copies the list. List getters return read-only views built by _view, so
 * callers cannot modify stored dates and must pass a new list to a setter.
 */
package edu.velnero.phase1.model;

import edu.velnero.shared.util.DateRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An observatory's scheduling requests: the minimum useful allocation, the
 * time needed in future, dates that suit, dates that are impossible and
 * dates to observe in step with another observation, with comments.
 */
public final class P1Scheduling extends P1NodeBase {

    public static final String FUTURE_TIME_PROP = "FutureTime";
    public static final String IMPOSSIBLE_COMMENT_PROP = "ImpossibleComment";
    public static final String IMPOSSIBLE_DATES_PROP = "ImpossibleDates";
    public static final String MIN_ALLOCATION_PROP = "MinAllocation";
    public static final String OPTIMAL_DATES_PROP = "OptimalDates";
    public static final String SYNC_COMMENT_PROP = "SyncComment";
    public static final String SYNC_OBSERVING_DATES_PROP = "SyncObservingDates";

    /**
     * Zero nights; both time fields start from this single shared instance.
     */
    public static final P1Time DEFAULT_TIME = new P1Time(0.0, P1Time.Units.NIGHTS);

    private P1Time _futureTime = DEFAULT_TIME;
    private String _impossibleComment = "";
    private List _impossibleDates;
    private P1Time _minAllocation = DEFAULT_TIME;
    private List _optimalDates;
    private String _syncComment = "";
    private List _syncObservingDates;

    public P1Scheduling() {
    }

    /**
     * Absent keys keep the defaults.  The date lists are Lists of DateRanges.
     */
    public P1Scheduling(Map map) {
        // Scalar keys are cast and assigned without events or further checks; list keys go through
        // the setters below.
        Object obj = map.get(FUTURE_TIME_PROP);
        if (obj != null) {
            _futureTime = (P1Time) obj;
        }
        obj = map.get(MIN_ALLOCATION_PROP);
        if (obj != null) {
            _minAllocation = (P1Time) obj;
        }
        obj = map.get(IMPOSSIBLE_COMMENT_PROP);
        if (obj != null) {
            _impossibleComment = (String) obj;
        }
        obj = map.get(SYNC_COMMENT_PROP);
        if (obj != null) {
            _syncComment = (String) obj;
        }
        obj = map.get(IMPOSSIBLE_DATES_PROP);
        if (obj != null) {
            setImpossibleDates((List) obj);
        }
        obj = map.get(OPTIMAL_DATES_PROP);
        if (obj != null) {
            setOptimalDates((List) obj);
        }
        obj = map.get(SYNC_OBSERVING_DATES_PROP);
        if (obj != null) {
            setSyncObservingDates((List) obj);
        }
    }

    /**
     * A list never set reads as Collections.EMPTY_LIST rather than null, so callers can iterate
     * without a null check.
     */
    private static List _view(List l) {
        return (l == null) ? Collections.EMPTY_LIST : Collections.unmodifiableList(l);
    }

    /**
     * Shared by the three list setters: a list holding anything other than DateRanges fails the
     * P1Util check with ClassCastException before any field changes.
     */
    private static List _copyDates(List value) throws ClassCastException {
        P1Util.checkListTypes(value, DateRange.class);
        return new ArrayList(value);
    }

    public P1Time getFutureTime() {
        return _futureTime;
    }

    public String getImpossibleComment() {
        return _impossibleComment;
    }

    public List getImpossibleDates() {
        return _view(_impossibleDates);
    }

    public P1Time getMinAllocation() {
        return _minAllocation;
    }

    public List getOptimalDates() {
        return _view(_optimalDates);
    }

    public String getSyncComment() {
        return _syncComment;
    }

    public List getSyncObservingDates() {
        return _view(_syncObservingDates);
    }

    public void setFutureTime(P1Time time) {
        P1Time old = _futureTime;
        // Needs old to be non-null, which the defaults and the constructor's null checks give
        // unless null was passed here before.
        if (!old.equals(time)) {
            _futureTime = time;
            firePropertyChange(FUTURE_TIME_PROP, old, time);
        }
    }

    public void setImpossibleComment(String value) {
        String old = _impossibleComment;
        if (P1Util.stringsDiffer(old, value)) {
            _impossibleComment = value;
            firePropertyChange(IMPOSSIBLE_COMMENT_PROP, old, value);
        }
    }

    public void setImpossibleDates(List value) throws ClassCastException {
        // No equality check here: setting the same dates again still fires, with the stored list
        // as old value and a view of the copy as new.
        List old = _impossibleDates;
        _impossibleDates = _copyDates(value);
        firePropertyChange(IMPOSSIBLE_DATES_PROP, old, getImpossibleDates());
    }

    public void setMinAllocation(P1Time time) {
        P1Time old = _minAllocation;
        if (!old.equals(time)) {
            _minAllocation = time;
            firePropertyChange(MIN_ALLOCATION_PROP, old, time);
        }
    }

    public void setOptimalDates(List value) throws ClassCastException {
        List old = _optimalDates;
        _optimalDates = _copyDates(value);
        firePropertyChange(OPTIMAL_DATES_PROP, old, getOptimalDates());
    }

    public void setSyncComment(String value) {
        String old = _syncComment;
        if (P1Util.stringsDiffer(old, value)) {
            _syncComment = value;
            firePropertyChange(SYNC_COMMENT_PROP, old, value);
        }
    }

    public void setSyncObservingDates(List value) throws ClassCastException {
        List old = _syncObservingDates;
        // The old value is null on the first set of this list.
        _syncObservingDates = _copyDates(value);
        firePropertyChange(SYNC_OBSERVING_DATES_PROP, old, getSyncObservingDates());
    }
}
