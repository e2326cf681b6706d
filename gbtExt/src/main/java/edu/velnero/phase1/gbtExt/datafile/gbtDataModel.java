package edu.velnero.phase1.gbtExt.datafile;

import edu.velnero.phase1.model.IP1ExtSubmission;
import edu.velnero.phase1.model.IP1ExtURLData;
import edu.velnero.phase1.model.P1Printer;
import edu.velnero.phase1.model.P1RequiredDataFile;
import edu.velnero.phase1.model.P1ResourceList;
import edu.velnero.phase1.model.P1Site;
import edu.velnero.phase1.model.P1Time;
import edu.velnero.shared.util.DateRange;

import java.util.Date;
import java.util.Iterator;

/**
 * Wraps the parsed required data file and the GBT site; everything except the site is read through
 * to the data file on each call.
 */
public class gbtDataModel implements IP1ExtSubmission {

    private P1RequiredDataFile _dataFile;
    private P1Site             _gbtSiteInfo;    // The GBT version of siteInfo

    public gbtDataModel(P1RequiredDataFile dataFile, P1Site site) {
        _dataFile    = dataFile;
        _gbtSiteInfo = site;
    }

    public void dump() {
        P1Printer.requiredDataFile(_dataFile);
        P1Printer.site(_gbtSiteInfo);
        return;
    }

    public P1Time getDefaultOverhead() {
          // Same as getOverhead with the id "default".
          return getOverhead("default");
    }

    public Date getDueDate() { return _dataFile.getDueDate(); }

    /**
     * Return the GBT site info section data.
     */
    public P1Site getGbtSiteInfo() {
        // A missing site is replaced by an empty P1Site that is kept, so this never returns null
        // and later calls return the same object.
        if (_gbtSiteInfo != null)
            return _gbtSiteInfo;
        else
            return (_gbtSiteInfo = new P1Site());
    }

    /**
     * Return value of a resource overhead.
     */
    public P1Time getOverhead(String id) {
          // Returns what the data file holds for this id; no fallback to the default overhead is
          // made here.
          return _dataFile.getOverhead(id);
    }

    /**
     * Returns the resources which are available.
     */
    public P1ResourceList getResourceList() {
          return _dataFile.getAvailableResources();
    }

    public DateRange getSemesterLimits() { return _dataFile.getSemesterLimits(); }

    public String getSemesterTitle() { return _dataFile.getSemesterTitle(); }

    /**
     * Returns the url data. There may be more than one.
     */
    public IP1ExtURLData[] getURLData() { return _dataFile.getURLData(); }

    /** Returns an iterator for the overheads
     */
    public Iterator overheadIterator() {
        return _dataFile.overheadIterator();
    }

}
