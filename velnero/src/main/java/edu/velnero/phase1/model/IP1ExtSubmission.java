package edu.velnero.phase1.model;

import edu.velnero.shared.util.DateRange;

import java.util.Date;

/**
 * An interface that must be implemented by an XML extension to 
 * support submission with the P1 GUI.
 */
public interface IP1ExtSubmission {

    /**
     * The ObservatorySubmission extension data to be used
     * to fetch and submit proposals.
     */
    public IP1ExtURLData[] getURLData();

    /**
     * The limits of the current semester.
     * Ideally the first/last day of the semester, including
     * any significant shutdowns.  Could be partials.
     */
    public DateRange getSemesterLimits();

    /**
     * The ObservatorySubmission semester title to be used 
     * to fetch and submit proposals.
     */
    public String getSemesterTitle();

    /**
     * The due date (really time) of the current call.
     */
    public Date getDueDate();

}
