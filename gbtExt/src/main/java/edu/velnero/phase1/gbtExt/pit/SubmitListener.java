package edu.velnero.phase1.gbtExt.pit;

import java.util.EventListener;

/**
 * A very simple listener interface for submitting a proposal through this
 * class.
 *
 * @see SubmitPage
 * @see SubmitHelper
 */
public interface SubmitListener extends EventListener {

    /**
     * Callbacks from SubmitHelper.submit; every failure there ends with fetchFailed.
     */
    void fetchCancelled();

    void fetchCompleted(Object result);

    void fetchFailed(String errorMessage);

    void fetchInfo(String info);
}
