/*
 * Read-only accessors for the fetch and submit types and URLs, plus a hint string.
 */
package edu.velnero.phase1.model;

public interface IP1ExtURLData {

    public String getFetchType();
    public String getFetchURL();
    public String getHint();
    public String getSubmitType();
    public String getSubmitURL();

}
