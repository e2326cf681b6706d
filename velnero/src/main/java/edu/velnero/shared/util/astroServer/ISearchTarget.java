package edu.velnero.shared.util.astroServer;

/**
 * The search target provides those properties common to A Gemini
 * observation which might be needed by an astronomical search facility.
 */
public interface ISearchTarget {
    /**
     * No unit or range is enforced; DefaultSearchTarget stores any double as given.
     */
    public double getDec();

    /**
     * The special name CENTER requests that the center of the requested
     * arcminute area is to be used.
     */
    public String getName();

    public double getRA();

}
