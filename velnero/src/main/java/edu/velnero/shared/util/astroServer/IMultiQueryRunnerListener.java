package edu.velnero.shared.util.astroServer;

import java.util.EventListener;

/**
 * A listener for the MultiQueryRunner class.
 */
public interface IMultiQueryRunnerListener extends EventListener {
    /**
     * Fires when all queries have completed, have been stopped, have caused
     * an error, or upon request of the user.
     */
    public void queryComplete(MultiQueryRunnerEvent qse);

    /**
     * Fires as each new query is asked to run.
     */
    public void queryRunning(MultiQueryRunnerEvent qse);
}
