package edu.velnero.shared.util.astroServer;

import java.util.EventListener;

/**
 * A listener for the IQuery interface.
 */
public interface IQueryListener extends EventListener {
    /**
     * This method is called when all of the query results have
     * been transferred.
     */
    public void queryComplete(QueryEvent qe);

    /**
     * Called when an error occurs while executing the query.
     * In the case of an error only the <code>queryError</code>
     * method is called, not <code>queryComplete</code> or
     * <code>queryStopped</code>.
     */

    public void queryError(QueryEvent qe);

    /**
     * This method is called when the query makes progress.
     * The precise cadence of these events depends on the query
     * implementation.
     */
    public void queryProgress(QueryEvent qe);

    /**
     * This method is called when a query is halted before completing
     * successfully.  For example, this might be called by a user
     * action.  <code>queryStopped</code> or <code>queryError</code>
     * is always called, but not both.
     */
    public void queryStopped(QueryEvent qe);

}
