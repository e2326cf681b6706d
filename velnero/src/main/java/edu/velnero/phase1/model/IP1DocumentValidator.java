package edu.velnero.phase1.model;

/**
 * Checks a whole document against the version string passed as curVers.
 */
public interface IP1DocumentValidator {

    /**
     * Validate a document yielding a possibly empty list of problems.
     */
    public P1ValidationProblems validateDocument(final P1Document document, final String curVers);

}
