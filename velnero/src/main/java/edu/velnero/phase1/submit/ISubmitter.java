package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchListener;

import java.util.Properties;

/**
 * Interface for submitting data to an upload servlet.
 */
public interface ISubmitter {
    // *******************************************************************
    // Interface methods
    // *******************************************************************

    /**
     * Submits the described inputs together with the given properties.
     *
     * @param l listens to the fetcher (asynchronously)
     *
     * @param id information about each input (file name, user name, content
     * type).
     *
     * @param p other properties, not associated with a particular file.
     *
     * @param url path on the server that the servlet listens to
     */
    public void submit(final HttpFetchListener l,
                       final InputDescriptions id,
                       final Properties p,
                       final String url)
        throws SubmitterException;
}
