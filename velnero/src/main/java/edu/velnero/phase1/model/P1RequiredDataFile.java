package edu.velnero.phase1.model;

import edu.velnero.shared.util.DateRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data an observatory extension reads from its data file: the resources
 * that may be selected, the overhead time of each resource, and the
 * details of the current call for proposals.
 */
public final class P1RequiredDataFile implements IP1ExtSubmission {

    public static final String AVAILABLE_RESOURCES_PROP = "AvailableResources";
    public static final String DUE_DATE_PROP = "DueDate";
    public static final String RESOURCE_OVERHEADS_PROP = "ResourceOverheads";
    public static final String SEMESTER_LIMITS_PROP = "SemesterLimits";
    public static final String SEMESTER_TITLE_PROP = "SemesterTitle";
    public static final String URL_DATA_PROP = "URLData";

    private P1ResourceList _availableResources;
    private Date _dueDate;
    // resource id -> P1Time, in the order of the data file
    private Map _overheads = new LinkedHashMap();
    private DateRange _semesterLimits;
    private String _semesterTitle;
    private List _urlData;

    /**
     * ResourceOverheads is a List of Overheads, URLData a List of
     * P1URLData.  Absent keys leave their values null or empty.
     */
    public P1RequiredDataFile(Map map) {
        _availableResources = (P1ResourceList) map.get(AVAILABLE_RESOURCES_PROP);
        _dueDate = (Date) map.get(DUE_DATE_PROP);
        _semesterLimits = (DateRange) map.get(SEMESTER_LIMITS_PROP);
        _semesterTitle = (String) map.get(SEMESTER_TITLE_PROP);
        List overheads = (List) map.get(RESOURCE_OVERHEADS_PROP);
        if (overheads != null) {
            for (Iterator i = overheads.iterator(); i.hasNext();) {
                Overhead o = (Overhead) i.next();
                _overheads.put(o.getResourceId(), o.getTime());
            }
        }
        List urlData = (List) map.get(URL_DATA_PROP);
        if (urlData != null) {
            _urlData = new ArrayList(urlData);
        }
    }

    public P1ResourceList getAvailableResources() {
        if (_availableResources == null) {
            _availableResources = new P1ResourceList();
        }
        return _availableResources;
    }

    public Date getDueDate() {
        return _dueDate;
    }

    /**
     * Returns the overhead time of the resource with the given id, or null
     * when the data file gives none.
     */
    public P1Time getOverhead(String resourceId) {
        return (P1Time) _overheads.get(resourceId);
    }

    public DateRange getSemesterLimits() {
        return _semesterLimits;
    }

    public String getSemesterTitle() {
        return _semesterTitle;
    }

    public IP1ExtURLData[] getURLData() {
        List l = getURLDataAsList();
        return (IP1ExtURLData[]) l.toArray(new IP1ExtURLData[l.size()]);
    }

    public List getURLDataAsList() {
        if (_urlData == null) {
            return Collections.EMPTY_LIST;
        }
        return Collections.unmodifiableList(_urlData);
    }

    /**
     * Iterates over the overheads as Map.Entries of resource id and P1Time.
     */
    public Iterator overheadIterator() {
        return Collections.unmodifiableMap(_overheads).entrySet().iterator();
    }

    /**
     * The overhead time of one resource, as the data file gives it.
     */
    public static class Overhead {
        private String _resourceId;
        private P1Time _time;

        public Overhead(String resourceId, P1Time time) {
            _resourceId = resourceId;
            _time = time;
        }

        public String getResourceId() {
            return _resourceId;
        }

        public P1Time getTime() {
            return _time;
        }
    }
}
